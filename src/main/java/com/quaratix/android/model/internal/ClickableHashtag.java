package com.quaratix.android.model.internal;

/**
 * One tag of a job offer's hashtag view: the id and the name of an entry of its hashtags map.
 */
public class ClickableHashtag {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
