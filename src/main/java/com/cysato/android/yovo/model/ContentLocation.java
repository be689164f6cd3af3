package com.cysato.android.yovo.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentLocation implements Serializable {

    public static final String PROPERTY_BUCKET_NAME = "S3MediaBucket";
    public static final String PROPERTY_FILE_NAME = "S3MediaFile";

    /**
     * Both fields start empty rather than null, but setters or JSON can still set null, which
     * equals and hashCode allow for.
     */
    @JsonProperty(PROPERTY_BUCKET_NAME)
    private String bucketName = "";

    @JsonProperty(PROPERTY_FILE_NAME)
    private String fileName = "";

    public ContentLocation() {
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Null-safe check that both parts are non-empty, the same condition buildAwsUrl needs before
     * it builds a URL.
     */
    public static boolean isValid(ContentLocation location) {
        return location != null && !TextUtils.isEmpty(location.getBucketName()) && !TextUtils.isEmpty(location.getFileName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ( !(o instanceof ContentLocation ) ) return false;

        ContentLocation that = (ContentLocation) o;

        if (bucketName != null ? !bucketName.equals(that.bucketName) : that.bucketName != null) return false;
        if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines both fields with the usual 31 multiplier so equal locations hash equally, with
        // null counted as 0.
        int result = bucketName != null ? bucketName.hashCode() : 0;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }
}
