/*
 * Carries a user's topics as two lists, favorites and discovery, each holding topics with their
 * photos.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Without ignoreUnknown, an extra key fails parsing through JSONModel's mapper, and an absent key
 * leaves its list null.
 */
public class GetUserTopicsResponse extends JSONModel implements Serializable {

    public static final String PROPERTY_FAVORITES = "favorites";
    public static final String PROPERTY_DISCOVERY = "discovery";

    @JsonProperty(PROPERTY_FAVORITES)
    private List<YovoTopicWithPhotos> favorites;

    @JsonProperty(PROPERTY_DISCOVERY)
    private List<YovoTopicWithPhotos> discovery;

    public GetUserTopicsResponse() {
    }

    public List<YovoTopicWithPhotos> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<YovoTopicWithPhotos> favorites) {
        this.favorites = favorites;
    }

    public List<YovoTopicWithPhotos> getDiscovery() {
        return discovery;
    }

    public void setDiscovery(List<YovoTopicWithPhotos> discovery) {
        this.discovery = discovery;
    }
}
