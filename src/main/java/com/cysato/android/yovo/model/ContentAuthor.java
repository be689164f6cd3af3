/*
 * Describes the author of a piece of content as a JSON model under fixed property keys. An author
 * is filled either by Jackson, through the empty constructor and setters, or by copying identity
 * fields from a YovoClient. Unknown keys in incoming JSON are ignored.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentAuthor extends JSONModel implements Serializable {

    public static final String PROPERTY_AVATAR_LOCATION = "avatarLocation";
    public static final String PROPERTY_DEVICE_TYPE = "deviceType";
    public static final String PROPERTY_DOC_ID = "docId";
    public static final String PROPERTY_FULL_NAME = "fullName";
    public static final String PROPERTY_HANDLE = "handle";
    /**
     * These two keys are snake_case while the others are camelCase, and the JSON must match each
     * one exactly.
     */
    public static final String PROPERTY_PUBLIC_CHANNEL_ID = "public_channel_id";
    public static final String PROPERTY_VERSION_ID = "version_id";

    @JsonProperty(PROPERTY_AVATAR_LOCATION)
    private ContentLocation avatarLocation;

    @JsonProperty(PROPERTY_DEVICE_TYPE)
    private String deviceType;

    @JsonProperty(PROPERTY_DOC_ID)
    private String docId;

    @JsonProperty(PROPERTY_FULL_NAME)
    private String fullName;

    @JsonProperty(PROPERTY_HANDLE)
    private String handle;

    @JsonProperty(PROPERTY_PUBLIC_CHANNEL_ID)
    private String publicChannelId;

    /**
     * New authors start at 2.0, and deserialization replaces that value only when the key is
     * present.
     */
    @JsonProperty(PROPERTY_VERSION_ID)
    private String versionId = "2.0";

    /**
     * Lets Jackson create an empty instance before filling its fields.
     */
    public ContentAuthor() {
    }

    /**
     * Copies the client's avatar, ids, name and handle, and sets deviceType to Android; versionId
     * keeps its default. client must be non-null.
     */
    public ContentAuthor(YovoClient client) {
        setAvatarLocation(client.getAvatarLocation());
        setDeviceType("Android");
        setDocId(client.getDocId());
        setFullName(client.getFullName());
        setHandle(client.getHandle());
        setPublicChannelId(client.getPublicChannelId());
    }

    public ContentLocation getAvatarLocation() {
        return avatarLocation;
    }

    public void setAvatarLocation(ContentLocation avatarLocation) {
        this.avatarLocation = avatarLocation;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getPublicChannelId() {
        return publicChannelId;
    }

    public void setPublicChannelId(String publicChannelId) {
        this.publicChannelId = publicChannelId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
