/*
 * Holds two integer values for a photo, read from the numBumps and userBumpedPhoto JSON keys;
 * unknown keys are ignored.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoStats implements Serializable {

    public static final String PROPERTY_NUM_BUMPS = "numBumps";
    public static final String PROPERTY_USER_BUMPED_PHOTO = "userBumpedPhoto";

    @JsonProperty(PROPERTY_NUM_BUMPS)
    private int numBumps;

    /**
     * Stored as an int, and like numBumps it stays 0 when its key is absent.
     */
    @JsonProperty(PROPERTY_USER_BUMPED_PHOTO)
    private int userBumpedPhoto;

    public PhotoStats() {
    }

    public int getNumBumps() {
        return numBumps;
    }

    public void setNumBumps(int numBumps) {
        this.numBumps = numBumps;
    }

    public int getUserBumpedPhoto() {
        return userBumpedPhoto;
    }

    public void setUserBumpedPhoto(int userBumpedPhoto) {
        this.userBumpedPhoto = userBumpedPhoto;
    }
}
