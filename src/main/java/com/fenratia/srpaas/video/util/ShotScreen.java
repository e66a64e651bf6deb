/*
 * Captures Android views into bitmaps through the view drawing cache and writes bitmaps to storage
 * as PNG files. Both capture methods build the cache, copy it with Bitmap.createBitmap, then
 * destroy the cache and recycle the cached bitmap. Callers therefore get a separate copy that
 * stays valid after the cache is gone. saveBitmap takes any bitmap, such as one returned by the
 * capture methods.
 */
package com.fenratia.srpaas.video.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenratia.srpaas.base.util.BaseUtil;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShotScreen {
	private static  SRLog log =  new SRLog(ShotScreen.class.getSimpleName(), Configure.LOG_LEVE);
	/**
	 * Captures the activity's whole window decor view. It returns null when the cache cannot be
	 * built, or when the cache is smaller than the display metrics in either dimension.
	 */
	public static Bitmap takeScreenShot(Activity activity, int targetWidth, boolean isLandscape) {
		View view = activity.getWindow().getDecorView();
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		if(b1 != null){
			b1.setHasAlpha(false);
			b1.prepareToDraw();
		}

		Rect outRect = new Rect();
		view.getWindowVisibleDisplayFrame(outRect);
		// 获取屏幕尺寸
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// A view whose drawing cache cannot be built yields no screenshot.
		if (b1 == null) {
			return null;
		}
		int h = b1.getHeight();
		int w = b1.getWidth();
			log.E("onConfigurationChanged...saveBitmap..viewW:" + w + " viewH:" + h + "  width:" + width + " height: " + height+" rotation: "+rotation);
		Bitmap b = null;
		// Example: a 1080x2340 cache against 1080x2220 display metrics is copied. A cache 720 wide
		// against a width of 1080 is not copied, so b stays null.
		if(h >= height && w >= width) {
			int heightParity = (height - 0) % 2;
			int widthParity = width % 2;
			b = Bitmap.createBitmap(b1);
		}
		 // 刷新视图后，要清空缓存
		 view.destroyDrawingCache();
		 if (b1 != null) {
			 if ( !b1.isRecycled())
				 b1.recycle();
		 }
		 return b;
	}

	public static Bitmap takeScreenShotView(View view) {
		if(view == null) return null;
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		if(b1 != null){
			b1.setHasAlpha(false);
			b1.prepareToDraw();
		}



		// A null b1 yields a null copy; the copy must exist before b1 is recycled
		// below.
		Bitmap b = b1 != null ? Bitmap.createBitmap(b1) : null;

		// 刷新视图后，要清空缓存
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		if (b1 != null) {
			if (!b1.isRecycled())
				b1.recycle();
		}
		return b;
	}

	public static void saveBitmap(Bitmap bitmap, String picName) {
		String path = BaseUtil.getSDPath() + "/shotScreen/";

		File dir = new File(path);

		// 如果目录不存在，则创建
		if (!dir.exists()) {
			dir.mkdirs();
		}

		try {
			File myCaptureFile = new File(path + "/"+ picName);
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			// PNG is lossless, so the quality value 90 does not change the output. I/O failures
			// are only printed, and the method returns normally.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
