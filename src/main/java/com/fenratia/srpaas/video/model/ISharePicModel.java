/*
 * Contract for shared-picture state: the album bucket list and the selected bucket, the selected
 * photos and their bitmaps, and the index of the picture being shared with its path by index. It
 * also holds flags for a share in progress, a share sent by this side or by the other side, and
 * screen sharing, plus three separate clear methods.
 */
package com.fenratia.srpaas.video.model;

import android.graphics.Bitmap;

import com.fenratia.srpaas.video.model.entry.ImageBucket;
import com.fenratia.srpaas.video.model.entry.ImageItem;

import java.util.List;

/**
 * 相册中的图片model
 */

public interface ISharePicModel {

    void setPathToBitmap(List<Bitmap> pathToBitmap);

    List<Bitmap> getPathToBitmap();

    List<ImageBucket> getImagesBucketList();

    void setImagesBucketList(List<ImageBucket> imagesBucketList);


    void setSelectImageBucket(ImageBucket selectImageBucket);


    ImageBucket getSelectImageBucket();

    List<ImageItem> getSelectPhotos();

    void setSelectPhotos(List<ImageItem> selectPhotos);


    void setCurrentSharePic(int currentSharePic);

    int getCurrentSharePic();


    /**
     * Resolves an image path from an index, which matches the int index kept by setCurrentSharePic
     * and getCurrentSharePic.
     */
    String getShareImagePath(int index);

    void setBeingShared(boolean beingShared);

    boolean isBeingShared();

    void setOwnSendShare(boolean ownSendShare);

    void setOtherSendShare(boolean otherSendShare);

    boolean isOwnSendShare();

    boolean isOtherSendShare();

    void clearData();

    void clearSelectPhoto();

    void clearInstance();

    void setScreenShare(boolean screenShare);

    boolean isScreenShare();


    void setShotScreen(int shotScreen);

    int getShotScreen();
}
