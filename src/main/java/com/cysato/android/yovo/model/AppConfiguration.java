/*
 * Holds app settings read from JSON: a how-to URL string and a list of YovoAlert entries, both
 * null when their keys are absent.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfiguration extends JSONModel implements Serializable {

    /**
     * Jackson uses these dotted keys as literal property names, not as nested paths.
     */
    public static final String HOW_TO_URL = "YOVO.howtoURL";
    public static final String YOVO_ALERTS = "YOVO.alerts";

    @JsonProperty(HOW_TO_URL)
    private String howToUrl;

    @JsonProperty(YOVO_ALERTS)
    private List<YovoAlert> yovoAlerts;

    public String getHowToUrl() {
        return howToUrl;
    }

    public void setHowToUrl(String howToUrl) {
        this.howToUrl = howToUrl;
    }

    public List<YovoAlert> getYovoAlerts() {
        return yovoAlerts;
    }

    public void setYovoAlerts(List<YovoAlert> yovoAlerts) {
        this.yovoAlerts = yovoAlerts;
    }
}
