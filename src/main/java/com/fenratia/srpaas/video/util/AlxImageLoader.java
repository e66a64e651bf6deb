/*
 * Shows local image files in ImageViews without blocking the UI thread: decoding runs on a shared
 * two-thread pool and the bitmap is posted back through a main-looper Handler. Decoded bitmaps can
 * go into a static LRU cache shared by every loader instance, keyed by path and target pixel size.
 */
package com.fenratia.srpaas.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程读入本地图片的缩略图，放到 ImageView 上
 */
public class AlxImageLoader {

    /**
     * Budget is one sixteenth of the heap limit, counted in bitmap bytes; a 256 MB limit allows 16
     * MB.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density;

    public AlxImageLoader(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param path        图片路径
     * @param imageView   显示的控件
     * @param sizeDp      缩略图的边长（dp）
     * @param isFullSize  是否按原图读入（不缩小）
     * @param useCache    是否用内存缓存
     * @param checkTag    控件被复用后是否丢掉旧的结果
     */
    public void setAsyncBitmapFromSD(final String path, final ImageView imageView, int sizeDp, boolean isFullSize, final boolean useCache, final boolean checkTag) {
        if (StringUtil.isEmpty(path) || imageView == null) {
            return;
        }
        // Converts dp to pixels: 80 dp at density 2.0 gives 160; full size uses 0, which the
        // decoder treats as no downsampling.
        final int size = isFullSize ? 0 : (int) (sizeDp * density);
        final String key = path + "#" + size;
        // The tag records the latest requested path so a recycled view can reject an older result
        // when checkTag is set.
        imageView.setTag(path);
        Bitmap cached = useCache ? memoryCache.get(key) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the previous picture so a reused view shows nothing while decoding.
        imageView.setImageBitmap(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitUtils.decodeSampledBitmapFromFile(path, size, size);
                if (bitmap == null) {
                    return;
                }
                if (useCache) {
                    memoryCache.put(key, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With checkTag false the bitmap is set even if the view has since been
                        // given another path.
                        if (!checkTag || path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
