/*
 * Reads the "count" field of the unread-notifications response and ignores any other keys.
 */
package com.quaratix.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UnreadNotificationCount {

	/**
	 * This field is a primitive, so a response without "count" leaves it at 0.
	 */
	@JsonProperty("count")
	private int count;

	public int getCount() {
		return count;
	}
}
