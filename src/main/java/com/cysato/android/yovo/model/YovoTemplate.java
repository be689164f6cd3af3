/*
 * Holds the settings block that a topic carries under its template key, as a plain Jackson-mapped
 * bean. Each field is bound to a JSON key through the PROPERTY_ constants, so a constant and its
 * annotation must change together. Three nested YovoTemplatePage objects hold the cover, timeline
 * and end pages. All other members are getters and setters with no checks, so any value, including
 * null for the object fields, is stored as given.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * JSON carrying keys this class does not map still deserializes; the extra keys are dropped and do
 * not appear when the object is written back out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YovoTemplate implements Serializable{

    public static final String PROPERTY_DOC_TYPE = "docType";
    public static final String PROPERTY_VERSION = "version";
    public static final String PROPERTY_SUB_TITLE = "subTitle";
    public static final String PROPERTY_EXPOSE_AUTHORS = "exposeAuthors";
    public static final String PROPERTY_PRIVACY_MODE = "privacyMode";
    public static final String PROPERTY_CONTENT_EXPIRATION = "contentExpiration";
    public static final String PROPERTY_INACTIVITY_EXPIRATION = "inactivityExpiration";
    public static final String PROPERTY_ALLOW_ANNOTATION = "allowAnnotation";
    public static final String PROPERTY_ALLOW_COMMENTS = "allowComments";
    public static final String PROPERTY_MIN_TITLE_VIEW_DURATION = "minTitleViewDuration";
    public static final String PROPERTY_MIN_MEDIA_VIEW_DURATION = "minMediaViewDuration";
    public static final String PROPERTY_MIN_COMMENT_VIEW_DURATION = "minCommentViewDuration";
    public static final String PROPERTY_COVER_PAGE = "coverPage";
    public static final String PROPERTY_TIMELINE_PAGE = "timelinePage";
    public static final String PROPERTY_END_PAGE = "endPage";
    public static final String PROPERTY_CAROUSEL_END_TEXT = "carouselEndText";

    /**
     * Codes for privacyMode, kept as strings to match that field's String type. Nothing in this
     * class checks that privacyMode holds one of them, so any string is accepted.
     */
    public static final String PRIVACY_MODE_PUBLIC = "_9000";
    public static final String PRIVACY_MODE_VIEW_ONLY = "_9001";
    public static final String PRIVACY_MODE_INVITATION = "_9002";
    public static final String PRIVACY_MODE_GEO_LOCKED = "_9003";
    public static final String PRIVACY_MODE_CUSTOM = "_9009";

    @JsonProperty(PROPERTY_DOC_TYPE)
    private String docType;

    @JsonProperty(PROPERTY_VERSION)
    private String version;

    @JsonProperty(PROPERTY_SUB_TITLE)
    private String subTitle;

    @JsonProperty(PROPERTY_EXPOSE_AUTHORS)
    private String exposeAuthors;

    @JsonProperty(PROPERTY_PRIVACY_MODE)
    private String privacyMode;

    /**
     * Primitive fields such as this one hold 0 or false when their key is absent from the JSON, so
     * a missing value cannot be told apart from an explicit zero or false.
     */
    @JsonProperty(PROPERTY_CONTENT_EXPIRATION)
    private long contentExpiration;

    @JsonProperty(PROPERTY_INACTIVITY_EXPIRATION)
    private int inactivityExpiration;

    @JsonProperty(PROPERTY_ALLOW_ANNOTATION)
    private boolean allowAnnotation;

    @JsonProperty(PROPERTY_ALLOW_COMMENTS)
    private boolean allowComments;

    @JsonProperty(PROPERTY_MIN_TITLE_VIEW_DURATION)
    private int minTitleViewDuration;

    @JsonProperty(PROPERTY_MIN_MEDIA_VIEW_DURATION)
    private int minMediaViewDuration;

    @JsonProperty(PROPERTY_MIN_COMMENT_VIEW_DURATION)
    private int minCommentViewDuration;

    /**
     * The three page objects stay null when their keys are absent, so callers must check for null
     * before reading page content.
     */
    @JsonProperty(PROPERTY_TIMELINE_PAGE)
    private YovoTemplatePage timelinePage;

    @JsonProperty(PROPERTY_COVER_PAGE)
    private YovoTemplatePage coverPage;

    @JsonProperty(PROPERTY_END_PAGE)
    private YovoTemplatePage endPage;

    /**
     * Bound to the JSON key carouselEndText, although the field and its accessors use the name
     * EndPage. Search for the key, not the field name, when tracing this value through stored
     * documents.
     */
    @JsonProperty(PROPERTY_CAROUSEL_END_TEXT)
    private String carouselEndPage;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getExposeAuthors() {
        return exposeAuthors;
    }

    public void setExposeAuthors(String exposeAuthors) {
        this.exposeAuthors = exposeAuthors;
    }

    public String getPrivacyMode() {
        return privacyMode;
    }

    public void setPrivacyMode(String privacyMode) {
        this.privacyMode = privacyMode;
    }

    public long getContentExpiration() {
        return contentExpiration;
    }

    public void setContentExpiration(long contentExpiration) {
        this.contentExpiration = contentExpiration;
    }

    public int getInactivityExpiration() {
        return inactivityExpiration;
    }

    public void setInactivityExpiration(int inactivityExpiration) {
        this.inactivityExpiration = inactivityExpiration;
    }

    public boolean isAllowAnnotation() {
        return allowAnnotation;
    }

    public void setAllowAnnotation(boolean allowAnnotation) {
        this.allowAnnotation = allowAnnotation;
    }

    public boolean isAllowComments() {
        return allowComments;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
    }

    public int getMinTitleViewDuration() {
        return minTitleViewDuration;
    }

    public void setMinTitleViewDuration(int minTitleViewDuration) {
        this.minTitleViewDuration = minTitleViewDuration;
    }

    public int getMinMediaViewDuration() {
        return minMediaViewDuration;
    }

    public void setMinMediaViewDuration(int minMediaViewDuration) {
        this.minMediaViewDuration = minMediaViewDuration;
    }

    public int getMinCommentViewDuration() {
        return minCommentViewDuration;
    }

    public void setMinCommentViewDuration(int minCommentViewDuration) {
        this.minCommentViewDuration = minCommentViewDuration;
    }

    public YovoTemplatePage getTimelinePage() {
        return timelinePage;
    }

    public void setTimelinePage(YovoTemplatePage timelinePage) {
        this.timelinePage = timelinePage;
    }

    public YovoTemplatePage getCoverPage() {
        return coverPage;
    }

    public void setCoverPage(YovoTemplatePage coverPage) {
        this.coverPage = coverPage;
    }

    public YovoTemplatePage getEndPage() {
        return endPage;
    }

    public void setEndPage(YovoTemplatePage endPage) {
        this.endPage = endPage;
    }

    public String getCarouselEndPage() {
        return carouselEndPage;
    }

    public void setCarouselEndPage(String carouselEndPage) {
        this.carouselEndPage = carouselEndPage;
    }
}
