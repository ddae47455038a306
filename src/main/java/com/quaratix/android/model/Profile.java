/*
 * Carries the profile in two forms: Jackson JSON for the API, and a Parcelable to pass between
 * Android components. Jackson maps each field by its @JsonProperty name. The Parcel write and read
 * sequences must match in order and type, and nested lists go through each item type's CREATOR.
 * Only the access token and the residence pair have setters; every other field is filled by
 * Jackson or from a Parcel.
 */
package com.quaratix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.quaratix.android.model.response.profile.ProfileDoc;
import com.quaratix.android.model.response.profile.ProfileGallery;
import com.quaratix.android.model.response.profile.ProfileSkill;
import com.quaratix.android.model.response.profile.Recommendation;

import java.util.List;
import java.util.Map;

/**
 * The user's profile, read from the server and PUT back. Every field may be null, so a profile
 * with only some fields set sends only those. "stability" is the getter that Parcelable adds on
 * newer Android versions; it is kept out of the body.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Profile implements Parcelable {

	@JsonProperty("access-token")
	private String accessToken;
	@JsonProperty("email")
	private String email;
	@JsonProperty("first_name")
	private String firstName;
	@JsonProperty("last_name")
	private String lastName;
	// A path relative to the API host.
	@JsonProperty("picture")
	private String picture;
	@JsonProperty("bio")
	private String bio;
	// Keyed by ProfileContactValues.
	@JsonProperty("contacts")
	private Map<String, String> contacts;
	// Keyed by ProfileSocialNetwork; a network without a link has a null value.
	@JsonProperty("social")
	private Map<String, String> social;
	// Full URLs.
	@JsonProperty("video")
	private String video;
	@JsonProperty("cv")
	private String cv;
	@JsonProperty("residence")
	private String residence;
	@JsonProperty("residence_id")
	private String residenceId;
	/**
	 * Boxed, so an absent value stays null and NON_NULL leaves it out of the body.
	 */
	@JsonProperty("resume_added")
	private Boolean resumeAdded;
	@JsonProperty("skills")
	private List<ProfileSkill> skills;
	@JsonProperty("gallery")
	private List<ProfileGallery> gallery;
	@JsonProperty("docs")
	private List<ProfileDoc> docs;
	@JsonProperty("recommendations")
	private List<Recommendation> recommendations;

	/**
	 * Jackson needs a public no-argument constructor to create the object before it fills the
	 * fields.
	 */
	public Profile() {
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPicture() {
		return picture;
	}

	public String getBio() {
		return bio;
	}

	public Map<String, String> getContacts() {
		return contacts;
	}

	public Map<String, String> getSocial() {
		return social;
	}

	public String getVideo() {
		return video;
	}

	public String getCv() {
		return cv;
	}

	public String getResidence() {
		return residence;
	}

	public String getResidenceId() {
		return residenceId;
	}

	/**
	 * A missing value reads as false. Jackson uses the field, so an unset value is not sent.
	 */
	@JsonIgnore
	public boolean isResumeAdded() {
		// Boolean.TRUE.equals avoids unboxing a null, which would throw NullPointerException.
		return Boolean.TRUE.equals(resumeAdded);
	}

	public List<ProfileSkill> getSkills() {
		return skills;
	}

	public List<ProfileGallery> getGallery() {
		return gallery;
	}

	public List<ProfileDoc> getDocs() {
		return docs;
	}

	public List<Recommendation> getRecommendations() {
		return recommendations;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public void setResidenceId(String residenceId) {
		this.residenceId = residenceId;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	// The Parcel constructor reads the fields back in this same order.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.accessToken);
		dest.writeString(this.email);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
		dest.writeString(this.picture);
		dest.writeString(this.bio);
		// A null map is written as a null marker, and readHashMap turns that marker back into
		// null.
		dest.writeMap(this.contacts);
		dest.writeMap(this.social);
		dest.writeString(this.video);
		dest.writeString(this.cv);
		dest.writeString(this.residence);
		dest.writeString(this.residenceId);
		// writeValue keeps the null case of the boxed Boolean, which a plain byte could not hold.
		dest.writeValue(this.resumeAdded);
		// Each item is written through its own writeToParcel, and a null list is written as a null
		// marker.
		dest.writeTypedList(this.skills);
		dest.writeTypedList(this.gallery);
		dest.writeTypedList(this.docs);
		dest.writeTypedList(this.recommendations);
	}

	protected Profile(Parcel in) {
		this.accessToken = in.readString();
		this.email = in.readString();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.picture = in.readString();
		this.bio = in.readString();
		// readHashMap returns a raw HashMap, so this assignment relies on writeToParcel having put
		// only strings into it.
		this.contacts = in.readHashMap(String.class.getClassLoader());
		this.social = in.readHashMap(String.class.getClassLoader());
		this.video = in.readString();
		this.cv = in.readString();
		this.residence = in.readString();
		this.residenceId = in.readString();
		// readValue returns an Object; the cast gives back the Boolean that was written, null
		// included.
		this.resumeAdded = (Boolean) in.readValue(Boolean.class.getClassLoader());
		// createTypedArrayList gives null where a null list was written, so unset lists stay null
		// after the round trip.
		this.skills = in.createTypedArrayList(ProfileSkill.CREATOR);
		this.gallery = in.createTypedArrayList(ProfileGallery.CREATOR);
		this.docs = in.createTypedArrayList(ProfileDoc.CREATOR);
		this.recommendations = in.createTypedArrayList(Recommendation.CREATOR);
	}

	/**
	 * Android looks up this static CREATOR field by name when it rebuilds a Profile from a Parcel.
	 */
	public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
		@Override
		public Profile createFromParcel(Parcel in) {
			return new Profile(in);
		}

		@Override
		public Profile[] newArray(int size) {
			return new Profile[size];
		}
	};
}
