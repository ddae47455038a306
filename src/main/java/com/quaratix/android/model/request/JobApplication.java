/*
 * Describes one job application and moves it both as JSON, through Jackson annotations on its
 * fields, and between Android components as a Parcelable. It holds an access token, ids, a status,
 * two timestamps and four answers, each paired with a thumbnail string. The private Parcel
 * constructor and writeToParcel must read and write the same fifteen values in the same order,
 * because a Parcel carries no names. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.quaratix.android.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class JobApplication implements Parcelable {
	@JsonProperty("access-token")
	private String accessToken;
	/**
	 * The int fields are always serialized because NON_NULL cannot drop a primitive, and keys
	 * missing from the input leave them at 0 when read.
	 */
	@JsonProperty("id")
	private int id;
	@JsonProperty("answer_1")
	private String answer1;
	@JsonProperty("thumbnail_answer_1")
	private String thumbnailAnswer1;
	@JsonProperty("answer_2")
	private String answer2;
	@JsonProperty("thumbnail_answer_2")
	private String thumbnailAnswer2;
	@JsonProperty("answer_3")
	private String answer3;
	@JsonProperty("thumbnail_answer_3")
	private String thumbnailAnswer3;
	@JsonProperty("answer_4")
	private String answer4;
	@JsonProperty("thumbnail_answer_4")
	private String thumbnailAnswer4;
	@JsonProperty("user_id")
	private int userId;
	@JsonProperty("job_offer_id")
	private int jobOfferId;
	@JsonProperty("status")
	private int status;
	@JsonProperty("created_at")
	private int createdAt;
	@JsonProperty("updated_at")
	private int updatedAt;

	/**
	 * Public no-argument constructor that Jackson uses to create an instance before calling the
	 * setters.
	 */
	public JobApplication() {
	}

	/**
	 * Reads in the order of writeToParcel: one string, one int, eight answer and thumbnail
	 * strings, then five ints. Reading userId before the answers, for example, would take the
	 * first answer's bytes as an int and misplace every value after it.
	 */
	private JobApplication(Parcel in) {
		accessToken = in.readString();
		id = in.readInt();
		answer1 = in.readString();
		thumbnailAnswer1 = in.readString();
		answer2 = in.readString();
		thumbnailAnswer2 = in.readString();
		answer3 = in.readString();
		thumbnailAnswer3 = in.readString();
		answer4 = in.readString();
		thumbnailAnswer4 = in.readString();
		userId = in.readInt();
		jobOfferId = in.readInt();
		status = in.readInt();
		createdAt = in.readInt();
		updatedAt = in.readInt();
	}

	/**
	 * Android looks up this static field by name to rebuild a JobApplication from a parcel, and
	 * newArray supplies typed arrays for parcelled lists.
	 */
	public static final Creator<JobApplication> CREATOR = new Creator<JobApplication>() {
		@Override
		public JobApplication createFromParcel(Parcel in) {
			return new JobApplication(in);
		}

		@Override
		public JobApplication[] newArray(int size) {
			return new JobApplication[size];
		}
	};

	public String getAccessToken() {
		return accessToken;
	}

	public String getAnswer1() {
		return answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public String getAnswer4() {
		return answer4;
	}

	public int getCreatedAt() {
		return createdAt;
	}

	public int getId() {
		return id;
	}

	public int getJobOfferId() {
		return jobOfferId;
	}

	public int getStatus() {
		return status;
	}

	public String getThumbnailAnswer1() {
		return thumbnailAnswer1;
	}

	public String getThumbnailAnswer2() {
		return thumbnailAnswer2;
	}

	public String getThumbnailAnswer3() {
		return thumbnailAnswer3;
	}

	public String getThumbnailAnswer4() {
		return thumbnailAnswer4;
	}

	public int getUpdatedAt() {
		return updatedAt;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * Ties the setter to the hyphenated access-token key when parsing.
	 */
	@JsonSetter("access-token")
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public void setAnswer4(String answer4) {
		this.answer4 = answer4;
	}

	public void setCreatedAt(int createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJobOfferId(int jobOfferId) {
		this.jobOfferId = jobOfferId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThumbnailAnswer1(String thumbnailAnswer1) {
		this.thumbnailAnswer1 = thumbnailAnswer1;
	}

	public void setThumbnailAnswer2(String thumbnailAnswer2) {
		this.thumbnailAnswer2 = thumbnailAnswer2;
	}

	public void setThumbnailAnswer3(String thumbnailAnswer3) {
		this.thumbnailAnswer3 = thumbnailAnswer3;
	}

	public void setThumbnailAnswer4(String thumbnailAnswer4) {
		this.thumbnailAnswer4 = thumbnailAnswer4;
	}

	public void setUpdatedAt(int updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Returning 0 signals that no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not read here, and writeString accepts null strings, which come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accessToken);
		dest.writeInt(id);
		dest.writeString(answer1);
		dest.writeString(thumbnailAnswer1);
		dest.writeString(answer2);
		dest.writeString(thumbnailAnswer2);
		dest.writeString(answer3);
		dest.writeString(thumbnailAnswer3);
		dest.writeString(answer4);
		dest.writeString(thumbnailAnswer4);
		dest.writeInt(userId);
		dest.writeInt(jobOfferId);
		dest.writeInt(status);
		dest.writeInt(createdAt);
		dest.writeInt(updatedAt);
	}
}
