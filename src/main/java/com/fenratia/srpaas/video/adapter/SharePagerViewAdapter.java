/*
 * Pages through full-size images from a list of ImageItem, showing them in at most four
 * TouchImageView instances that are reused by position modulo 4. instantiateItem decodes the
 * page's bitmap from its path at the size set by updateCurrentScreenWH and puts it on the view
 * chosen for that position. destroyItem recycles the bitmap on that view and removes the view.
 * clearData recycles what is left and drops both lists.
 */
package com.fenratia.srpaas.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.ImageItem;
import com.fenratia.srpaas.video.util.BitUtils;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.widget.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class SharePagerViewAdapter extends PagerAdapter {
    private static final SRLog log = new SRLog(SharePagerViewAdapter.class.getName(), Configure.LOG_LEVE);
    private List<ImageItem> imageData = null;
    private TouchImageView mImageView, gcImageView;
    /**
     * Filled once in the constructor with at most four views; no view is added later.
     */
    private List<TouchImageView> imageViewList = new ArrayList<TouchImageView>();
    private Bitmap bitmap;
    private ImageItem imageItem = null;
    /**
     * Target decode size; both values stay 0 until updateCurrentScreenWH runs, so that call
     * belongs before any page is created.
     */
    private int sw, sh;
    private Drawable drawable = null;
    private BitmapDrawable bitmapDrawable = null;
    private Bitmap mBitmap = null;
    private String imagePath = "";

    public SharePagerViewAdapter(Context context, List<ImageItem> imageData) {
        this.imageData = imageData;
        getAllImageViewList(context);
    }

    private void getAllImageViewList(Context context) {
        if (null == imageData || imageData.size() <= 0) {
            return;
        }

        int len = imageData.size();
        //最多创建4个复用的图片控件
        if (len > 4) {
            // Example: ten images give four views, and three images give three.
            len = 4;
        }

        for (int i = 0; i < len; i++) {
            mImageView = new TouchImageView(context);
            imageViewList.add(mImageView);
        }
    }

    public void updateCurrentScreenWH(int sw, int sh) {
        this.sw = sw;
        this.sh = sh;
    }

    /**
     * 得到当前bitmap
     *
     * @param position
     */
    private void getCurrentBitmapView(int position) {
        // Leaves the bitmap field null when the path is empty or the position is out of range, so
        // instantiateItem never puts a bitmap shown by another page on this page's view.
        try {
            bitmap = null;
            if (null == imageData || imageData.size() <= 0) {
                return;
            }

            if (position > imageData.size() - 1) {
                return;
            }

            imageItem = imageData.get(position);
            if (null != imageItem) {
                imagePath = imageItem.getImagePath();
                if (!StringUtil.isEmpty(imagePath)) {
                    bitmap = BitUtils.decodeSampledBitmapFromFile(imagePath, sw, sh);
                }
            }
        } catch (Exception e) {
            // On a failed decode, including OutOfMemoryError, any bitmap held in the field is
            // recycled and the page gets no new bitmap.
            isRecycled();
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            isRecycled();
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return imageData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        log.E("SharePagerViewAdapter...instantiateItem...position:" + position);
        // Position 5 uses view 1, the same view as position 1, so pages four places apart share
        // one view.
        int index = position % 4;
        getCurrentBitmapView(position);
        mImageView = imageViewList.get(index);
        // When no bitmap was decoded, the view keeps whatever image it already had.
        if (null != bitmap) {
            mImageView.setImageBitmap(bitmap);
        }

        container.addView(mImageView);
        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        log.E("SharePagerViewAdapter...destroyItem...position:" + position);
        int index = position % 4;
        gcImageView = imageViewList.get(index);
        // The bitmap is recycled first and only then detached from the view.
        releaseImageViewResouce(gcImageView);

        gcImageView.setImageBitmap(null);
        container.removeView(gcImageView);
    }

    public void releaseImageViewResouce(TouchImageView imageView) {
        if (imageView == null) {
            return;
        }
        drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) drawable;
            mBitmap = bitmapDrawable.getBitmap();

            isRemoveRecycled();
        }
        // System.gc only asks the runtime to collect; it neither waits for nor guarantees a
        // collection.
        System.gc();
        drawable = null;
        bitmapDrawable = null;
    }

    private void isRecycled() {
        if (null == bitmap) {
            return;
        }

        if (null != bitmap && !bitmap.isRecycled()) {
            log.E("SharePagerViewAdapter...共享结束，清除缓存");
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void isRemoveRecycled() {
        if (null == mBitmap) {
            return;
        }

        if (null != mBitmap && !mBitmap.isRecycled()) {
            log.E("SharePagerViewAdapter....回收上一页....");
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void clearData() {
        // Recycles both the last decoded bitmap and the last bitmap taken from a destroyed page.
        isRecycled();
        isRemoveRecycled();

        if (null != imageViewList) {
            imageViewList.clear();
            imageViewList = null;
        }

        if (null != imageData) {
            // imageData is the list given to the constructor, so clearing it also empties the
            // caller's list.
            imageData.clear();
            imageData = null;
        }
        mImageView = null;
        imageItem = null;
        gcImageView = null;
    }
}
