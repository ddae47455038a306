/*
 * Reads the file URL and the thumbnail URL of a video response and ignores other keys. A missing
 * key leaves its getter returning null.
 */
package com.quaratix.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VideoResponse {

	@JsonProperty("file_url")
	private String fileUrl;
	@JsonProperty("thumbnail_url")
	private String thumbnailUrl;

	public String getFileUrl() {
		return fileUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
