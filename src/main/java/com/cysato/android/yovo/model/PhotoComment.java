/*
 * Extends ChannelMessage with the YOVOClient object sent with a photo comment; unknown JSON keys
 * are ignored.
 */
package com.cysato.android.yovo.model;

import com.cysato.android.yovo.payloads.ChannelMessage;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoComment extends ChannelMessage {

    public static final String PROPERTY_YOVO_CLIENT = "YOVOClient";

    @JsonProperty(PROPERTY_YOVO_CLIENT)
    private YovoClient yovoClient;


    /**
     * Used by Jackson; yovoClient stays null until set.
     */
    public PhotoComment() {
    }

    public YovoClient getYovoClient() {
        return yovoClient;
    }

    public void setYovoClient(YovoClient yovoClient) {
        this.yovoClient = yovoClient;
    }
}
