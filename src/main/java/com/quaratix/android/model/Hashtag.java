package com.quaratix.android.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A hashtag or a company, as listed by the search and explore endpoints.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Hashtag {

	@JsonProperty("id")
	private Integer id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("open_positions")
	private int openPositions;

	// Client-side state of the suggestion list, never sent or read.
	private boolean checked;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOpenPositions() {
		return openPositions;
	}

	@JsonIgnore
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
