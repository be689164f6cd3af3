/*
 * Carries one ImageItem reference handed to the constructor; the getter returns that same
 * reference, null included.
 */
package com.cysato.android.yovo.state;

import com.cysato.android.yovo.images.ImageItem;

public class ImageHolder {

    private ImageItem image;

    public ImageHolder(ImageItem image) {
        this.image = image;
    }

    public ImageItem getImage() {
        return image;
    }
}
