/*
 * Reply to a version check holding an upgrade indicator and a URL, and any other keys in the reply
 * are skipped when parsing.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class CheckVersionResponse {
	/**
	 * Boxed, so a reply without requireUpgrade leaves it null rather than 0.
	 */
	@JsonProperty("requireUpgrade")
	private Integer requireUpgrade;
	@JsonProperty("url")
	private String url;

	public Integer getRequireUpgrade() {
		return requireUpgrade;
	}

	public String getUrl() {
		return url;
	}

	public void setRequireUpgrade(Integer requireUpgrade) {
		this.requireUpgrade = requireUpgrade;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
