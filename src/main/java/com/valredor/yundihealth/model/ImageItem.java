/*
 * A plain mutable pair of a decoded bitmap and its source file path; both stay null until set.
 */
package com.valredor.yundihealth.model;

import android.graphics.Bitmap;

/** A picked image: its bitmap and the path of its file. */
public class ImageItem {

    /**
     * Can be null, since AlbumActivity stores whatever decoding returns.
     */
    private Bitmap bitmap;
    private String imagePath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
