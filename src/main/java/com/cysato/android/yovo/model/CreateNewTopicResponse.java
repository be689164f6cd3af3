/*
 * Holds the response to creating a topic as three lists, of errors, photos and topics with photos,
 * each under its YOVO key.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * No ignoreUnknown annotation here, so with JSONModel's mapper an unexpected key fails parsing and
 * fromObject returns null.
 */
public class CreateNewTopicResponse extends JSONModel implements Serializable {

    public static final String PROPERTY_YOVO_ERROR = "YOVOError";
    public static final String PROPERTY_YOVO_PHOTO = "YOVOPhoto";
    public static final String PROPERTY_YOVO_TOPIC = "YOVOTopic";


    /**
     * A list is null when its key is absent, and a single object in place of an array becomes a
     * one-element list.
     */
    @JsonProperty(PROPERTY_YOVO_ERROR)
    private List<YovoError> yovoErrors;

    @JsonProperty(PROPERTY_YOVO_PHOTO)
    private List<YovoPhoto> yovoPhotos;

    @JsonProperty(PROPERTY_YOVO_TOPIC)
    private List<YovoTopicWithPhotos> yovoTopics;

    public CreateNewTopicResponse() {
    }

    public List<YovoTopicWithPhotos> getYovoTopics() {
        return yovoTopics;
    }

    public void setYovoTopics(List<YovoTopicWithPhotos> yovoTopics) {
        this.yovoTopics = yovoTopics;
    }

    public List<YovoPhoto> getYovoPhotos() {
        return yovoPhotos;
    }

    public void setYovoPhotos(List<YovoPhoto> yovoPhotos) {
        this.yovoPhotos = yovoPhotos;
    }

    public List<YovoError> getYovoErrors() {
        return yovoErrors;
    }

    public void setYovoErrors(List<YovoError> yovoErrors) {
        this.yovoErrors = yovoErrors;
    }
}
