/*
 * Holds a user's app settings as a Jackson-mapped bean that keeps every value as a string. The
 * sounds and save-my-shots flags are stored as "1" or "0" and can be read or written either raw or
 * as booleans. Only the string form reaches JSON, because the boolean getters are ignored and the
 * String setters are the ones Jackson calls. Post privacy, message privacy and content expiration
 * are plain string pass-throughs.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class UserPreferences implements Serializable {

    public static final String PROPERTY_ENABLE_SOUNDS = "enableSounds";
    public static final String PROPERTY_SAVE_MY_SHOTS = "saveMyShots";
    public static final String PROPERTY_USER_POST_PRIVACY = "userPostPrivacy";
    public static final String PROPERTY_USER_MESSAGE_PRIVACY = "userMessagePrivacy";
    public static final String PROPERTY_CONTENT_EXPIRATION = "contentExpiration";

    /*
     * ENABLE SOUNDS
     * Stored as the string "1" or "0"; the boolean accessors are ignored by Jackson.
     */
    @JsonProperty(PROPERTY_ENABLE_SOUNDS)
    private String enableSounds;

    @JsonIgnore
    public boolean isEnableSounds() {
        // Only the exact string "1" counts as true, so null, "0", "true" or any other value all
        // read as false.
        return "1".equals(enableSounds);
    }

    public String getEnableSounds() {
        return enableSounds;
    }

    public void setEnableSounds(boolean isSoundsEnabled) {
        // Writes "1" or "0", the same two strings isEnableSounds tests against.
        enableSounds = isSoundsEnabled ? "1" : "0";
    }

    /**
     * Jackson calls this overload rather than the boolean one, so the incoming string is kept as
     * is; a value like "yes" is stored but reads as false.
     */
    @JsonSetter(PROPERTY_ENABLE_SOUNDS)
    public void setEnableSounds(String enableSounds) {
        this.enableSounds = enableSounds;
    }

    /*
     * SAVE MY SHOTS
     * Stored as the string "1" or "0"; the boolean accessors are ignored by Jackson.
     */
    @JsonProperty(PROPERTY_SAVE_MY_SHOTS)
    private String saveMyShots;

    @JsonIgnore
    public boolean isSaveMyShots() {
        // Same rule as isEnableSounds: only "1" is true, and a missing value reads as false.
        return "1".equals(saveMyShots);
    }

    public String getSaveMyShots() {
        return saveMyShots;
    }

    public void setSaveMyShots(boolean isSaveMyShots) {
        saveMyShots = isSaveMyShots ? "1" : "0";
    }

    /**
     * Jackson's setter for this key; the raw string is stored unchanged.
     */
    @JsonSetter(PROPERTY_SAVE_MY_SHOTS)
    public void setSaveMyShots(String saveMyShots) {
        this.saveMyShots = saveMyShots;
    }

    /**
     * The privacy and expiration values are free-form strings, and nothing here restricts them to
     * a set of allowed values.
     */
    @JsonProperty(PROPERTY_USER_POST_PRIVACY)
    private String userPostPrivacy;

    @JsonProperty(PROPERTY_USER_MESSAGE_PRIVACY)
    private String userMessagePrivacy;

    @JsonProperty(PROPERTY_CONTENT_EXPIRATION)
    private String contentExpiration;

    public String getContentExpiration() {
        return contentExpiration;
    }

    public void setContentExpiration(String contentExpiration) {
        this.contentExpiration = contentExpiration;
    }

    public String getUserMessagePrivacy() {
        return userMessagePrivacy;
    }

    public void setUserMessagePrivacy(String userMessagePrivacy) {
        this.userMessagePrivacy = userMessagePrivacy;
    }

    public String getUserPostPrivacy() {
        return userPostPrivacy;
    }

    public void setUserPostPrivacy(String userPostPrivacy) {
        this.userPostPrivacy = userPostPrivacy;
    }
}
