/*
 * One suggested job as read from JSON: an id, the related job offer id, a title, a company and a
 * text, all held as strings.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class JobSuggestion {
	@JsonProperty("company")
	private String company;
	@JsonProperty("id")
	private String id;
	/**
	 * The field is spelled jobOfferid with a lowercase i, but the key is job_offer_id on both the
	 * field and the getter, so that spelling never reaches the JSON.
	 */
	@JsonProperty("job_offer_id")
	private String jobOfferid;
	@JsonProperty("text")
	private String text;
	@JsonProperty("title")
	private String title;

	public String getCompany() {
		return company;
	}

	public String getId() {
		return id;
	}

	@JsonProperty("job_offer_id")
	public String getJobOfferid() {
		return jobOfferid;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJobOfferid(String jobOfferid) {
		this.jobOfferid = jobOfferid;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
