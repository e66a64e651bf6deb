/*
 * One album's name, image count and images, as public fields that AlbumHelper fills while
 * grouping.
 */
package com.fenratia.srpaas.video.model.entry;

import java.util.List;

/**
 * 一个相册：名称、图片数和图片
 */
public class ImageBucket {

    public String bucketName;
    public int count = 0;
    public List<ImageItem> imageList;
}
