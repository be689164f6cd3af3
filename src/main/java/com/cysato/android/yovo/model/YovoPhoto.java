/*
 * Models a photo post document of type "YOVOPhoto": where its image files live (main, foreground
 * and thumbnail locations), who published it, creation and expiration strings, overlay text,
 * comments and stats. The four-argument constructor builds a new post by pointing the main and
 * foreground locations at the same bucket and file and attaching the channel list and author.
 * contentFence is kept as a string and converted through BooleanStringUtils in both directions.
 * imageLoadingTime is left out of JSON, and the other accessors pass values through unchanged.
 */
package com.cysato.android.yovo.model;

import com.cysato.android.yovo.util.BooleanStringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the YOVOPhoto item.
 */
public class YovoPhoto extends YovoCBLModel implements Serializable {

	/*
	 * Fields
	 */
	public static final String PROPERTY_CONTENT_AUTHOR = "contentAuthor";
	public static final String PROPERTY_CONTENT_CREATION_DATE = "contentCreationDate";
	public static final String PROPERTY_CONTENT_EXPIRATION_DATE = "contentExpirationDate";
	public static final String PROPERTY_CONTENT_EXPIRATION_DURATION = "contentExpirationDuration";
    public static final String PROPERTY_CONTENT_FENCE = "contentFence";
    public static final String PROPERTY_CONTENT_LOCATION = "contentLocation";
	public static final String PROPERTY_CONTENT_LOCATION_FG = "contentLocationFG";
	public static final String PROPERTY_CONTENT_LOCATION_THUMBNAIL = "contentLocationThumbnail";
	public static final String PROPERTY_CONTENT_SUBTEXT = "contentSubText";
	public static final String PROPERTY_CONTENT_SUBTEXT_COLOR = "contentSubTextColor";
    public static final String PROPERTY_CONTENT_TEXT_DATA = "contentTextData";
	public static final String PROPERTY_CONTENT_TYPE = "contentType";
    public static final String PROPERTY_PHOTO_COMMENTS = "photoComments";
    public static final String PROPERTY_PHOTO_STATS = "photoStats";
	public static final String PROPERTY_PUBLISHER_ID = "publisherId";
	
	@JsonProperty(PROPERTY_CONTENT_AUTHOR)
	private ContentAuthor contentAuthor;
	@JsonProperty(PROPERTY_CONTENT_CREATION_DATE)
	private String contentCreationDate;
	@JsonProperty(PROPERTY_CONTENT_EXPIRATION_DATE)
	private String contentExpirationDate;
	@JsonProperty(PROPERTY_CONTENT_EXPIRATION_DURATION)
	private String contentExpirationDuration;
	@JsonProperty(PROPERTY_CONTENT_LOCATION_THUMBNAIL)
	private ContentLocation contentLocationThumbnail;
    /**
     * The content type is a free-form string, and no values are checked here.
     */
    @JsonProperty(PROPERTY_CONTENT_TYPE)
	private String contentType;
	@JsonProperty(PROPERTY_CONTENT_TEXT_DATA)
	private List<ContentTextData> contentTextDataList;
    @JsonProperty(PROPERTY_PUBLISHER_ID)
	private String publisherId;
    @JsonProperty(PROPERTY_PHOTO_COMMENTS)
    private List<PhotoComment> photoComments;
    @JsonProperty(PROPERTY_PHOTO_STATS)
    private PhotoStats photoStats;

    // Not serialized
    @JsonIgnore
	private long imageLoadingTime;

    // Stored as a string; see convertContentFenceToBoolean()
    @JsonProperty(PROPERTY_CONTENT_FENCE)
    private String contentFence;
    @JsonProperty(PROPERTY_CONTENT_LOCATION_FG)
    private ContentLocation contentLocationFG;
    @JsonProperty(PROPERTY_CONTENT_LOCATION)
    private ContentLocation contentLocation;

    /*
     * Constructor
     */
	public YovoPhoto() {
		super("YOVOPhoto");
	}
	
