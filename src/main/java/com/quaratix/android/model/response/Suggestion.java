/*
 * Holds suggestion data returned by the server: hashtags as a map, a location name and id, and two
 * notification settings as Integer values. ArrayMapDeserializer turns the hashtags JSON into the
 * map. isHashtagsEmpty and isLocationEmpty give callers emptiness checks that accept null, and
 * @JsonIgnore keeps those two checks out of serialized JSON.
 */
package com.quaratix.android.model.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Suggestion {

    @JsonProperty("hashtags")
    @JsonDeserialize(using = ArrayMapDeserializer.class)
    private HashMap<String,String> hashtags;
    @JsonProperty("location")
    private String location;
    @JsonProperty("location_id")
    private String locationId;
    @JsonProperty("notification_email")
    private Integer notificationEmail;
    @JsonProperty("notification_push")
    private Integer notificationPush;

    public HashMap<String,String>  getHashtags() {
        return hashtags;
    }

    public String getLocation() {
        return location;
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
    public void setHashtags(HashMap<String,String>  hashtags) {
        this.hashtags = hashtags;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
    @JsonProperty("notification_email")
    public void setNotificationEmail(Integer notificationEmail) {
        this.notificationEmail = notificationEmail;
    }
    @JsonProperty("notification_push")
    public void setNotificationPush(Integer notificationPush) {
        this.notificationPush = notificationPush;
    }

    @JsonIgnore
    public boolean isHashtagsEmpty(){
        // A missing map and an empty map are treated the same, so callers need no separate null
        // check.
        return hashtags == null || hashtags.isEmpty();
    }

    @JsonIgnore
    public boolean isLocationEmpty(){
        // Only locationId is checked. A suggestion with a location name but a null or empty id
        // counts as empty.
        return (locationId == null || locationId.isEmpty());
    }
}
