/*
 * Carries a data string and an access token. It can be read from and written to JSON with Jackson
 * and passed between Android components as a Parcelable.
 */
package com.quaratix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Photo implements Parcelable{
	
	@JsonProperty("data")
	private String data;
	
	/**
	 * The JSON key contains a hyphen, so it is named explicitly rather than taken from the field
	 * name.
	 */
	@JsonProperty("access-token")
	private String accessToken;
	
	
	public Photo()
	{
		
	}
	
	public String getAccessToken() {
		return accessToken;
	}

	public String getData() {
		return data;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes data first and then accessToken, and the Parcel constructor must read them back in
	 * that same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.data);
		dest.writeString(this.accessToken);
	}
	
	protected Photo(Parcel in)
	{
		this.data = in.readString();
		this.accessToken = in.readString();
	}
	
	/**
	 * Android finds this public static field by name, and createFromParcel delegates to the
	 * protected Parcel constructor.
	 */
	public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
		@Override
		public Photo createFromParcel(Parcel in) {
			return new Photo(in);
		}

		@Override
		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};

}
