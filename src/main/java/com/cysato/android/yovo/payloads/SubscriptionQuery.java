/*
 * Carries the three identifiers of a subscription lookup, serialized as JSON through the annotated
 * fields or rendered by toString as a URL query string.
 */
package com.cysato.android.yovo.payloads;

import com.cysato.android.yovo.model.JSONModel;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SubscriptionQuery extends JSONModel {

	@JsonProperty("subscriptionId")
	private String subscriptionId;
	@JsonProperty("subscriberId")
	private String subscriberId;
	@JsonProperty("subscriptionType")
	private String subscriptionType;

	public SubscriptionQuery(String subscriptionId, String subscriberId,
			String subscriptionType) {
		super();
		this.subscriptionId = subscriptionId;
		this.subscriberId = subscriberId;
		this.subscriptionType = subscriptionType;
	}

	@Override
	public String toString() {
		// Builds "?subscriptionId=a&subscriberId=b&subscriptionType=c" with values appended raw:
		// nothing is URL-encoded, and a null field appears as the text null.
		StringBuilder sb = new StringBuilder("?");
		sb.append("subscriptionId").append("=").append(subscriptionId)
				.append("&");
		sb.append("subscriberId").append("=").append(subscriberId).append("&");
		sb.append("subscriptionType").append("=").append(subscriptionType);
		return sb.toString();
	}
}
