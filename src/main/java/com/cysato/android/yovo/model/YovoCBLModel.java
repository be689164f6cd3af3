/*
 * Abstract base for the app's stored documents, carrying the shared metadata that Jackson maps to
 * fixed keys: id, type, last-update stamp, version and channel list. Unknown keys in incoming JSON
 * are skipped. Subclasses pass their type string to the constructor, which also starts an empty
 * channel list. update() refreshes the timestamp, while createWithId() only assigns the id.
 */
package com.cysato.android.yovo.model;

import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class YovoCBLModel extends JSONModel {
    public static final String TAG = YovoCBLModel.class.getSimpleName();

    public static final String PROPERTY_DOC_ID = "docId";
    public static final String PROPERTY_DOC_TYPE = "docType";
    public static final String PROPERTY_LAST_UPDATE = "lastUpdate";
    public static final String PROPERTY_VERSION_ID = "version_id";
    public static final String PROPERTY_CHANNEL_ID = "channel_id";

    @JsonProperty(PROPERTY_DOC_ID)
    private String docId;

    @JsonProperty(PROPERTY_DOC_TYPE)
    private String docType;

    @JsonProperty(PROPERTY_LAST_UPDATE)
    private String lastUpdate;

    @JsonProperty(PROPERTY_VERSION_ID)
    private String versionId = "2.0";

    @JsonProperty(PROPERTY_CHANNEL_ID)
    private ArrayList<String> channelIds;

    public YovoCBLModel(String docType) {
        this.docType = docType;
        channelIds = new ArrayList<String>();
    }

    public ArrayList<String> getChannelIds() {
        // When the field is null, for example after setChannelIds(null), a new empty list is
        // returned but not stored, so anything added to it is dropped; store a list with
        // setChannelIds instead.
        return (channelIds != null ? channelIds : new ArrayList<String>());
    }

    public void setChannelIds(ArrayList<String> channelIds) {
        this.channelIds = channelIds;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Sets lastUpdate to the current time.
     */
    public void updateLastUpdate() {
        // Whatever number getCurrentTimeSeconds returns is written as its decimal string through
        // concatenation, for example 42 becomes "42".
        this.lastUpdate = "" + YovoHelper.getCurrentTimeSeconds();
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * Does nothing at this level, so calling it has no effect on the object.
     */
    public void create() {

    }

    public void update() {
        // Only lastUpdate changes; the id, type, version and channels stay as they are.
        updateLastUpdate();
    }

    public void createWithId(String id) {
        // Only docId is assigned; unlike update(), this does not touch lastUpdate.
        docId = id;
    }

    public void printToLog(String msg) {
        // Every line is logged at error level; the channel list is not included.
        Logger.error(TAG, msg + " -- docId: " + getDocId());
        Logger.error(TAG, msg + " -- docType: " + getDocType());
        Logger.error(TAG, msg + " -- lastUpdate: " + getLastUpdate());
        Logger.error(TAG, msg + " -- versionId: " + getVersionId());
    }

}
