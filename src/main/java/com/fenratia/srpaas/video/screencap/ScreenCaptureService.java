/*
 * Mirrors the device screen into an ImageReader through a MediaProjection virtual display. Once a
 * second it sends the latest frame as RGB pixels to the video view, but only while the share-state
 * checks pass. onCreate builds the overlays and starts the send loop; onStartCommand obtains the
 * projection and starts a looper thread that creates the display. Each new image is copied into
 * mBitmap and cropped or scaled, and the send loop reads that bitmap and then recycles it. On
 * rotation the display is released and rebuilt at the new size once it reports stopped, and
 * stopShare tears everything down.
 */
package com.fenratia.srpaas.video.screencap;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ConfStateEvent;
import com.fenratia.srpaas.video.event.ScreenEvent;
import com.fenratia.srpaas.video.event.ShareEvent;
import com.fenratia.srpaas.video.model.impl.SharePicModelImpl;
import com.fenratia.srpaas.video.ui.activity.SRVideoActivity;
import com.fenratia.srpaas.video.util.BitUtils;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.view.IVideoView;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.srpaas.sdk.SRPaas;

public class ScreenCaptureService extends Service implements ShareMenuFloatView.FloatViewListener, Observer {

    private SRLog log = new SRLog(ScreenCaptureService.class.getName(), Configure.LOG_LEVE);
    /**
     * Set by reloadVirtualDisplay and consumed by VirtualDisplayCallback.onStopped, which rebuilds
     * the display only when it is true.
     */
    boolean mReloadingVirtualDisplay = false;
    private ShareMenuFloatView mShareMenuView;
    private LabelFloatView mLabelFloatView;
    // 标记开启将屏幕内容投射为截图，还是开启共享
    private boolean isScreenshot = false;

    private MediaProjectionManager mProjectionManager;
    private MediaProjection mMediaProjection;
    private ImageReader mImageReader;//默认竖屏时的ImageReader
    private ImageReader mImageReaderRotated;//兼容横屏
    private VirtualDisplay mVirtualDisplay;
    private ImageAvailableListener mImageAvailableListener;
    private VirtualDisplayCallback mVirtualDisplayCallback;
    private int[] RGB = null;
    private ByteArrayOutputStream baos;
    private byte[] bytes;

    private SharePicModelImpl sharePicModel;
    private IVideoView videoView;

    private int mScreenDensity;
    private int mHeight;
    private int mWidth;

    private int mResultCode;
    private Intent mResultData;

    /**
     * Target frame size for compressScale: frames larger than 540 x 960 are scaled to it, or to
     * 960 x 540 when rotated.
     */
    private int changeWidth = 540;
    private int changeHeight = 960;
    private android.util.DisplayMetrics metrics;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private WindowManager wm;
    private Display disp;
    Image image = null;
    /**
     * Created while the service is constructed, so it is bound to the constructing thread's
     * looper. Image callbacks, display callbacks and the send loop all run there, which makes
     * their access to mBitmap sequential. stopShare sets it to null, so the send loop cannot be
     * posted again.
     */
    private Handler mHandler = new Handler();
    /**
     * Looper of WorkThread; it is volatile because it is written on that thread and quit from
     * stopShare on another.
     */
    private volatile Looper mWorkLooper;
    private Bitmap mBitmap;
    Image.Plane[] planes = null;
    ByteBuffer buffer = null;
    /**
     * Set when the reader yields no image; the send loop then skips ticks until a real frame
     * clears it.
     */
    private boolean isStopSend = false;
    private boolean isRotation = false;//是否横屏

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.E("ScreenCaptureService...onStartCommand()");
        // Every start command requests a new projection and starts another WorkThread.
        screenCapture();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ScreenEvent.getInstance().addObserver(this);
        log.E("ScreenCaptureService...onCreate()");
        // The overlay adds its window when constructed, so it is hidden straight away; only the
        // share menu is visible at first.
        mLabelFloatView = new LabelFloatView(this);
        hideLabelFloatView();
        mShareMenuView = new ShareMenuFloatView(this);
        mShareMenuView.setClicklistener(this);
        showMenuFloatView();

        sharePicModel = SharePicModelImpl.getInstance();

        videoView = ShotScreenUtil.getInstance().getVideoView();

        //录屏需要同一个intent
        mResultCode = ShotScreenUtil.getInstance().getResult();
        mResultData = ShotScreenUtil.getInstance().getIntent();
        mImageAvailableListener = new ImageAvailableListener();
        mVirtualDisplayCallback = new VirtualDisplayCallback();

        mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The send loop starts before any projection exists; until a frame arrives mBitmap is null
        // and each tick returns early.
        sendDataStream();

    }
    private void sendDataStream() {
        if (mHandler == null){
            return;
        }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 截屏发送屏幕数据流
                        sendScreenDataStream();
                        // The runnable re-posts itself only after a tick finishes without
                        // throwing, so an exception ends the loop; removeCallbacksAndMessages in
                        // stopShare also ends it.
                        mHandler.postDelayed(this, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }
    @Override
    public void update(Observable o, Object obj) {
        if (o instanceof ScreenEvent) {
            ScreenEvent.NotifyCmd cmd = (ScreenEvent.NotifyCmd) obj;
            switch (cmd.type) {
                case UPDATE_SRCEEN_DIRECTION://横竖屏旋转
                    if (mLabelFloatView != null) {
                        mLabelFloatView.updateScreen();
                    }
                    // Landscape is derived from the current size, with width greater than height;
                    // compressScale uses it to choose the target orientation.
                    if (ParamUtil.getScreenWidth(this) > ParamUtil.getScreenHeight(this)) {
                        isRotation = true;
                    } else {
                        isRotation = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        ScreenEvent.getInstance().deleteObserver(this);
        // Capture and the send loop stop before the overlay windows are hidden and removed.
        stopShare();
        ShotScreenUtil.getInstance().clear();
        hideLabelFloatView();
        hideMenuFloatView();
        destroyLabelFloatView();
        destroyMenuFloatView();
        log.E("ScreenCaptureService....onDestroy");
        super.onDestroy();
    }

    // 截图
    private void screenCapture() {
        isScreenshot = true;
        // Uses the result code and intent saved in onCreate; a null projection returns without
        // starting the worker thread.
        mMediaProjection = mProjectionManager.getMediaProjection(
                mResultCode, mResultData);
        if (mMediaProjection == null) {
            return;
        }
        // 在带Looper的工作线程中创建虚拟屏幕
        new WorkThread().start();
    }

    class WorkThread extends Thread {
        @Override
        public void run() {
            // The looper is prepared and stored before the display is created so that stopShare
            // can quit it. Looper.loop blocks until then, and afterwards any reader still
            // referenced is closed.
            Looper.prepare();
            mWorkLooper = Looper.myLooper();
            createVirtualDisplay();

            //退出到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            log.E("ScreenCaptureService.....退出到桌面");
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Sends the user to the home screen once the virtual display has been set up.
            getApplication().startActivity(intent);
            Looper.loop();

            if (mImageReader != null) {
                mImageReader.close();
            }
            if (mImageReaderRotated != null) {
                mImageReaderRotated.close();
            }
        }

    }


    //改变浮动窗口显示状态
    public void showLabelFloatView() {
        if (mLabelFloatView != null) {
            mLabelFloatView.show();
        }
    }

    //改变浮动窗口显示状态
    public void showMenuFloatView() {
        if (mShareMenuView != null) {
            mShareMenuView.show();
        }
    }

    //改变浮动窗口显示状态
    public void hideLabelFloatView() {
        if (mLabelFloatView != null) {
            mLabelFloatView.hide();
        }
    }

    //改变浮动窗口显示状态
    public void hideMenuFloatView() {
        if (mShareMenuView != null) {
            mShareMenuView.hide();
        }
    }

    //销毁浮动窗口
    public void destroyLabelFloatView() {
        if (mLabelFloatView != null) {
            mLabelFloatView.destroy();
        }
        // The reference is cleared even if it was already null, so later forwarded menu calls do
        // nothing.
        mLabelFloatView = null;
    }

    //销毁浮动窗口
    public void destroyMenuFloatView() {
        if (mShareMenuView != null) {
            mShareMenuView.destroy();
        }
        mShareMenuView = null;
    }


    @Override
    public void stopScreenShare() {
        log.E("ScreenCaptureService......停止桌面共享..");
        stopShare();
        ShareEvent.getInstance().stopShare();
        //回到前台
        ConfStateEvent.getInstance().runFront();

        //启动界面
        Intent intent = new Intent(this, SRVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK; this brings
        // SRVideoActivity back after sharing stops.
        getApplication().startActivity(intent);

    }

    @Override
    public void onLabelTouch(boolean isWrite) {
        if (mLabelFloatView != null) {
            mLabelFloatView.onLabelTouch(isWrite);
        }
    }

    @Override
    public void setPanType(int type) {
        if (mLabelFloatView != null) {
            mLabelFloatView.setPanType(type);
        }
    }

    @Override
    public void undo() {
        if (mLabelFloatView != null) {
            mLabelFloatView.undo();
        }
    }

    @Override
    public void redo() {
        if (mLabelFloatView != null) {
            mLabelFloatView.redo();
        }
    }

    @Override
    public void setPaintColor(int anchor, int screenX, int screenY) {
        if (mLabelFloatView != null) {
            mLabelFloatView.setPaintColor(anchor, screenX, screenY);
        }
    }
    @Override
    public void setLineType(int anchor, int screenX, int screenY) {
        if (mLabelFloatView != null) {
            mLabelFloatView.setLineType(anchor, screenX, screenY);
        }
    }
    // 创建虚拟屏幕
    private void createVirtualDisplay() {
        if (mMediaProjection == null) {
            return;
        }
        createImageReader();
        // Connects the display to the reader whose width matches the current size. For example,
        // after starting in portrait at 540 x 1170 and rotating to 1170 x 540, the first reader's
        // width of 540 differs, so the rotated reader is used.
        if (mImageReader.getWidth() == mDisplayWidth) {
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenSharing",
                    mDisplayWidth, mDisplayHeight, mScreenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    mImageReader.getSurface(), mVirtualDisplayCallback, mHandler);
        } else {
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenSharing",
                    mDisplayWidth, mDisplayHeight, mScreenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    mImageReaderRotated.getSurface(), mVirtualDisplayCallback, mHandler);
        }
    }

    // 创建ImageReader
    private void createImageReader() {
        // When the display size differs from the existing ImageReader,
        // a second ImageReader is created for the rotated size.
        adjustDisplayMetrics(); // get new display metrics and recalculate the
        // scaling factor
        if (mImageReader == null) {
            // Each reader holds at most one image, which pairs with acquireLatestImage in the
            // listener.
            mImageReader = ImageReader.newInstance(mDisplayWidth,
                    mDisplayHeight, PixelFormat.RGBA_8888, 1);// 创建新的ImageReader
            mImageReader.setOnImageAvailableListener(mImageAvailableListener, mHandler);
            log.E("ScreenCaptureService.....createImageReader()...mImageReader" + "...getWidth:"
                    + mImageReader.getWidth() + " mDisplayWidth:" + mDisplayWidth);
        } else if (mImageReader.getWidth() != mDisplayWidth) {
            // The rotated reader is created once and reused for every later switch to the other
            // orientation.
            if (mImageReaderRotated == null) {
                mImageReaderRotated = ImageReader.newInstance(mDisplayWidth,
                        mDisplayHeight, PixelFormat.RGBA_8888, 1);
                mImageReaderRotated.setOnImageAvailableListener(
                        mImageAvailableListener, mHandler);
                log.E("ScreenCaptureService.....createImageReader()...mImageReaderRotated");
            }

        }

    }

    // 调整显示的视频数据的显示缩放比
    private void adjustDisplayMetrics() {
        if (metrics == null) {
            metrics = new android.util.DisplayMetrics();
        }
        if (wm == null) {
            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }

        if (wm == null) {
            return;
        }
        disp = wm.getDefaultDisplay();
        disp.getRealMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        mScreenDensity = metrics.densityDpi;
        // Dense screens are captured at half size: 1080 x 2340 at density 2.75 gives min/2 = 540
        // with density >= 2, so frames are 540 x 1170; 720 x 1280 gives 360, so the full size is
        // kept.
        if (Math.min(metrics.widthPixels, metrics.heightPixels) / 2 >= 540
                && metrics.density >= 2) {
            mDisplayWidth = w / 2;
            mDisplayHeight = h / 2;

        } else {
            mDisplayWidth = w;
            mDisplayHeight = h;
        }

    }

    // 根据图片的宽高，来判断屏幕是否旋转
    private boolean screenRotated(int imageWidth, int imageHeight) {
        adjustDisplayMetrics(); // get new display metrics and recalculate the
        // scaling factor
        return imageWidth != mDisplayWidth || imageHeight != mDisplayHeight;
    }

    // 重新加载虚拟显示
    private void reloadVirtualDisplay() {
        if (mVirtualDisplay != null) {
            mReloadingVirtualDisplay = true;
            // The flag lets VirtualDisplayCallback.onStopped recreate the display at the new size
            // when it is notified.
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader reader) {
            image = null;
            planes = null;
            buffer = null;
            try {
                // acquireLatestImage skips older queued frames and returns null when none is
                // ready.
                image = reader.acquireLatestImage();


                // A null image pauses sending; the next real frame clears the flag again.
                if (image == null) {
                    log.E("ScreenCaptureService.....image is null.");
                    isStopSend = true;
                    return;
                }
                isStopSend = false;
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                // A frame at the old size is dropped and the display is rebuilt, instead of
                // copying it into a bitmap of the wrong size.
                if (screenRotated(imageWidth, imageHeight)) {// 当屏幕旋转时
                    reloadVirtualDisplay();
                    return;
                }

                planes = image.getPlanes();
                if (planes == null || planes[0].getBuffer() == null) {
                    return;
                }

                // Rewinding makes the copy start at the first byte of the plane.
                buffer = (ByteBuffer) ((Buffer) planes[0].getBuffer()).rewind();

                // buffer可能已为空（ImageReader已释放），为空直接返回
                if (buffer == null) {
                    return;
                }

                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows can be wider than the visible image. With width 540, pixelStride 4 and
                // rowStride 2176, rowPadding is 16 bytes, so the bitmap is 544 pixels wide to
                // match the buffer for copyPixelsFromBuffer; compressScale then crops it back to
                // 540.
                int rowPadding = rowStride - pixelStride * imageWidth;

                // Create bitmap
                mBitmap = Bitmap.createBitmap(imageWidth + rowPadding
                        / pixelStride, imageHeight, Bitmap.Config.ARGB_8888);
                mBitmap.copyPixelsFromBuffer(buffer);

                compressScale(imageWidth,imageHeight);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The image is closed on every path, early returns included, so the one-image
                // reader can deliver the next frame.
                recycleImage();
                if (image != null) {
                    image.close();
                }
            }

        }

    }

    private class VirtualDisplayCallback extends VirtualDisplay.Callback {

        @Override
        public void onStopped() {
            log.E("ScreenCaptureService....onStopped()...:" + mReloadingVirtualDisplay);
            // Only a release started by reloadVirtualDisplay rebuilds the display; any other stop
            // leaves capture off.
            if (mReloadingVirtualDisplay) {
                mReloadingVirtualDisplay = false;
                createVirtualDisplay();
            }
        }

    }

    //停止共享
    private void stopShare() {
        // Order matters: the display and projection stop first, then the reader is closed and
        // loses its listener. Clearing the handler ends the send loop, and quitting the worker
        // looper lets WorkThread finish its run.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }

        if (mImageReader != null) {
            mImageReader.close();
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mWorkLooper != null) {
            mWorkLooper.quit();
            mWorkLooper = null;
        }

        recycleBitmap();
        mProjectionManager = null;
        mBitmap = null;
        mImageAvailableListener = null;
        mVirtualDisplayCallback = null;
        videoView = null;
        recycleImage();
        if (image != null) {
            image.close();
            image = null;
        }
        RGB = null;

    }


    // 截屏发送屏幕数据流
    private void sendScreenDataStream() {
        if (mBitmap == null) {
            return;
        }
        if (!isScreenshot) {
            return;
        }
        if (isStopSend || mBitmap.isRecycled()) {
            return;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        int totalPix = width * height;
        // A new array is allocated on every tick, one int per pixel; a 540 x 960 frame needs
        // 518400 ints.
        RGB = new int[totalPix];
        //桌面图片类型的RGB
        mBitmap.getPixels(RGB, 0, width, 0, 0, width, height);
        // The bitmap is recycled as soon as its pixels are copied, so each frame is read at most
        // once; later ticks return early until a new image arrives.
        recycleBitmap();

        //只有自己正在共享桌面时才发送
        if (!sharePicModel.isBeingShared()
                || !sharePicModel.isOwnSendShare()
                || !sharePicModel.isScreenShare()) {
            return;
        }
        if (null != RGB && RGB.length > 0) {
            if (RGB.length == totalPix) {
                videoView.sendDataStreamRGB(SRPaas.SRVideoStreamType.kSRScreenStream.getValue(), width, height, RGB);
            }
        }

    }

    //按固定尺寸裁剪或缩放
    private void compressScale(int imageWidth,int imageHeight){
        if (mBitmap != null) {
            // Frames within 540 x 960 are only cropped to the image size, with width and height
            // swapped when rotated. Larger frames are cropped and then passed to
            // BitUtils.createScaleBitmap with 540 x 960, or 960 x 540 in landscape. For example, a
            // 540 x 1170 portrait frame takes the second path.
            if (imageWidth <= changeWidth && imageHeight <= changeHeight) {
                if (isRotation) {
                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, imageHeight,
                            imageWidth);
                } else {
                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, imageWidth,
                            imageHeight);
                }

            } else {
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, imageWidth, imageHeight);
                if (isRotation) {
                    mBitmap = BitUtils.createScaleBitmap(mBitmap, changeHeight,
                            changeWidth);
                } else {
                    mBitmap = BitUtils.createScaleBitmap(mBitmap, changeWidth,
                            changeHeight);
                }
            }
        }
    }
    /**
     * Only drops the references; the caller closes the Image itself.
     */
    private void recycleImage(){
        planes = null;
        buffer = null;
    }

    private void recycleBitmap() {
        if (mBitmap == null){
            return;
        }
        try {
            // recycle is skipped for a bitmap that was already recycled, and any exception is
            // printed and ignored.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
