/*
 * Pairs a list of YovoPhoto items with a boolean flag, both fixed at construction; getPhotos
 * returns the stored list reference, so changes made through it are seen by every holder of that
 * list.
 */
package com.cysato.android.yovo.state;

import com.cysato.android.yovo.model.YovoPhoto;

import java.util.List;

public class PhotoListHolder {

    private List<YovoPhoto> photos;
    private boolean flag;

    public PhotoListHolder(List<YovoPhoto> photos, boolean value) {
        this.photos = photos;
        this.flag = value;
    }

    public boolean getFlag() {
        return flag;
    }

    public List<YovoPhoto> getPhotos() {
        return photos;
    }
}
