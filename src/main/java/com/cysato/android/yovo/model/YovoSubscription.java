/*
 * Models a subscription document of type "YOVOSubscription" that links a subscriber id to a
 * subscription id with a numeric type code. It adds these three Jackson-mapped fields to the
 * YovoCBLModel metadata and passes them through unchanged.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class YovoSubscription extends YovoCBLModel {

    public static final String PROPERTY_SUBSCRIBER_ID = "subscriberId";
    public static final String PROPERTY_SUBSCRIPTION_ID = "subscriptionId";
    public static final String PROPERTY_SUBSCRIPTION_TYPE = "subscriptionType";
    public static final String TAG = YovoSubscription.class.getSimpleName();

    @JsonProperty(PROPERTY_SUBSCRIBER_ID)
    private String subscriberId;

    @JsonProperty(PROPERTY_SUBSCRIPTION_ID)
    private String subscriptionId;

    /**
     * A boxed Integer, so a document read without this key leaves it null; unboxing the result of
     * getSubscriptionType() into an int then throws a NullPointerException.
     */
    @JsonProperty(PROPERTY_SUBSCRIPTION_TYPE)
    private Integer subscriptionType;

    public YovoSubscription() {
        // Sets docType to "YOVOSubscription"; a docType key read from JSON afterward replaces it.
        super("YOVOSubscription");
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public Integer getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(Integer subscriptionType) {
        this.subscriptionType = subscriptionType;
    }
}
