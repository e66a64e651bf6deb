/*
 * Resolves a file path from the Uri returned by a picker. File Uris give their path directly,
 * document Uris are split into type and id and looked up in the matching provider, and content
 * Uris are queried for their data column. Bitmaps are decoded in two passes: the first reads only
 * the size, and calculateInSampleSize turns it into a power-of-two sample size for the real
 * decode. This is shared by the 200-pixel square thumbnail and the 480×800 upload image.
 * saveMyBitmap writes a bitmap as JPEG into the cache directory and returns the file.
 */
package com.gavin.giframe.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类：选图路径、缩略图、压缩保存
 */
public class GIImageUtil {

    /**
     * These are target sizes in pixels. Because the sample size is a power of two chosen so both
     * sides stay at or above the target, the decoded image is never smaller than these values.
     */
    private static final int THUMB_SIZE = 200;
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;

    /**
     * 由选择图片/视频返回的 Uri 取文件的绝对路径，取不到返回 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The scheme check ignores case. A file Uri's path is returned without touching the file.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris exist from API 19. Their id has the form "type:rest", and split keeps both
        // parts.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the part after the colon is used, joined to the primary external storage
                // directory; the part before the colon is not consulted. For example,
                // "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg".
                // An id with no colon gives null.
                return split.length > 1 ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // The last part of the id must parse as a long row id. A non-numeric id is
                    // logged and gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(split[split.length - 1]));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    GILogUtil.exception(e);
                    return null;
                }
            }
            // "video" and "audio" pick their own media tables. Every other type falls back to the
            // images table, where the row is matched on _ID.
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // Document Uris from any other authority give null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Only the DATA column is requested, and only the first row is read. Any exception is logged
     * and gives null, and the cursor is closed on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            GILogUtil.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 图片缩略图
     */
    public static Bitmap getImageThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For a 1000×800 image, the sample size goes 1 → 2 (500×400) → 4 (250×200), then stops
        // because 125 < 200. The decode gives 250×200, and extractThumbnail crops the centre to
        // 200×200 and recycles the larger bitmap.
        options.inSampleSize = calculateInSampleSize(options, THUMB_SIZE, THUMB_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file gives null before any thumbnail is made.
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, THUMB_SIZE, THUMB_SIZE, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 按屏幕尺寸压缩读取图片，用于上传
     */
    public static Bitmap getSmallBitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the size-only decode consumes the first stream.
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            // For a 3000×4000 photo the sample size reaches 4, giving 750×1000. A factor of 8
            // would give a width of 375, which is below 480.
            options.inSampleSize = calculateInSampleSize(options, SMALL_WIDTH, SMALL_HEIGHT);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (IOException e) {
            GILogUtil.exception(e);
            return null;
        }
    }

    /**
     * 把图片以 JPEG 保存到缓存目录，返回文件；图片为空或保存失败返回 null
     */
    public static File saveMyBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // External cache is used when available, and internal cache otherwise.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 80. The file is returned after the flush, and the stream is closed in
            // finally whether or not an error occurred.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return file;
        } catch (IOException e) {
            GILogUtil.exception(e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    GILogUtil.exception(e);
                }
            }
        }
    }

    /**
     * 视频缩略图
     */
    public static Bitmap getVideoThumbnail(String path) {
        // MINI_KIND asks the platform for a small frame from the video. The platform method can
        // return null when no frame is available.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * This finds the largest power of two that still keeps both halved sides at or above the
     * request. If the image is smaller than the request, or the bounds decode failed and left
     * negative sizes, the result is 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
