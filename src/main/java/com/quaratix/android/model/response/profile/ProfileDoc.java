/*
 * A profile document that Jackson reads from the profile response and that is carried inside
 * Profile as a Parcelable. The Parcel write and read sequences both go id, title, color, emphasis.
 * A new field has to be added to both at the same position.
 */
package com.quaratix.android.model.response.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A document of the profile. color is "#RRGGBB" and emphasis the letters on its round icon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProfileDoc implements Parcelable {
    /**
     * This field is a primitive, so a missing "id" reads as 0.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("color")
    private String color;
    @JsonProperty("emphasis")
    private String emphasis;

    /**
     * Jackson creates instances through this public no-argument constructor.
     */
    public ProfileDoc() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getEmphasis() {
        return emphasis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The Parcel constructor reads the fields back in this same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(color);
        dest.writeString(emphasis);
    }

    /**
     * The fields are read in the same order writeToParcel wrote them; a mismatch would shift every
     * later field.
     */
    protected ProfileDoc(Parcel in) {
        id = in.readInt();
        title = in.readString();
        color = in.readString();
        emphasis = in.readString();
    }

    /**
     * Profile's createTypedArrayList uses this CREATOR to rebuild each document in its docs list.
     */
    public static final Parcelable.Creator<ProfileDoc> CREATOR = new Parcelable.Creator<ProfileDoc>() {
        @Override
        public ProfileDoc createFromParcel(Parcel in) {
            return new ProfileDoc(in);
        }

        @Override
        public ProfileDoc[] newArray(int size) {
            return new ProfileDoc[size];
        }
    };
}
