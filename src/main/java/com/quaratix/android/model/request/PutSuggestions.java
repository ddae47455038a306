/*
 * Suggestion settings to be sent: a location id, two notification switches and a nested
 * PutHashtag, written as JSON and also carried as a Parcelable. The parcel order is locationId,
 * notificationEmail, notificationPush, hashtags, which differs from the field order, and the
 * Parcel constructor and writeToParcel must keep that order the same.
 */
package com.quaratix.android.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PutSuggestions implements Parcelable {
    @JsonProperty("hashtags")
    private PutHashtag hashtags;
    @JsonProperty("location_id")
    private String locationId;
    /**
     * Boxed Integers, so an unset switch is null and is omitted from the JSON instead of being
     * sent as 0.
     */
    @JsonProperty("notification_email")
    private Integer notificationEmail;
    @JsonProperty("notification_push")
    private Integer notificationPush;

    public PutSuggestions() {
    }

    public PutSuggestions(Parcel in) {
        locationId = in.readString();
        // readValue turns a written null back into null, so unset switches stay unset after a
        // parcel round trip.
        notificationEmail = (Integer) in.readValue(Integer.class.getClassLoader());
        notificationPush = (Integer) in.readValue(Integer.class.getClassLoader());
        // PutHashtag is Parcelable, so writeValue stores its class name and readValue uses the
        // given class loader to find its CREATOR.
        hashtags = (PutHashtag) in.readValue(PutHashtag.class.getClassLoader());
    }

    public static final Parcelable.Creator<PutSuggestions> CREATOR = new Parcelable.Creator<PutSuggestions>() {
        @Override
        public PutSuggestions createFromParcel(Parcel source) {
            return new PutSuggestions(source);
        }

        @Override
        public PutSuggestions[] newArray(int size) {
            return new PutSuggestions[size];
        }
    };

    @JsonProperty("hashtags")
    public PutHashtag getHashtags() {
        return hashtags;
    }

    @JsonProperty("location_id")
    public String getLocationId() {
        return locationId;
    }

    @JsonProperty("notification_email")
    public Integer getNotificationEmail() {
        return notificationEmail;
    }

    @JsonProperty("notification_push")
    public Integer getNotificationPush() {
        return notificationPush;
    }

    public void setHashtags(PutHashtag hashtags) {
        this.hashtags = hashtags;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * The setter and the field carry the same key, so Jackson treats them as one
     * notification_email property.
     */
    @JsonProperty("notification_email")
    public void setNotificationEmail(Integer value) {
        this.notificationEmail = value;
    }

    @JsonProperty("notification_push")
    public void setNotificationPush(Integer value) {
        this.notificationPush = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationId);
        dest.writeValue(notificationEmail);
        dest.writeValue(notificationPush);
        dest.writeValue(hashtags);
    }
}