	/**
	 * Constructor
	 * @param bucket The bucket name
	 * @param filename The name of the file
	 */
	public YovoPhoto(String bucket, String filename, ArrayList<String> channelIdList, ContentAuthor publisherContentAuthor) {
		// Runs the no-argument constructor first so docType becomes "YOVOPhoto" and the base class
		// sets up its empty channel list, which the next line replaces.
		this();

		// The caller's list object itself is stored, so later changes the caller makes to it show
		// up here; passing null makes getChannelIds return a new empty list on each call.
		setChannelIds(channelIdList); //set channels
		
		//set the location fields to the passed in data
		contentLocationFG = new ContentLocation();
		// Two separate ContentLocation objects get the same bucket and file, so changing one later
		// leaves the other as it was.
		contentLocationFG.setBucketName(bucket);
		contentLocationFG.setFileName(filename);
		
		contentLocation = new ContentLocation();
		contentLocation.setBucketName(bucket);
		contentLocation.setFileName(filename);

		// The thumbnail location, dates, content type and publisherId are left null by this
		// constructor.
		setContentAuthor(publisherContentAuthor);
	}
	
	public ContentAuthor getContentAuthor() {
        return contentAuthor;
    }
	public void setContentAuthor(ContentAuthor contentAuthor) {
        this.contentAuthor = contentAuthor;
    }
	
	public String getContentCreationDate() {
		return contentCreationDate;
	}
	public void setContentCreationDate(String contentCreationDate) {
		this.contentCreationDate = contentCreationDate;
	}
	
	public String getContentExpirationDate() {
		return contentExpirationDate;
	}	
	public void setContentExpirationDate(String contentExpirationDate) {
		this.contentExpirationDate = contentExpirationDate;
	}

	public String getContentExpirationDuration() {
		return contentExpirationDuration;
	}
	public void setContentExpirationDuration(String contentExpirationDuration) {
		this.contentExpirationDuration = contentExpirationDuration;
	}
	
	public ContentLocation getContentLocation() {
		return contentLocation;
	}
	public void setContentLocation(ContentLocation contentLocation) {
		this.contentLocation = contentLocation;
	}
	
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

    /**
     * Deprecated only at the accessor level; the backing field still has a JSON key, so the
     * subtext keeps being read and written.
     */
    @Deprecated
	public String getContentSubtext() {
		return contentSubtext;
	}

    @Deprecated
	public void setContentSubtext(String contentSubtext) {
		this.contentSubtext = contentSubtext;
	}

	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public String getPublisherId() {
		return publisherId;
	}
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}
	
	/**
	 * Stats and the comment list are null until set or read; nothing here creates defaults.
	 */
	public PhotoStats getPhotoStats() {
		return photoStats;
	}
	public void setPhotoStats(PhotoStats photoStats) {
		this.photoStats = photoStats;
	}
	
	public long getImageLoadingTime() {
		return imageLoadingTime;
	}
	public void setImageLoadingTime(long imageLoadingTime) {
		this.imageLoadingTime = imageLoadingTime;
	}

    public String getContentFence() {
        return contentFence;
    }

    public void setContentFence(String contentFence) {
        this.contentFence = contentFence;
    }

    /**
     * Converts the contentFence string to a boolean.
     */
    public boolean convertContentFenceToBoolean() {
        // The raw string stays available through getContentFence, and BooleanStringUtils.isTrue
        // decides which strings count as true.
        return BooleanStringUtils.isTrue(contentFence);
    }

    public void setContentFenceBoolean(Boolean isContentFence) {
        // The Boolean argument is unboxed, so passing null throws a NullPointerException; the
        // stored string is whatever toBoolString produces.
        contentFence = BooleanStringUtils.toBoolString(isContentFence.booleanValue());
    }

    @Deprecated
    public String getContentSubtextColor() {
        return contentSubtextColor;
    }

    @Deprecated
    public void setContentSubtextColor(String contentSubtextColor) {
        this.contentSubtextColor = contentSubtextColor;
    }

    /**
     * These two fields still carry JSON keys, so the color and subtext values survive a round trip
     * even though their accessors are deprecated.
     */
    @JsonProperty(PROPERTY_CONTENT_SUBTEXT_COLOR)
    private String contentSubtextColor;

    @JsonProperty(PROPERTY_CONTENT_SUBTEXT)
    private String contentSubtext;

    public List<PhotoComment> getPhotoComments() {
        return photoComments;
    }

    public void setPhotoComments(List<PhotoComment> photoComments) {
        this.photoComments = photoComments;
    }

    public List<ContentTextData> getContentTextDataList() {
        return contentTextDataList;
    }

    public void setContentTextDataList(List<ContentTextData> contentTextDataList) {
        this.contentTextDataList = contentTextDataList;
    }
}
