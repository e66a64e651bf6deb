/*
 * Holds shared state for picture sharing in a video session: the image buckets, the selected
 * images, decoded bitmaps, the index of the picture being shared and several share flags. Callers
 * reach one shared object through getInstance and read or replace each piece through getter and
 * setter pairs. Setters store the caller's list itself, so later changes to that list show up
 * here. clearData resets the share flags, empties the lists and recycles the bitmaps, while
 * clearInstance empties and drops the lists and the singleton so the next getInstance builds a
 * fresh object.
 */
package com.fenratia.srpaas.video.model.impl;

import android.graphics.Bitmap;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.ISharePicModel;
import com.fenratia.srpaas.video.model.entry.ImageBucket;
import com.fenratia.srpaas.video.model.entry.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class SharePicModelImpl implements ISharePicModel {

    /**
     * Shared by all instances and logs at the level set in Configure.
     */
    static final SRLog log = new SRLog(SharePicModelImpl.class.getName(), Configure.LOG_LEVE);
    /**
     * Created on the first getInstance call and set back to null by clearInstance.
     */
    private static SharePicModelImpl instance;
    private List<ImageItem> mSelectedImage;
    private List<ImageBucket> bucketList;
    private List<Bitmap> bitmapList;
    private ImageBucket bucket;
    private boolean isOwnSendShare;
    private boolean isOtherSendShare;
    private boolean isShare;
    /**
     * Index into the selected images of the picture being shared; clearData resets it to 0.
     */
    private int position;
    /**
     * Stored as an int. clearInstance resets it to 0, but clearData leaves it unchanged.
     */
    private int isShotScreen = 0;//是否是截图
    private boolean isScreenShare = false;

    /**
     * All three lists start empty rather than null, so the getters return usable lists until
     * clearInstance runs or a setter stores null.
     */
    public SharePicModelImpl() {
        bucketList = new ArrayList<ImageBucket>();
        mSelectedImage = new ArrayList<ImageItem>();
        bitmapList = new ArrayList<>();
    }

    /**
     * synchronized so that two threads calling at the same time cannot each create an object.
     */
    public static synchronized SharePicModelImpl getInstance() {
        if (instance == null) {
            instance = new SharePicModelImpl();
        }
        return instance;
    }

    @Override
    public List<ImageBucket> getImagesBucketList() {
        return bucketList;
    }

    @Override
    public void setImagesBucketList(List<ImageBucket> bucketList) {
        this.bucketList = bucketList;
    }

    @Override
    public ImageBucket getSelectImageBucket() {
        return bucket;
    }

    @Override
    public void setSelectImageBucket(ImageBucket bucket) {
        this.bucket = bucket;
    }

    @Override
    public List<ImageItem> getSelectPhotos() {
        return mSelectedImage;
    }

    @Override
    public void setSelectPhotos(List<ImageItem> mSelectedImage) {
        this.mSelectedImage = mSelectedImage;
    }

    /**
     * Returns null instead of throwing when no list is set or the index is past the end. With
     * three selected images, position 3 gives 3 + 1 > 3 and returns null, while position 2 returns
     * the third image's path.
     */
    @Override
    public String getShareImagePath(int position) {
        if (mSelectedImage == null) {
            return null;
        }
        if (position + 1 > mSelectedImage.size()) {
            return null;
        }
        return mSelectedImage.get(position).getImagePath();
    }

    @Override
    public boolean isOwnSendShare() {
        return isOwnSendShare;
    }

    @Override
    public void setOwnSendShare(boolean isOwnSend) {
        this.isOwnSendShare = isOwnSend;
    }

    @Override
    public boolean isOtherSendShare() {
        return isOtherSendShare;
    }

    @Override
    public void setOtherSendShare(boolean isOtherSend) {
        this.isOtherSendShare = isOtherSend;
    }

    /**
     * The bucket, the screenshot marker and the screen-share flag stay as they are. The list
     * objects stay in place and are only emptied.
     */
    @Override
    public void clearData() {
        isOwnSendShare = false;
        isOtherSendShare = false;
        isShare = false;
        if (bucketList != null) {
            bucketList.clear();
        }

        if (mSelectedImage != null) {
            mSelectedImage.clear();
        }
        if (bitmapList != null) {
            // Each bitmap is recycled before the list is emptied so its pixel memory is released.
            // Null entries and bitmaps already recycled elsewhere are skipped.
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap bitmap = bitmapList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmapList.clear();
        }
        position = 0;
    }

    @Override
    public boolean isBeingShared() {
        return isShare;
    }

    @Override
    public void setBeingShared(boolean share) {
        isShare = share;
    }

    @Override
    public int getCurrentSharePic() {
        return position;
    }

    @Override
    public void setCurrentSharePic(int position) {
        this.position = position;
    }

    @Override
    public List<Bitmap> getPathToBitmap() {
        return bitmapList;
    }

    @Override
    public void setPathToBitmap(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }

    /**
     * Clears each list before dropping it, which also empties any list a caller passed in through
     * a setter. After this call the list fields of this object are null, and getInstance returns a
     * new object.
     */
    @Override
    public void clearInstance() {
        if (bucketList != null) {
            bucketList.clear();
        }
        bucketList = null;
        if (mSelectedImage != null) {
            mSelectedImage.clear();
        }
        mSelectedImage = null;
        if (bitmapList != null) {
            bitmapList.clear();
        }
        bitmapList = null;
        // Callers that still hold this object keep using the old, emptied one.
        instance = null;
        isShotScreen = 0;
    }

    /**
     * 设置是否为截图
     *
     * @param isShotScreen
     */
    @Override
    public void setShotScreen(int isShotScreen) {
        this.isShotScreen = isShotScreen;
    }

    @Override
    public int getShotScreen() {
        return isShotScreen;
    }

    @Override
    public void clearSelectPhoto() {
        if (mSelectedImage != null) {
            mSelectedImage.clear();
        }
        log.E("clearSelectPhoto...清除选中的图片");
    }

    @Override
    public boolean isScreenShare() {
        return isScreenShare;
    }

    @Override
    public void setScreenShare(boolean isScreenShare) {
        this.isScreenShare = isScreenShare;
    }
}
