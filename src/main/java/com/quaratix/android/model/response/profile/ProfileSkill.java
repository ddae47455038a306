/*
 * A skill that Jackson reads, that code can build through the setters, and that is parcelled
 * inside Profile. Nine fields are parcelled in a fixed order, and the Parcel constructor must read
 * them in that same order. Only skillId, name, description, color and emphasis have setters. id,
 * experience, level and score come only from JSON or from a Parcel.
 */
package com.quaratix.android.model.response.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A skill, either an entry of the profile (id is that entry's id) or one of the skill catalog
 * (built by GetProfileSkillEvent, id stays 0). skillId is the catalog id in both cases.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProfileSkill implements Parcelable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("skill_id")
    private String skillId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("color")
    private String color;
    @JsonProperty("emphasis")
    private String emphasis;
    /**
     * experience, level and score are kept as the strings received; nothing here converts them to
     * numbers.
     */
    @JsonProperty("experience")
    private String experience;
    @JsonProperty("level")
    private String level;
    @JsonProperty("score")
    private String score;

    /**
     * Jackson needs this public no-argument constructor, and it also lets code create an empty
     * skill and fill it through the setters.
     */
    public ProfileSkill() {
    }

    public int getId() {
        return id;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    public String getEmphasis() {
        return emphasis;
    }

    public String getExperience() {
        return experience;
    }

    public String getLevel() {
        return level;
    }

    public String getScore() {
        return score;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEmphasis(String emphasis) {
        this.emphasis = emphasis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The Parcel constructor reads the fields back in this same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first as an int, so the Parcel constructor must call readInt before any
        // readString.
        dest.writeInt(id);
        dest.writeString(skillId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(color);
        dest.writeString(emphasis);
        dest.writeString(experience);
        dest.writeString(level);
        dest.writeString(score);
    }

    /**
     * This must read the same nine fields in the order writeToParcel wrote them; reading a field
     * out of place corrupts every field after it.
     */
    protected ProfileSkill(Parcel in) {
        id = in.readInt();
        skillId = in.readString();
        name = in.readString();
        description = in.readString();
        color = in.readString();
        emphasis = in.readString();
        experience = in.readString();
        level = in.readString();
        score = in.readString();
    }

    /**
     * Profile's createTypedArrayList uses this CREATOR to rebuild each skill in its skills list.
     */
    public static final Parcelable.Creator<ProfileSkill> CREATOR = new Parcelable.Creator<ProfileSkill>() {
        @Override
        public ProfileSkill createFromParcel(Parcel in) {
            return new ProfileSkill(in);
        }

        @Override
        public ProfileSkill[] newArray(int size) {
            return new ProfileSkill[size];
        }
    };
}
