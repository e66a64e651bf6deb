/*
 * Holds the file path of one image in an album; AlbumHelper sets it from the media store row.
 */
package com.fenratia.srpaas.video.model.entry;

/**
 * 相册里的一张图片
 */
public class ImageItem {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
