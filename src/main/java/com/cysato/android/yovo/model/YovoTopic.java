/*
 * Models a topic document on top of YovoCBLModel, adding its channel, hashtag, membership,
 * ownership, privacy flags and a nested YovoTemplate, all bound to JSON keys through the PROPERTY_
 * constants. create() gives a new topic its identity. A random UUID becomes both the prefixed
 * document id and the bare channel identifier, and it is placed first in the inherited channel
 * list. Equality and hashing rest only on channelIdentifier and topicHashtag. Four @JsonIgnore
 * fields hold state that lives only on the in-memory object.
 */
package com.cysato.android.yovo.model;

import com.cysato.android.yovo.util2.Logger;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YovoTopic extends YovoCBLModel implements Serializable{

    public static final String PROPERTY_CHANNEL_IDENTIFIER = "channelIdentifier";
    public static final String PROPERTY_REQUIRE_BLUR = "requireBlur";
    public static final String PROPERTY_REQUIRE_FENCE = "requireFence";
    public static final String PROPERTY_REQUIRE_OWNER_TO_POST_COMMENT = "requireOwnerToPostComment";
    public static final String PROPERTY_REQUIRE_OWNER_TO_POST_YOVO = "requireOwnerToPostYovo";
    public static final String PROPERTY_TOPIC_HASHTAG = "topicHashtag";
    public static final String PROPERTY_TOPIC_MEMBERS = "topicMembers";
    public static final String PROPERTY_TOPIC_OWNERS = "topicOwners";
    public static final String PROPERTY_TOPIC_PRIVACY = "topicPrivacy";
    public static final String PROPERTY_YOVO_TEMPLATE = "YOVOTemplate";
    public static final String PROPERTY_CONTENT_EXPIRATION_DATE = "contentExpirationDate";
    public static final String PROPERTY_CONTENT_EXPIRATION_DURATION = "contentExpirationDuration";
    public static final String PROPERTY_CONTENT_CREATION_DATE = "contentCreationDate";
    public static final String PROPERTY_TOPIC_PUBLIC_URL = "topicPublicURL";

    /**
     * Prefix for the document ids built in create(); the channel identifier uses the same UUID
     * without it.
     */
    public static final String TOPIC_ID_PREFIX = "TOPIC_";

    @JsonProperty(PROPERTY_CHANNEL_IDENTIFIER)
    private String channelIdentifier;

    /**
     * The require flags and topicPrivacy are ints rather than booleans. Nothing here limits their
     * range, and an absent key leaves 0.
     */
    @JsonProperty(PROPERTY_REQUIRE_BLUR)
    private int requireBlur;

    @JsonProperty(PROPERTY_REQUIRE_FENCE)
    private int requireFence;

    @JsonProperty(PROPERTY_REQUIRE_OWNER_TO_POST_COMMENT)
    private int requireOwnerToPostComment;

    @JsonProperty(PROPERTY_REQUIRE_OWNER_TO_POST_YOVO)
    private int requireOwnerToPostYovo;

    @JsonProperty(PROPERTY_TOPIC_HASHTAG)
    private String topicHashtag;

    @JsonProperty(PROPERTY_TOPIC_PRIVACY)
    private int topicPrivacy;

    /**
     * The setters store the list reference and the getters return it, so edits made through a
     * getter's result change this topic. Both lists stay null when their key is absent.
     */
    @JsonProperty(PROPERTY_TOPIC_MEMBERS)
    private List<String> topicMembers;

    @JsonProperty(PROPERTY_TOPIC_OWNERS)
    private List<ContentAuthor> topicOwners;

    @JsonProperty(PROPERTY_YOVO_TEMPLATE)
    private YovoTemplate yovoTemplate;

    @JsonProperty(PROPERTY_CONTENT_EXPIRATION_DATE)
    private String contentExpirationDate;

    @JsonProperty(PROPERTY_CONTENT_EXPIRATION_DURATION)
    private String contentExpirationDuration;

    @JsonProperty(PROPERTY_CONTENT_CREATION_DATE)
    private String contentCreationDate;

    @JsonProperty(PROPERTY_TOPIC_PUBLIC_URL)
    private String topicPublicURL;

    @JsonIgnore
    private boolean createAStory;

    @JsonIgnore
    private boolean listItemOpen;

    @JsonIgnore
    private boolean favorite;

    @JsonIgnore
    private String sectionHeaderText;

    public YovoTopic() {
        super("YOVOTopic");
    }

    public String getChannelIdentifier() {
        return channelIdentifier;
    }

    public void setChannelIdentifier(String channelIdentifier) {
        this.channelIdentifier = channelIdentifier;
    }

    public String getContentCreationDate() {
        return contentCreationDate;
    }

    public void setContentCreationDate(String contentCreationDate) {
        this.contentCreationDate = contentCreationDate;
    }

    public String getContentExpirationDate() {
        return contentExpirationDate;
    }

    public void setContentExpirationDate(String contentExpirationDate) {
        this.contentExpirationDate = contentExpirationDate;
    }

    public String getContentExpirationDuration() {
        return contentExpirationDuration;
    }

    public void setContentExpirationDuration(String contentExpirationDuration) {
        this.contentExpirationDuration = contentExpirationDuration;
    }

    public int getRequireBlur() {
        return requireBlur;
    }

    public void setRequireBlur(int requireBlur) {
        this.requireBlur = requireBlur;
    }

    public int getRequireFence() {
        return requireFence;
    }

    public void setRequireFence(int requireFence) {
        this.requireFence = requireFence;
    }

    public int getRequireOwnerToPostComment() {
        return requireOwnerToPostComment;
    }

    public void setRequireOwnerToPostComment(int requireOwnerToPostComment) {
        this.requireOwnerToPostComment = requireOwnerToPostComment;
    }

    public int getRequireOwnerToPostYovo() {
        return requireOwnerToPostYovo;
    }

    public void setRequireOwnerToPostYovo(int requireOwnerToPostYovo) {
        this.requireOwnerToPostYovo = requireOwnerToPostYovo;
    }

    /**
     * Returns the hashtag with each line feed turned into a space; for example "#trip\nday"
     * becomes "#trip day", and a null hashtag stays null. The stored field is left unchanged, so
     * equals, hashCode and printToLog still see the original line feeds.
     */
    public String getTopicHashtag() {
        return topicHashtag == null ? null : topicHashtag.replace("\n", " ");
    }

    public void setTopicHashtag(String topicHashtag) {
        this.topicHashtag = topicHashtag;
    }

    public List<String> getTopicMembers() {
        return topicMembers;
    }

    public void setTopicMembers(List<String> topicMembers) {
        this.topicMembers = topicMembers;
    }

    public List<ContentAuthor> getTopicOwners() {
        return topicOwners;
    }

    public void setTopicOwners(List<ContentAuthor> topicOwners) {
        this.topicOwners = topicOwners;
    }

    public int getTopicPrivacy() {
        return topicPrivacy;
    }

    public void setTopicPrivacy(int topicPrivacy) {
        this.topicPrivacy = topicPrivacy;
    }

    public YovoTemplate getYovoTemplate() {
        return yovoTemplate;
    }

    public void setYovoTemplate(YovoTemplate yovoTemplate) {
        this.yovoTemplate = yovoTemplate;
    }

    /**
     * Gives the topic a fresh identity. With a UUID of 123e4567-e89b-12d3-a456-426614174000, the
     * document id becomes TOPIC_123e4567-e89b-12d3-a456-426614174000 and channelIdentifier gets
     * the UUID alone. That UUID is also inserted at index 0 of the channel list, shifting any
     * existing entries back by one.
     */
    @Override
    public void create() {
        UUID topicId = UUID.randomUUID();
        createWithId(TOPIC_ID_PREFIX + topicId);
        // Assigned only after createWithId returns, so that call runs with whatever
        // channelIdentifier held before.
        channelIdentifier = topicId.toString();

        ArrayList<String> channelIds = getChannelIds();
        channelIds.add(0, topicId.toString());
        // Writing the list back keeps the update correct whether or not getChannelIds hands out
        // the stored list itself.
        setChannelIds(channelIds);
    }

    /**
     * Two topics are equal when channelIdentifier and topicHashtag both match, with null matching
     * null. Every other field, including inherited ones, is ignored. Because the check uses
     * instanceof, a YovoTopicWithPhotos can equal a plain YovoTopic that has the same two values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YovoTopic)) return false;

        YovoTopic that = (YovoTopic) o;

        if (channelIdentifier != null ? !channelIdentifier.equals(that.channelIdentifier) : that.channelIdentifier != null)
            return false;
        if (topicHashtag != null ? !topicHashtag.equals(that.topicHashtag) : that.topicHashtag != null)
            return false;

        return true;
    }

    /**
     * Combines the same two fields as equals, so equal topics hash alike. A topic with both fields
     * null hashes to 0, and one with only a null hashtag hashes to 31 times the hash of its
     * channel identifier.
     */
    @Override
    public int hashCode() {
        int result = channelIdentifier != null ? channelIdentifier.hashCode() : 0;
        result = 31 * result + (topicHashtag != null ? topicHashtag.hashCode() : 0);
        return result;
    }

    /**
     * Writes a separator, then the inherited fields through the parent's printToLog, then the raw
     * hashtag and channel identifier. All lines go out at error level through Logger under TAG,
     * which this class does not declare itself.
     */
    public void printToLog() {
        Logger.error(TAG, "===================================================");
        super.printToLog("YOVOTopic");
        Logger.error(TAG, "YOVOTopic -- topicHashtag: " + topicHashtag);
        Logger.error(TAG, "YOVOTopic -- channelIdentifier: " + channelIdentifier);
    }

    public String getTopicPublicURL() {
        return topicPublicURL;
    }

    public void setTopicPublicURL(String topicPublicURL) {
        this.topicPublicURL = topicPublicURL;
    }

    public String getSectionHeaderText() {
        return sectionHeaderText;
    }

    public void setSectionHeaderText(String sectionHeaderText) {
        this.sectionHeaderText = sectionHeaderText;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isCreateAStory() {
        return createAStory;
    }

    public void setCreateAStory(boolean createAStory) {
        this.createAStory = createAStory;
    }

    public boolean isListItemOpen() {
        return listItemOpen;
    }

    public void setListItemOpen(boolean listItemOpen) {
        this.listItemOpen = listItemOpen;
    }
}
