/*
 * A recommendation that Jackson reads from the profile and that is parcelled inside Profile.
 * checkIfRecommendationIsEmpty combines three fields to tell a pending request from a written one.
 * Fields are parcelled as id, name, email, message, visible, image, video, color, emphasis, and
 * the Parcel constructor reads them back in that same order.
 */
package com.quaratix.android.model.response.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.quaratix.android.utils.ValidationUtils;

/**
 * A recommendation on the profile. image and video are URLs; color and emphasis draw the round
 * icon shown when it has neither.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Recommendation implements Parcelable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("email")
    private String email;
    @JsonProperty("message")
    private String message;
    /**
     * This field is a primitive, so a missing "visible" reads as false.
     */
    @JsonProperty("visible")
    private boolean visible;
    @JsonProperty("image")
    private String image;
    @JsonProperty("video")
    private String video;
    @JsonProperty("color")
    private String color;
    @JsonProperty("emphasis")
    private String emphasis;

    /**
     * Jackson creates instances through this public no-argument constructor.
     */
    public Recommendation() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getColor() {
        return color;
    }

    public String getEmphasis() {
        return emphasis;
    }

    /**
     * True while the recommendation is asked for but not written yet: no message, image or video.
     */
    public boolean checkIfRecommendationIsEmpty() {
        // The result is true only when all three fields fail the non-empty check. For example, a
        // recommendation with a video but no message or image counts as written.
        return !ValidationUtils.isNotEmptyString(message)
                && !ValidationUtils.isNotEmptyString(image)
                && !ValidationUtils.isNotEmptyString(video);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The Parcel constructor reads the fields back in this same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(message);
        // The flag is stored as one byte, 1 or 0, because the constructor reads a byte back at
        // this same position.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeString(image);
        dest.writeString(video);
        dest.writeString(color);
        dest.writeString(emphasis);
    }

    protected Recommendation(Parcel in) {
        id = in.readInt();
        name = in.readString();
        email = in.readString();
        message = in.readString();
        // Any non-zero byte reads back as true.
        visible = in.readByte() != 0;
        image = in.readString();
        video = in.readString();
        color = in.readString();
        emphasis = in.readString();
    }

    /**
     * Profile's createTypedArrayList uses this CREATOR to rebuild each recommendation in its
     * recommendations list.
     */
    public static final Parcelable.Creator<Recommendation> CREATOR = new Parcelable.Creator<Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel in) {
            return new Recommendation(in);
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };
}
