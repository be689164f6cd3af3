/*
 * Extends YovoTopic with a list of photos under the YOVOPhoto key. convertToYovoTopic turns it
 * into a plain YovoTopic by writing it out with asJSON and reading that back through fromObject.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YovoTopicWithPhotos extends YovoTopic implements Serializable {

    public static final String PROPERTY_YOVO_PHOTO = "YOVOPhoto";

    @JsonProperty(PROPERTY_YOVO_PHOTO)
    private List<YovoPhoto> yovoPhotos;

    public List<YovoPhoto> getYovoPhotos() {
        return yovoPhotos;
    }

    public void setYovoPhotos(List<YovoPhoto> yovoPhotos) {
        this.yovoPhotos = yovoPhotos;
    }

    public YovoTopic convertToYovoTopic() {
        return fromObject(asJSON(), YovoTopic.class);
    }

    /**
     * Photos play no part in equality or hashing; both methods delegate to YovoTopic.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
