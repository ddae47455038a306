/*
 * Holds one job offer as read from JSON by Jackson, and lets it be passed between Android
 * components as a Parcelable. Jackson builds the object through the no-argument constructor and
 * then fills the annotated fields. writeToParcel and the Parcel constructor copy 26 values in one
 * fixed order, and CREATOR hands a Parcel to that constructor. Two boolean helpers turn the
 * numeric flags firstLaunchVideo and privateOffer into true or false.
 */
package com.quaratix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;

import java.util.HashMap;

/**
 * Unknown keys are dropped on read, so extra keys in the input do not make parsing fail. Primitive
 * fields whose key is absent keep 0 or 0.0. When the object is written back to JSON, null fields
 * are left out, but ints and doubles are always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JobOffer implements Parcelable {

	/**
	 * These three fields are boxed and start at 0, so a key missing from the JSON reads as 0. An
	 * explicit JSON null is skipped and reads as 0 too, as writeToParcel unboxes them.
	 */
	@JsonProperty("is_profile_complete")
	@JsonSetter(nulls = Nulls.SKIP)
	private Integer isProfileComplete = 0;
	@JsonProperty("apply_by_video")
	@JsonSetter(nulls = Nulls.SKIP)
	private Integer applyByVideo = 0;
	@JsonProperty("first_launch_video_for_this_user")
	@JsonSetter(nulls = Nulls.SKIP)
	private Integer firstLaunchVideo = 0;
	/**
	 * Never written to or read from the Parcel, so it is null in a copy rebuilt through CREATOR.
	 */
	@JsonProperty("place_id")
	private String placeId;

	@JsonProperty("id")
	private int id;
	@JsonProperty("company_id")
	private int companyId;
	
	// Company
	@JsonProperty("company")
	private String mCompany;

	@JsonProperty("inappropriate_content")
	private int inappropriateContent;

	@JsonProperty("status")
	private int status;
	
	@JsonProperty("status_label")
	private String statusLabel;
	
	@JsonProperty("date_submitted")
	private String dateSubmitted;

	@JsonProperty("title")
	private String title;

	@JsonProperty("job_offer_location")
	private String jobOfferLocation;

	@JsonProperty("video")
	private String video;

	@JsonProperty("thumbnail")
	private String thumbnail;
	
	@JsonProperty("description")
	private String description;

	@JsonProperty("question1")
	private String question1;

	@JsonProperty("question2")
	private String question2;

	@JsonProperty("question3")
	private String question3;

	@JsonProperty("question4")
	private String question4;

	/**
	 * Latitude and longitude read as 0.0 when their keys are absent.
	 */
	@JsonProperty("latitude")
	private double latitude;

	@JsonProperty("longitude")
	private double longitude;
		
	@JsonProperty("views")
	private String views;

	@JsonProperty("job_offer_hashtags")
	private String jobOfferHashtags;
	
	/**
	 * Expects a JSON object of string keys to string values. Like placeId, it is not part of the
	 * Parcel, so a rebuilt copy has it null.
	 */
	@JsonProperty("job_offer_hashtags_array")
	private HashMap<String, String> jobOfferHashtagsArray;
	
	@JsonProperty("current_user_applied")
	private int currentUserApplied;

	@JsonProperty("text_for_offer_sharing")
	private String textForOfferSharing;

	@JsonProperty("private_offer")
	private int privateOffer;
	
	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getVideo() {
		return video;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getViews() {
		return views;
	}

	public int getInappropriateContent() {
		return inappropriateContent;
	}

	public String getJobOfferLocation() {
		return jobOfferLocation;
	}

	/**
	 * Jackson needs this constructor to create an empty object before it sets fields. It must stay
	 * declared, because the Parcel constructor means Java supplies no implicit default.
	 */
	public JobOffer() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setInappropriateContent(int inappropriateContent) {
		this.inappropriateContent = inappropriateContent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getQuestion1() {
		return question1;
	}

	public void setQuestion1(String question1) {
		this.question1 = question1;
	}

	public String getQuestion2() {
		return question2;
	}

	public void setQuestion2(String question2) {
		this.question2 = question2;
	}

	public String getQuestion3() {
		return question3;
	}

	public void setQuestion3(String question3) {
		this.question3 = question3;
	}

	public String getQuestion4() {
		return question4;
	}

	public void setQuestion4(String question4) {
		this.question4 = question4;
	}

	public void setJobOfferLocation(String jobOfferLocation) {
		this.jobOfferLocation = jobOfferLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCompany() {
		return mCompany;
	}

	public void setCompany(String company) {
		this.mCompany = company;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDateSubmitted() {
		return dateSubmitted;
	}

	public void setDateSubmitted(String dateSubmitted) {
		this.dateSubmitted = dateSubmitted;
	}

	public String getStatusLabel() {
		return statusLabel;
	}

	public void setStatusLabel(String statusLabel) {
		this.statusLabel = statusLabel;
	}

	public String getJobOfferHashtags() {
		return jobOfferHashtags;
	}

	public void setJobOfferHashtags(String jobOfferHashtags) {
		this.jobOfferHashtags = jobOfferHashtags;
	}

	public int getCurrentUserApplied() {
		return currentUserApplied;
	}

	public void setCurrentUserApplied(int currentUserApplied) {
		this.currentUserApplied = currentUserApplied;
	}

	@JsonProperty("is_profile_complete")
	public Integer getIsProfileComplete() {
		return isProfileComplete;
	}

	@JsonProperty("is_profile_complete")
	public void setIsProfileComplete(Integer isProfileComplete) {
		this.isProfileComplete = isProfileComplete;
	}

	@JsonProperty("apply_by_video")
	public Integer getApplyByVideo() {
		return applyByVideo;
	}

	@JsonProperty("apply_by_video")
	public void setApplyByVideo(Integer applyByVideo) {
		this.applyByVideo = applyByVideo;
	}

	@JsonProperty("text_for_offer_sharing")
	public String getTextForOfferSharing() {
		return textForOfferSharing;
	}

	@JsonProperty("text_for_offer_sharing")
	public void setTextForOfferSharing(String textForOfferSharing) {
		this.textForOfferSharing = textForOfferSharing;
	}

	@JsonProperty("first_launch_video_for_this_user")
	public Integer getFirstLaunchVideo() {
		return firstLaunchVideo;
	}

	@JsonProperty("first_launch_video_for_this_user")
	public void setFirstLaunchVideo(Integer firstLaunchVideo) {
		this.firstLaunchVideo = firstLaunchVideo;
	}

	@JsonIgnore
	public boolean isFirstView() {
		// Any nonzero value counts, for example 1 or 2 gives true. Both 0 and null give false, and
		// the null check guards the unboxing against a null stored through the setter.
		if (this.firstLaunchVideo != null && this.firstLaunchVideo != 0) {
			return true;
		} else {
			return false;
		}
	}

	@JsonProperty("private_offer")
	public int getPrivateOffer() {
		return privateOffer;
	}

	@JsonProperty("private_offer")
	public void setPrivateOffer(int privateOffer) {
		this.privateOffer = privateOffer;
	}

	/**
	 * This flag is also kept out of JSON. Any nonzero privateOffer means private, so 1 gives true
	 * and 0 gives false.
	 */
	@JsonIgnore
	public boolean isPrivateOffer() {
		if (this.privateOffer != 0) {
			return true;
		} else {
			return false;
		}
	}

	@JsonProperty("place_id")
	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	/**
	 * 0 means the flattened data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A Parcel holds no field names, so this write order must match the Parcel constructor read
	 * for read. For example, ints and strings swapped at one position would shift every value
	 * after it. A new field has to go in at the same spot in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.companyId);
		dest.writeString(this.mCompany);
		dest.writeInt(this.inappropriateContent);
		dest.writeInt(this.status);
		dest.writeString(this.statusLabel);
		dest.writeString(this.dateSubmitted);
		dest.writeString(this.title);
		dest.writeString(this.jobOfferLocation);
		dest.writeString(this.video);
		dest.writeString(this.thumbnail);
		dest.writeString(this.description);
		dest.writeString(this.question1);
		dest.writeString(this.question2);
		dest.writeString(this.question3);
		dest.writeString(this.question4);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeString(this.views);
		dest.writeString(this.jobOfferHashtags);
		dest.writeInt(this.currentUserApplied);
		// These Integer fields are unboxed here; a JSON null leaves them at 0.
		dest.writeInt(this.isProfileComplete);
		dest.writeInt(this.applyByVideo);
		dest.writeString(this.textForOfferSharing);
		dest.writeInt(this.firstLaunchVideo);
		dest.writeInt(this.privateOffer);
	}

	/**
	 * Reads back in exactly the order writeToParcel wrote. The readInt results for the three
	 * Integer fields are boxed, replacing their 0 initializers.
	 */
	protected JobOffer(Parcel in) {
		this.id = in.readInt();
		this.companyId = in.readInt();
		this.mCompany = in.readString();
		this.inappropriateContent = in.readInt();
		this.status = in.readInt();
		this.statusLabel = in.readString();
		this.dateSubmitted = in.readString();
		this.title = in.readString();
		this.jobOfferLocation = in.readString();
		this.video = in.readString();
		this.thumbnail = in.readString();
		this.description = in.readString();
		this.question1 = in.readString();
		this.question2 = in.readString();
		this.question3 = in.readString();
		this.question4 = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.views = in.readString();
		this.jobOfferHashtags = in.readString();
		this.currentUserApplied = in.readInt();
		this.isProfileComplete = in.readInt();
		this.applyByVideo = in.readInt();
		this.textForOfferSharing = in.readString();
		this.firstLaunchVideo = in.readInt();
		this.privateOffer = in.readInt();
	}

	/**
	 * Returns the stored map itself, so changes made by the caller affect this offer.
	 */
	@JsonProperty("job_offer_hashtags_array")
	public HashMap<String, String> getJobOfferHashtagsArray() {
		return jobOfferHashtagsArray;
	}

	@JsonProperty("job_offer_hashtags_array")
	public void setJobOfferHashtagsArray(HashMap<String, String> jobOfferHashtagsArray) {
		this.jobOfferHashtagsArray = jobOfferHashtagsArray;
	}

	/**
	 * Android looks up this public static field by name to rebuild JobOffer objects from a Parcel.
	 * newArray returns an array of the requested size with every element null.
	 */
	public static final Parcelable.Creator<JobOffer> CREATOR = new Parcelable.Creator<JobOffer>() {
		@Override
		public JobOffer createFromParcel(Parcel in) {
			return new JobOffer(in);
		}

		@Override
		public JobOffer[] newArray(int size) {
			return new JobOffer[size];
		}
	};
	
}
