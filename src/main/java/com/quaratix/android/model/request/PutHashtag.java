/*
 * A hashtag update made of an action string and a list of hashtags, sent as JSON and passed
 * between components as a Parcelable, with the parcel holding the action first and the list
 * second.
 */
package com.quaratix.android.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PutHashtag implements Parcelable {
    @JsonProperty("action")
    private String action;
    @JsonProperty("hashtags")
    private List<String> hashtags;

    /**
     * Starting with an empty list means a newly built object serializes hashtags as [] instead of
     * omitting it, since NON_NULL drops only nulls.
     */
    public PutHashtag() {
        hashtags = new ArrayList<>();
    }

    protected PutHashtag(Parcel in) {
        action = in.readString();
        // createStringArrayList returns null when a null list was written, so a null given to
        // setHashtags comes back as null after a round trip.
        hashtags = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PutHashtag> CREATOR = new Parcelable.Creator<PutHashtag>() {
        @Override
        public PutHashtag createFromParcel(Parcel source) {
            return new PutHashtag(source);
        }

        @Override
        public PutHashtag[] newArray(int size) {
            return new PutHashtag[size];
        }
    };

    @JsonProperty("action")
    public String getAction() {
        return action;
    }

    @JsonProperty("hashtags")
    public List<String> getHashtags() {
        return hashtags;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setHashtags(List<String> hashtags) {
        this.hashtags = hashtags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeStringList(hashtags);
    }
}
