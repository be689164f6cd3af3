/*
 * Models a user account document of type "YOVOClient" as a flat Jackson bean in which each field
 * maps to the JSON key named by a public constant. It inherits the document metadata and channel
 * list from YovoCBLModel, and unknown keys are ignored when it is read. Getters and setters store
 * and return values as given, with no conversion or checks. The list fields and nested objects
 * (avatar location, geo, user preferences) stay null until they are set or read from JSON.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class YovoClient extends YovoCBLModel implements Serializable {

    /*
     * Account Status
     */
    public static final String PROPERTY_ACCOUNT_STATUS = "accountStatus";
    /**
     * SIGNED_IN and SIGNED_OUT below are the two values defined for this field, but the setter
     * accepts any string.
     */
    @JsonProperty(PROPERTY_ACCOUNT_STATUS)
    private String accountStatus;
    public static final String SIGNED_IN = "signedIn";
    public static final String SIGNED_OUT = "signedOut";

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public static final String PROPERTY_AGE = "age";
    /**
     * Age is kept as a string, and no number parsing happens here.
     */
    @JsonProperty(PROPERTY_AGE)
    private String age;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Avatar Location
     */
    public static final String PROPERTY_AVATAR_LOCATION = "avatarLocation";
    /**
     * The setter stores the given ContentLocation reference, so later changes to that object show
     * through this getter.
     */
    @JsonProperty(PROPERTY_AVATAR_LOCATION)
    private ContentLocation avatarLocation;

    public ContentLocation getAvatarLocation() {
        return avatarLocation;
    }

    public void setAvatarLocation(ContentLocation avatarLocation) {
        this.avatarLocation = avatarLocation;
    }

    /**
     * List of the device push tokens.
     */
    public static final String PROPERTY_DEVICE_APNS = "deviceAPNS";
    /**
     * The JSON key is "deviceAPNS" while the field is deviceAPNs; the annotation decides the key.
     * Unlike getChannelIds, this getter can return null.
     */
    @JsonProperty(PROPERTY_DEVICE_APNS)
    private ArrayList<String> deviceAPNs;

    public ArrayList<String> getDeviceAPNs() {
        return deviceAPNs;
    }

    public void setDeviceAPNs(ArrayList<String> deviceAPNs) {
        this.deviceAPNs = deviceAPNs;
    }

    /*
     * EMAIL
     */
    public static final String PROPERTY_EMAIL = "email";
    @JsonProperty(PROPERTY_EMAIL)
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /*
     * FACEBOOK FULL NAME
     */
    public static final String PROPERTY_FACEBOOK_FULL_NAME = "facebookFullname";
    /**
     * The stored key is spelled "facebookFullname" with a lower-case n, which differs from the
     * field name; documents must use this exact spelling to be read into this field.
     */
    @JsonProperty(PROPERTY_FACEBOOK_FULL_NAME)
    private String facebookFullName;

    public String getFacebookFullName() {
        return facebookFullName;
    }

    public void setFacebookFullName(String facebookFullName) {
        this.facebookFullName = facebookFullName;
    }

    /*
     * FACEBOOK ID
     */
    public static final String PROPERTY_FACEBOOK_ID = "facebookId";
    @JsonProperty(PROPERTY_FACEBOOK_ID)
    private String facebookId;

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    /*
     * FACEBOOK USER NAME
     */
    public static final String PROPERTY_FACEBOOK_USERNAME = "facebookUsername";
    @JsonProperty(PROPERTY_FACEBOOK_USERNAME)
    private String facebookUsername;

    public String getFacebookUsername() {
        return facebookUsername;
    }

    public void setFacebookUsername(String facebookUsername) {
        this.facebookUsername = facebookUsername;
    }

    /*
     * FULL NAME
     */
    public static final String PROPERTY_FULL_NAME = "fullName";
    @JsonProperty(PROPERTY_FULL_NAME)
    private String fullName;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /*
     * GENDER
     */
    public static final String PROPERTY_GENDER = "gender";
    @JsonProperty(PROPERTY_GENDER)
    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /*
     * GEO
     */
    public static final String PROPERTY_GEO = "geo";
    @JsonProperty(PROPERTY_GEO)
    private Geo geo;

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    /**
     * HANDLE
     * The Facebook user name is stored separately.
     */
    public static final String PROPERTY_HANDLE = "handle";
    /**
     * The handle is independent of facebookUsername, and setting one does not change the other.
     */
    @JsonProperty(PROPERTY_HANDLE)
    private String handle;

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public static final String PROPERTY_LAST_IP = "lastIP";
    /**
     * The address is kept as an unparsed string.
     */
    @JsonProperty(PROPERTY_LAST_IP)
    private String lastIP;

    public String getLastIP() {
        return lastIP;
    }

    public void setLastIP(String lastIP) {
        this.lastIP = lastIP;
    }

    public static final String PROPERTY_PHONE = "phone";
    @JsonProperty(PROPERTY_PHONE)
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /*
     * PRIVATE CHANNEL ID
     */
    public static final String PROPERTY_PRIVATE_CHANNEL_ID = "private_channel_id";
    /**
     * This key and public_channel_id use snake_case like the inherited channel_id, unlike the
     * camelCase keys elsewhere in this class.
     */
    @JsonProperty(PROPERTY_PRIVATE_CHANNEL_ID)
    private String privateChannelId;

    public String getPrivateChannelId() {
        return privateChannelId;
    }

    public void setPrivateChannelId(String privateChannelId) {
        this.privateChannelId = privateChannelId;
    }

    /*
     * PUBLIC CHANNEL ID
     */
    public static final String PROPERTY_PUBLIC_CHANNEL_ID = "public_channel_id";
    /**
     * Kept apart from the inherited channelIds list; this class never adds either channel id to
     * that list.
     */
    @JsonProperty(PROPERTY_PUBLIC_CHANNEL_ID)
    private String publicChannelId;

    public String getPublicChannelId() {
        return publicChannelId;
    }

    public void setPublicChannelId(String publicChannelId) {
        this.publicChannelId = publicChannelId;
    }

    /*
     * Registration Type
     */
    public static final String REGISTRATION_TYPE_AUTO = "auto";
    /**
     * These two constants are the defined registrationType values; the setter does not enforce
     * them.
     */
    public static final String REGISTRATION_TYPE_MANUAL = "manual";
    public static final String PROPERTY_REGISTRATION_TYPE = "registrationType";

    @JsonProperty(PROPERTY_REGISTRATION_TYPE)
    private String registrationType;

    public String getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public static final String PROPERTY_SUBSCRIPTION_CHANNELS = "subscription_channels";
    /**
     * Null until set or read; it does no defaulting like getChannelIds.
     */
    @JsonProperty(PROPERTY_SUBSCRIPTION_CHANNELS)
    private ArrayList<String> subscriptionChannels;

    public ArrayList<String> getSubscriptionChannels() {
        return subscriptionChannels;
    }

    public void setSubscriptionChannels(ArrayList<String> subscriptionChannels) {
        this.subscriptionChannels = subscriptionChannels;
    }

    /*
     * TWITTER
     */
    @JsonProperty(PROPERTY_TWITTER_ID)
    private String twitterId;
    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    /**
     * The Twitter key constants are declared further down; as compile-time constants they can be
     * used in these annotations before their declaration.
     */
    @JsonProperty(PROPERTY_TWITTER_NAME)
    private String twitterName;
    public String getTwitterName() {
        return twitterName;
    }

    public void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }

    /**
     * The JSON key is "twitterScreenName" with a capital N, which differs from the field name
     * twitterScreenname.
     */
    @JsonProperty(PROPERTY_TWITTER_SCREENNAME)
    private String twitterScreenname;
    public String getTwitterScreenname() {
        return twitterScreenname;
    }

    public void setTwitterScreenname(String twitterScreenname) {
        this.twitterScreenname = twitterScreenname;
    }

    //Twitter constants
    public static final String PROPERTY_TWITTER_ID = "twitterId";
    public static final String PROPERTY_TWITTER_NAME = "twitterName";
    public static final String PROPERTY_TWITTER_SCREENNAME = "twitterScreenName";

    /*
     * USER PREFS
     */
    public static final String PROPERTY_USER_PREFS = "userPrefs";
    /**
     * Nested preferences object; it is null until set or read, so callers must check it before
     * using its accessors.
     */
    @JsonProperty(PROPERTY_USER_PREFS)
    private UserPreferences userPrefs;

    public UserPreferences getUserPrefs() {
        return userPrefs;
    }

    public void setUserPrefs(UserPreferences userPrefs) {
        this.userPrefs = userPrefs;
    }

    /**
     * Constructor
     */
    public YovoClient() {
        // Sets docType to "YOVOClient"; when Jackson builds the object through this constructor, a
        // docType key in the JSON replaces it afterward.
        super("YOVOClient");
    }
}
