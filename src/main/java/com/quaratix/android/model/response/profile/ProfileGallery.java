package com.quaratix.android.model.response.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A picture or video of the profile gallery (type "pic" or "video"). value is the media URL, or a
 * local file path for an item picked on the device and not uploaded yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProfileGallery implements Parcelable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("value")
    private String value;
    @JsonProperty("thumbnail")
    private String thumbnail;

    public ProfileGallery() {
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The Parcel constructor reads the fields back in this same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(value);
        dest.writeString(thumbnail);
    }

    protected ProfileGallery(Parcel in) {
        id = in.readInt();
        type = in.readString();
        title = in.readString();
        value = in.readString();
        thumbnail = in.readString();
    }

    public static final Parcelable.Creator<ProfileGallery> CREATOR = new Parcelable.Creator<ProfileGallery>() {
        @Override
        public ProfileGallery createFromParcel(Parcel in) {
            return new ProfileGallery(in);
        }

        @Override
        public ProfileGallery[] newArray(int size) {
            return new ProfileGallery[size];
        }
    };
}
