/*
 * Shows one row per image bucket with the bucket name, its image count in parentheses and a cover
 * image loaded asynchronously. The cover comes from the first usable image path in the bucket.
 * Rows are built through CommAdapter.getView. buildViewByType inflates a row and stores a
 * ViewHolder in its tag, and bindData reads that tag on each bind, so the two must stay in step. A
 * row click hands its ImageBucket to the listener registered through onAlbumItemListener(...),
 * which is read at click time.
 */
package com.fenratia.srpaas.video.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.ImageBucket;
import com.fenratia.srpaas.video.model.entry.ImageItem;
import com.fenratia.srpaas.video.util.AlxImageLoader;
import com.fenratia.srpaas.video.util.BitUtils;
import com.fenratia.srpaas.video.util.StringUtil;

import java.util.List;

public class AlbumListAdapter extends CommAdapter{

    private SRLog log = new SRLog(AlbumListAdapter.class.getName(), Configure.LOG_LEVE);
    private Activity activity;
    private List<ImageBucket> imageBucketList;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the last path examined by getLoadImagePath and is not reset between calls, so a later
     * call can return a value left by an earlier one.
     */
    private String path = "";
    private AlxImageLoader alxImageLoader = null;
    /**
     * Image list of the bucket most recently passed to getLoadImagePath.
     */
    private List<ImageItem> item;
    private onAlbumItemListener listener;

    public AlbumListAdapter(Activity activity, List<ImageBucket> imageBucketList) {
        this.activity = activity;
        this.imageBucketList = imageBucketList;
        mLayoutInflater = LayoutInflater.from(activity);
        //图片加载器
        alxImageLoader = new AlxImageLoader(activity);
    }

    @Override
    protected View buildViewByType(int position, ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because the list attaches it.
        // findViewId must run here, since bindData silently skips a view that has no ViewHolder
        // tag.
        View view = mLayoutInflater.inflate(R.layout.sr_photos_item, parent, false);
        findViewId(view);
        return view;
    }

    @Override
    protected void bindData(final View view, int position, int viewType) {
        // There is no bounds check here, so position must come from a range given by getCount.
        final ImageBucket imageBucket = imageBucketList.get(position);

        if (imageBucket == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }
        //bucketName 文件夹名称
        viewHolder.photo_name.setText(imageBucket.bucketName.toString());
        //count 图片个数
        viewHolder.photo_count.setText("(" + imageBucket.count + ")");
        //异步加载相册封面
        if (alxImageLoader != null) {
            alxImageLoader.setAsyncBitmapFromSD(getLoadImagePath(imageBucket), viewHolder.img, 30, false, true, true);
        }

        //设置每一项的监听事件
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumItem(imageBucket);
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give a count of 0.
        if (imageBucketList != null && imageBucketList.size() > 0) {
            return imageBucketList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or position is at or past its end.
        if (imageBucketList != null && imageBucketList.size() > position) {
            return imageBucketList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    //向ViewHolder中存入布局、控件
    private void findViewId(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.img = view.findViewById(R.id.img);
        viewHolder.btn_view = view.findViewById(R.id.btn_view);
        viewHolder.photo_name = view.findViewById(R.id.photo_name);
        viewHolder.photo_count = view.findViewById(R.id.photo_count);
        viewHolder.item = view.findViewById(R.id.item);

        //保存对象
        view.setTag(viewHolder);
    }

    //得到第一个有效的图片路径
    private String getLoadImagePath(ImageBucket imageBucket) {
        if (imageBucket == null) {
            return "";
        }
        item = imageBucket.imageList;
        if (null == item) {
            return "";
        }
        int imageCount = item.size();
        for (int i = 0; i < imageCount; i++) {
            ImageItem imageItem = item.get(i);
            path = imageItem.getImagePath();
            if (StringUtil.isEmpty(path) || path.contains("-")) {
                continue;
            } else {
                break;
            }
        }
        return path;
    }

    public interface onAlbumItemListener {
        void onAlbumItem(ImageBucket imageBucket);
    }

    /**
     * This setter shares its name with the listener interface; it replaces any earlier listener.
     */
    public void onAlbumItemListener(onAlbumItemListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        private Bitmap bm;
        ImageView img;
        ImageView btn_view;
        TextView photo_name;
        TextView photo_count;
        RelativeLayout item;

        /**
         * Decodes a bitmap subsampled toward 60x60 to save memory and sets it only when decoding
         * succeeds. A missing view or empty path leaves the view untouched, and bm keeps the last
         * decoded bitmap.
         */
        public void setImageByUrl(ImageView img, String filePath) {
            if (img == null || StringUtil.isEmpty(filePath)) {
                return;
            }
            //对图片位图进行采样处理，减小内存消耗
            bm = BitUtils.decodeSampledBitmapFromFile(filePath, 60, 60);
            if (bm != null) {
                img.setImageBitmap(bm);
            }
        }
    }
}
