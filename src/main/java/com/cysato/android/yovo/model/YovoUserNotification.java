/*
 * Holds one user notification as a YovoCBLModel subclass, with Jackson binding each field to the
 * JSON key in its PROPERTY_ constant. There is no logic beyond plain getters and setters, so
 * values are stored exactly as given and no field is checked or derived.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class YovoUserNotification extends YovoCBLModel {

    /**
     * Declared here, so TAG inside this class refers to this value rather than to any TAG visible
     * from the parent.
     */
    public static final String TAG = YovoUserNotification.class.getSimpleName();

    public static final String PROPERTY_ACTION_TAKEN = "actionTaken";
    public static final String PROPERTY_AUTHOR_ID = "authorId";
    public static final String PROPERTY_AVATAR_LOCATION = "avatarLocation";
    public static final String PROPERTY_FULL_NAME = "fullName";
    public static final String PROPERTY_HANDLE = "handle";
    public static final String PROPERTY_HAS_VIEWED = "hasViewed";
    public static final String PROPERTY_NOTE_DESCRIPTION = "noteDescription";
    public static final String PROPERTY_NOTE_EPOCH = "noteEpoch";
    public static final String PROPERTY_NOTE_TYPE = "noteType";
    /**
     * These two keys are snake_case while their fields are camelCase, so the JSON must use the key
     * strings exactly.
     */
    public static final String PROPERTY_PRIVATE_CHANNEL_ID = "private_channel_id";
    public static final String PROPERTY_PUBLIC_CHANNEL_ID = "public_channel_id";

    @JsonProperty(PROPERTY_ACTION_TAKEN)
    private String actionTaken;

    @JsonProperty(PROPERTY_AUTHOR_ID)
    private String authorId;

    /**
     * Holds a nested ContentLocation object rather than a plain string, and stays null when the
     * key is absent.
     */
    @JsonProperty(PROPERTY_AVATAR_LOCATION)
    private ContentLocation avatarLocation;

    @JsonProperty(PROPERTY_HANDLE)
    private String handle;

    @JsonProperty(PROPERTY_FULL_NAME)
    private String fullName;

    /**
     * Defaults to false when the key is absent, the same as an explicit false.
     */
    @JsonProperty(PROPERTY_HAS_VIEWED)
    private boolean hasViewed;

    @JsonProperty(PROPERTY_NOTE_DESCRIPTION)
    private String noteDescription;

    /**
     * Kept as a String, so any ordering or time arithmetic on it needs parsing by the caller.
     */
    @JsonProperty(PROPERTY_NOTE_EPOCH)
    private String noteEpoch;

    @JsonProperty(PROPERTY_NOTE_TYPE)
    private String noteType;

    @JsonProperty(PROPERTY_PRIVATE_CHANNEL_ID)
    private String privateChannelId;

    @JsonProperty(PROPERTY_PUBLIC_CHANNEL_ID)
    private String publicChannelId;

    /**
     * Passes the label "YovoUserNotification" up to the parent, cased differently from the
     * "YOVOTopic" label that YovoTopic uses. Code that matches on these strings must use each one
     * exactly.
     */
    public YovoUserNotification() {
        super("YovoUserNotification");
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public ContentLocation getAvatarLocation() {
        return avatarLocation;
    }

    public void setAvatarLocation(ContentLocation avatarLocation) {
        this.avatarLocation = avatarLocation;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isHasViewed() {
        return hasViewed;
    }

    public void setHasViewed(boolean hasViewed) {
        this.hasViewed = hasViewed;
    }

    public String getNoteDescription() {
        return noteDescription;
    }

    public void setNoteDescription(String noteDescription) {
        this.noteDescription = noteDescription;
    }

    public String getNoteEpoch() {
        return noteEpoch;
    }

    public void setNoteEpoch(String noteEpoch) {
        this.noteEpoch = noteEpoch;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getPrivateChannelId() {
        return privateChannelId;
    }

    public void setPrivateChannelId(String privateChannelId) {
        this.privateChannelId = privateChannelId;
    }

    public String getPublicChannelId() {
        return publicChannelId;
    }

    public void setPublicChannelId(String publicChannelId) {
        this.publicChannelId = publicChannelId;
    }
}
