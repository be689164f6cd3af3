/*
 * Holds one image being prepared for upload: its source URI, a random id, overlay text, doodle
 * strokes, two temp files and the S3 locations assigned once it is uploaded. It is Serializable so
 * that lists of it can travel in an Intent to ImageUploadService. That service reads the preview
 * file, writes back the locations, and reads the text, colour and doodle state when it publishes.
 */
package com.cysato.android.yovo.images;

import android.content.res.Resources;
import android.net.Uri;

import com.cysato.android.yovo.model.ContentLocation;
import com.cysato.android.yovo.model.ContentTextData;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.views.DoodleStroke;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageItem implements Serializable {

    public static final String TAG = ImageItem.class.getSimpleName();

    private int textColorRes;
    /**
     * Kept as a String because android.net.Uri is Parcelable, not Serializable.
     */
    private String uri;
    /**
     * Fresh for each instance and kept through serialization; it names the uploaded files and
     * becomes the published photo's doc id.
     */
    private String uuid = UUID.randomUUID().toString();
    private List<ContentTextData> textDataList;
    private ContentTextData textData;
    private ArrayList<DoodleStroke> doodleLayers = new ArrayList<>();

    private boolean doodleEnabled;

    private File originalFile;
    private File previewFile;

    private ContentLocation location;
    private ContentLocation previewLocation;

    /**
     * Both files are new temp files from YovoFileManager, so every item owns its own pair from
     * construction on.
     */
    public ImageItem() {
        originalFile = YovoFileManager.getInstance().createTempImageFile();
        previewFile = YovoFileManager.getInstance().createTempImageFile();
    }

    /**
     * Chaining to this() creates the temp files first. A null imageUri leaves uri null, and an
     * existing photo contributes only its text data list.
     */
    public ImageItem(Uri imageUri, YovoPhoto existingPhoto) {
        this();
        this.uri = imageUri != null ? imageUri.toString() : null;
        if (existingPhoto != null) {
            setTextDataList(existingPhoto.getContentTextDataList());
        }
    }

    public String getId() {
        return uuid;
    }

    public File getOriginalFile() {
        Logger.wtf(TAG, "get original file = " + (originalFile == null ? "null" : originalFile.toString()));
        return originalFile;
    }

    public File getPreviewFile() {
        Logger.wtf(TAG, "get preview_general file = " + (previewFile == null ? "null" : previewFile.toString()));
        return previewFile;
    }

    public void setPreviewFile(File previewFile) {
        this.previewFile = previewFile;
        // previewFile must not be null here, since it is logged through toString.
        Logger.wtf(TAG, "set preview_general file = " + previewFile.toString());
    }

    public String getUri() {
        return uri;
    }

    public List<ContentTextData> getTextDataList() {
        return textDataList;
    }

    public void setTextDataList(List<ContentTextData> textDataList) {
        this.textDataList = textDataList;
    }

    public ContentTextData getTextData() {
        // Created lazily so that getText, setText and the colour and position setters never see
        // null.
        if (textData == null) {
            textData = new ContentTextData();
        }
        return textData;
    }

    public String getText() {
        return getTextData().getText();
    }

    public void setText(String text) {
        getTextData().setText(text);
    }

    private void setTextColor(String textColorString) {
        getTextData().setTextColor(textColorString);
    }

    private void setTextColorFromRgb(int rgb) {
        // The mask drops alpha and %06X pads the value to six hex digits, so 0xFF0000FF becomes
        // "#0000FF".
        String hex = "#" + String.format("%06X", (0xFFFFFF & rgb));
        setTextColor(hex);
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes, Resources resources) {
        this.textColorRes = textColorRes;
        // The resource id is stored as given, while the text data receives the resolved colour as
        // a hex string.
        int rgb = resources.getColor(textColorRes);
        setTextColorFromRgb(rgb);
    }

    public void setPosition(String position) {
        getTextData().setPosition(position);
    }

    public boolean isDoodleEnabled() {
        return doodleEnabled;
    }

    public ContentLocation getLocation() {
        return location;
    }

    public void setLocation(ContentLocation location) {
        this.location = location;
    }

    public ContentLocation getPreviewLocation() {
        return previewLocation;
    }

    public void setPreviewLocation(ContentLocation previewLocation) {
        this.previewLocation = previewLocation;
    }

    public ArrayList<DoodleStroke> getDoodleLayers() {
        return doodleLayers;
    }

    public void setDoodleLayers(ArrayList<DoodleStroke> confirmedDoodleLayers) {
        // Copies the strokes into a new list; a null argument throws. A clip with strokes left is
        // doodled: its thumbnail is blurred and its photo fenced.
        doodleLayers = new ArrayList<>();
        // Copying element by element means later changes to the caller's list do not reach this
        // item.
        for (DoodleStroke stroke : confirmedDoodleLayers) {
            doodleLayers.add(stroke);
        }
        doodleEnabled = !doodleLayers.isEmpty();
    }
}
