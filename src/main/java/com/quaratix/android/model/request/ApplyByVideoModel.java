/*
 * Request body pairing an access token with an integer flag, which leaves out null members when
 * written and ignores unknown keys when read.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class ApplyByVideoModel {
	@JsonProperty("access-token")
	private String accessToken;
	@JsonProperty("value")
	private Integer value;

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * The accessors use the key apply_by_video, while the field's own annotation names it value.
	 */
	@JsonProperty("apply_by_video")
	public Integer getValue() {
		return value;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@JsonProperty("apply_by_video")
	public void setValue(Integer value) {
		this.value = value;
	}
}
