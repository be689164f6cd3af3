/*
 * Read-only Jackson model of one service alert: Jackson fills the private fields through their
 * keys, and the getters return them unchanged. The dates stay as the server's strings and are not
 * parsed here.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A service alert from AppConfiguration, active between startDate and endDate. A positive outage
 * or update makes it an outage or update alert. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YovoAlert implements Serializable {

    /**
     * Constants, so the annotations and any other user of the JSON spell each key the same way.
     */
    public static final String PROPERTY_IDENTIFIER = "identifier";
    public static final String PROPERTY_MESSAGE = "message";
    public static final String PROPERTY_URL = "url";
    public static final String PROPERTY_START_DATE = "startDate";
    public static final String PROPERTY_END_DATE = "endDate";
    public static final String PROPERTY_OUTAGE = "outage";
    public static final String PROPERTY_UPDATE = "update";

    @JsonProperty(PROPERTY_IDENTIFIER)
    private String identifier;

    @JsonProperty(PROPERTY_MESSAGE)
    private String message;

    @JsonProperty(PROPERTY_URL)
    private String url;

    @JsonProperty(PROPERTY_START_DATE)
    private String startDate;

    @JsonProperty(PROPERTY_END_DATE)
    private String endDate;

    /**
     * A missing outage key leaves the int at 0, which is not positive and so not an outage; update
     * behaves the same.
     */
    @JsonProperty(PROPERTY_OUTAGE)
    private int outage;

    @JsonProperty(PROPERTY_UPDATE)
    private int update;

    /**
     * There are no setters, so after deserialization these values only change through reflection.
     */
    public String getIdentifier() {
        return identifier;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getOutage() {
        return outage;
    }

    public int getUpdate() {
        return update;
    }
}
