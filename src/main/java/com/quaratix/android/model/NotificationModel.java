/*
 * Holds one notification as read from JSON by Jackson, through the implicit no-argument
 * constructor and the annotated fields. Unknown keys are ignored. A missing key leaves a number at
 * 0 and a string at null, and null strings are left out when the object is written back to JSON.
 */
package com.quaratix.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotificationModel {
	
	/**
	 * createdAt and updatedAt take a JSON number into a long, so values beyond the int range still
	 * fit.
	 */
	@JsonProperty("created_at")
	private long createdAt;
	
	@JsonProperty("id")
	private int id;
	
	@JsonProperty("job_application_id")
	private int jobApplicationId;
	
	/**
	 * Kept apart from status: this one is an integer, while status below holds a string.
	 */
	@JsonProperty("job_application_status")
	private int jobApplicationStatus;

	@JsonProperty("job_application_status_label")
	private String jobApplicationStatusLabel;
	
	/**
	 * Read as a plain int, so a missing key and a type of 0 look the same.
	 */
	@JsonProperty("notification_type")
	private int notificationType;
	
	/**
	 * Unlike jobApplicationStatus, this status is a string. Jackson would fail on a JSON value it
	 * cannot coerce to the declared type.
	 */
	@JsonProperty("status")
	private String status;
	
	@JsonProperty("status_label")
	private String statusLabel;
	
	@JsonProperty("text")
	private String text;
	
	@JsonProperty("updated_at")
	private long updatedAt;
	
	@JsonProperty("user_id")
	private int userId;

	public long getCreatedAt() {
		return createdAt;
	}

	public int getId() {
		return id;
	}

	public int getJobApplicationId() {
		return jobApplicationId;
	}

	public int getJobApplicationStatus() {
		return jobApplicationStatus;
	}

	public String getJobApplicationStatusLabel() {
		return jobApplicationStatusLabel;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusLabel() {
		return statusLabel;
	}

	public String getText() {
		return text;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public int getUserId() {
		return userId;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJobApplicationId(int jobApplicationId) {
		this.jobApplicationId = jobApplicationId;
	}

	public void setJobApplicationStatus(int jobApplicationStatus) {
		this.jobApplicationStatus = jobApplicationStatus;
	}

	public void setJobApplicationStatusLabel(String jobApplicationStatusLabel) {
		this.jobApplicationStatusLabel = jobApplicationStatusLabel;
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusLabel(String statusLabel) {
		this.statusLabel = statusLabel;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
