/*
 * Holds one channel message as a JSON model: channel identifier, message type, public channel id,
 * photo document id and comment, each mapped by @JsonProperty to the key in its PROPERTY_
 * constant. The TYPE_ constants are the message type strings the class defines, but nothing here
 * checks that messageType is one of them. Instances are either built empty or filled through the
 * constructors, and every field can be changed later through its setter.
 */
package com.cysato.android.yovo.payloads;

import com.cysato.android.yovo.model.JSONModel;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ChannelMessage extends JSONModel {

	public static final String PROPERTY_CHANNEL_IDENTIFIER = "channelIdentifier";
	public static final String PROPERTY_MESSAGE_TYPE = "messageType";
	public static final String PROPERTY_PUBLIC_CHANNEL_ID = "public_channel_id";
	public static final String PROPERTY_PHOTO_DOC_ID = "photoDocId";
	public static final String PROPERTY_COMMENT = "comment";

	/**
	 * Type values are strings and are stored unchanged in messageType, so callers compare them as
	 * strings.
	 */
	public static final String TYPE_BUMP_ON = "_2000";
	public static final String TYPE_BUMP_OFF = "_2001";
	public static final String TYPE_COMMENT = "_2002";
	public static final String TYPE_REPORT = "_2003";

	@JsonProperty(PROPERTY_CHANNEL_IDENTIFIER)
	private String channelIdentifier;

	@JsonProperty(PROPERTY_MESSAGE_TYPE)
	private String messageType;

	@JsonProperty(PROPERTY_PUBLIC_CHANNEL_ID)
	private String publicChannelId;

	@JsonProperty(PROPERTY_PHOTO_DOC_ID)
	private String photoDocId;

	@JsonProperty(PROPERTY_COMMENT)
	private String comment;

	/**
	 * Leaves every field null, and gives Jackson the no-argument constructor it needs to build
	 * instances when reading JSON.
	 */
	public ChannelMessage() {
	}

	public ChannelMessage(String channelIdentifier, String messageType,
			String publicChannelId, String photoDocId) {
		// The four-argument form stores an empty comment rather than null, so getComment returns
		// "" for messages built this way.
		this(channelIdentifier, messageType, publicChannelId, photoDocId, "");
	}

	public ChannelMessage(String channelIdentifier, String messageType,
			String publicChannelId, String photoDocId, String comment) {
		this.channelIdentifier = channelIdentifier;
		this.messageType = messageType;
		this.publicChannelId = publicChannelId;
		this.photoDocId = photoDocId;
		this.comment = comment;
	}

	public String getChannelIdentifier() {
		return channelIdentifier;
	}

	public void setChannelIdentifier(String channelIdentifier) {
		this.channelIdentifier = channelIdentifier;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getPublicChannelId() {
		return publicChannelId;
	}

	public void setPublicChannelId(String publicChannelId) {
		this.publicChannelId = publicChannelId;
	}

	public String getPhotoDocId() {
		return photoDocId;
	}

	public void setPhotoDocId(String photoDocId) {
		this.photoDocId = photoDocId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
