/*
 * Describes one page of a template: foreground and thumbnail content locations, a list of text
 * entries and a minimum view duration, each bound to a JSON key by the PROPERTY_ constants. Its
 * members are plain getters and setters that store whatever is passed, including null.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike YovoTemplate, this class has no ignoreUnknown annotation, so whether an unexpected key
 * fails deserialization depends on how the ObjectMapper is configured.
 */
public class YovoTemplatePage implements Serializable {

    public static final String PROPERTY_CONTENT_LOCATION_FG = "contentLocationFG";
    public static final String PROPERTY_CONTENT_LOCATION_THUMBNAIL = "contentLocationThumbnail";
    public static final String PROPERTY_CONTENT_TEXT_DATA = "contentTextData";
    /**
     * The JSON key spells Coverpage with a lower-case p, unlike the field name.
     */
    public static final String PROPERTY_MIN_COVER_PAGE_VIEW_DURATION = "minCoverpageViewDuration";

    @JsonProperty(PROPERTY_CONTENT_LOCATION_FG)
    private ContentLocation contentLocationFG;

    @JsonProperty(PROPERTY_CONTENT_LOCATION_THUMBNAIL)
    private ContentLocation contentLocationThumbnail;

    /**
     * Stays null, not empty, when the key is absent from the JSON.
     */
    @JsonProperty(PROPERTY_CONTENT_TEXT_DATA)
    private List<ContentTextData> contentTextDataList;

    @JsonProperty(PROPERTY_MIN_COVER_PAGE_VIEW_DURATION)
    private int minCoverPageViewDuration;

    public ContentLocation getContentLocationFG() {
        return contentLocationFG;
    }

    public void setContentLocationFG(ContentLocation contentLocationFG) {
        this.contentLocationFG = contentLocationFG;
    }

    public ContentLocation getContentLocationThumbnail() {
        return contentLocationThumbnail;
    }

    public void setContentLocationThumbnail(ContentLocation contentLocationThumbnail) {
        this.contentLocationThumbnail = contentLocationThumbnail;
    }

    public List<ContentTextData> getContentTextDataList() {
        return contentTextDataList;
    }

    public void setContentTextDataList(List<ContentTextData> contentTextDataList) {
        this.contentTextDataList = contentTextDataList;
    }

    public int getMinCoverPageViewDuration() {
        return minCoverPageViewDuration;
    }

    public void setMinCoverPageViewDuration(int minCoverPageViewDuration) {
        this.minCoverPageViewDuration = minCoverPageViewDuration;
    }

}
