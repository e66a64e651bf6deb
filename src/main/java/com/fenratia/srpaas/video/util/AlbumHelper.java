/*
 * Groups the device's external-storage images by album with one MediaStore query. A single shared
 * instance keeps the result in an insertion-ordered map plus a built flag; init supplies the
 * ContentResolver and can clear the flag, and getImagesBucketList rebuilds only when asked or when
 * no build has finished. The query sorts by modification date descending, so albums come in order
 * of their newest image and each album lists newest first.
 */
package com.fenratia.srpaas.video.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fenratia.srpaas.video.model.entry.ImageBucket;
import com.fenratia.srpaas.video.model.entry.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机里的图片按相册分组
 */
public class AlbumHelper {

    private static AlbumHelper instance;
    private ContentResolver contentResolver;
    private final Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    /**
     * Creates the shared instance on first use; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * @param refresh 是否丢掉已经查过的相册
     */
    public void init(Context context, boolean refresh) {
        // Must run before getImagesBucketList; without a resolver a build leaves the list empty.
        contentResolver = context.getContentResolver();
        if (refresh) {
            hasBuildImagesBucketList = false;
        }
    }

    /**
     * 相册列表，已经查过且不要求刷新时直接返回上次的结果
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // Returns a new list on each call, so callers can reorder or trim it without touching the
        // cached map; the ImageBucket objects inside are the same shared ones.
        return new ArrayList<ImageBucket>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // Cleared first, so a failed or null-cursor build leaves an empty list and the built flag
        // unchanged, letting the next call try again.
        bucketList.clear();
        if (contentResolver == null) {
            return;
        }
        String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows with no file path are skipped and count toward no album.
                if (StringUtil.isEmpty(path)) {
                    continue;
                }
                String bucketId = cursor.getString(bucketIdIndex);
                ImageBucket bucket = bucketList.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    // A null display name becomes an empty string, so bucketName is never null.
                    bucket.bucketName = cursor.getString(bucketNameIndex) == null ? "" : cursor.getString(bucketNameIndex);
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucketList.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                bucket.imageList.add(item);
                // count tracks imageList.size(); three rows with the same bucket id give one
                // bucket with count 3.
                bucket.count++;
            }
            hasBuildImagesBucketList = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
