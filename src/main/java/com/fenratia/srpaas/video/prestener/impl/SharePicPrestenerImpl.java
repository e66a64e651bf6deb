/*
 * Presenter for picture and screen sharing in a video call: it observes SDK and share events,
 * updates the shared flags in the share model on its Handler, and forwards each result to the
 * video view. After this side's dual-video share succeeds and onRspSendDualVideoCallBack is
 * called, a self-rescheduling runnable captures the top window view once a second, copies it into
 * an int pixel array and hands that to the view as a screen stream. start registers for events,
 * and stop unregisters, clears model data, drops pending Handler work and releases the activity
 * and view.
 */
package com.fenratia.srpaas.video.prestener.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.SDKBackEnvent;
import com.fenratia.srpaas.video.event.ShareEvent;
import com.fenratia.srpaas.video.model.ISharePicModel;
import com.fenratia.srpaas.video.model.entry.ImageBucket;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.impl.SharePicModelImpl;
import com.fenratia.srpaas.video.prestener.ISharePicPrestener;
import com.fenratia.srpaas.video.util.AlbumHelper;
import com.fenratia.srpaas.video.util.ShotScreen;
import com.fenratia.srpaas.video.view.IVideoView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.srpaas.entry.SRError;
import org.fenratia.srpaas.sdk.SRPaas;

public class SharePicPrestenerImpl implements ISharePicPrestener, Observer {

    SRLog log = new SRLog(SharePicPrestenerImpl.class.getName(), Configure.LOG_LEVE);
    private ISharePicModel sharePicModel;
    private IVideoView videoView;
    private  ImageBucket bucket;
    /**
     * Last captured frame, one packed int per pixel, so its length is width*height; a 720x1280
     * view gives 921,600 entries.
     */
    int[] RGB = null;
    /**
     * Only setScreenLand changes this flag; onConfigurationChanged does not touch it.
     */
    boolean isScreenLand = false;//横屏为true,竖屏为false
    /**
     * A no-argument Handler uses the Looper of the thread that builds the presenter, so every
     * posted callback touches the model and view on that thread.
     */
    private Handler mHandler = new Handler();
    private Bitmap mBitmap = null;
    /**
     * Gates the capture loop. It is set true in onRspSendDualVideoCallBack and false in
     * stopShareCallBack; while it is false the loop keeps ticking but sends nothing.
     */
    private boolean isSendData = false;
    private View shareScreenView = null;
    Activity activity;

    public SharePicPrestenerImpl(IVideoView videoView ,Activity activity) {
        log.E("SRVideoActivity..SharePicPrestenerImpl..........");
        this.videoView = videoView;
        sharePicModel = SharePicModelImpl.getInstance();
        this.activity = activity;
    }

    @Override
    public boolean getScreenLand() {
        return isScreenLand;
    }

    @Override
    public void setScreenLand(boolean isScreenLand) {
        this.isScreenLand = isScreenLand;

    }

    @Override
    public void onConfigurationChanged(Activity activity, boolean isLand) {
        // After a rotation, the shot counter is reset to 0 after a 100 ms delay; shotRunnable only
        // captures while that counter is 0.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sharePicModel.setShotScreen(0);
            }
        },100);
    }

    @Override
    public void setTopWindowView(View shareScreenView) {
        this.shareScreenView = shareScreenView;
    }

    @Override
    public void clearSelectPhoto() {
        sharePicModel.clearSelectPhoto();
    }

    @Override
    public void clearShareData() {
        log.E("SharePicPrestenerImpl..instantiateItem.清除共享的数据");
        // Resets all three share flags, so isBeingShare, isOwnSendShare and isOtherSendShare all
        // report false afterwards.
        sharePicModel.setBeingShared(false);
        sharePicModel.setOwnSendShare(false);
        sharePicModel.setOtherSendShare(false);
        sharePicModel.setSelectPhotos(null);
        sharePicModel.setPathToBitmap(null);
        sharePicModel.clearSelectPhoto();
    }

    @Override
    public boolean isScreenShare() {
        return sharePicModel.isScreenShare();
    }

    @Override
    public void setScreenShare(boolean isScreenShare) {
        sharePicModel.setScreenShare(isScreenShare);
    }

    @Override
    public void start() {
        SDKBackEnvent.getInstance().addObserver(this);
        ShareEvent.getInstance().addObserver(this);

    }

    @Override
    public void stop() {
        // Unregistering first stops new events from posting work that would reach the view after
        // it is nulled below.
        SDKBackEnvent.getInstance().deleteObserver(this);
        ShareEvent.getInstance().deleteObserver(this);
        clearShareData();
        clearSelectPhoto();
        sharePicModel.clearData();
        sharePicModel.clearInstance();
        if (mHandler != null) {
            // A null token removes every pending callback and message, including the capture loop
            // and any queued event handlers.
            mHandler.removeCallbacksAndMessages(null);
        }
        activity = null;
        this.videoView = null;
    }

    /**
     * @param context 获取图片列表
     */
    @Override
    public void achieveAllPicList(Context context) {
        // 判断SDK卡状态
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            log.I("没有扫描到图片");
            return;
        }
        // Buckets are scanned on the calling thread; a null result leaves the model's previous
        // list in place and the view is not opened.
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(context, false);
        List<ImageBucket> dataList = helper.getImagesBucketList(false);
        if ( dataList== null){
            return;
        }

        sharePicModel.setImagesBucketList(dataList);
        // Posting makes openImagesBucket run on the Handler's thread even when this scan ran on a
        // worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView.openImagesBucket();
            }
        });
    }

    @Override
    public List<ImageBucket> getImagesBucketList() {
        return sharePicModel.getImagesBucketList();
    }

    @Override
    public boolean isBeingShare() {
        return sharePicModel.isBeingShared();
    }

    @Override
    public void stopShareCallBack() {
        try {
            // shotRunnable reposts itself, so removing its pending post is what ends the capture
            // loop.
            if (shotRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(shotRunnable);
            }
            //回收图片
            recyclePathToBitmapList();
            // If a tick is already running it will still repost, but with sending disabled it
            // sends nothing.
            isSendData = false;
            // shotRunnable normally recycles mBitmap right after copying its pixels, so the else
            // branch is the common path and only drops the reference.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                log.E("mBitmap .....释放");
                mBitmap.recycle();
                mBitmap = null;
                System.gc();
            } else {
                log.E("mBitmap .....已经释放了");
                if (mBitmap != null) {
                    mBitmap = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mBitmap != null) {
                mBitmap = null;
            }
        }
    }

    /**
     * 回收图片
     */
    private void recyclePathToBitmapList() {
        // Recycles each bitmap in the model's list that is not yet recycled; the list itself stays
        // in the model until clearShareData sets it to null.
        List<Bitmap> PathToBitmap = sharePicModel.getPathToBitmap();
        if (PathToBitmap == null || PathToBitmap.size() <= 0) {
            return;
        }
        int size = PathToBitmap.size();
        log.E("stopShareCallBack....size:" + size);
        if (PathToBitmap != null && size > 0) {
            for (int i = 0; i < size; i++) {
                Bitmap mPathToBitmap = PathToBitmap.get(i);
                if (mPathToBitmap != null && !mPathToBitmap.isRecycled()) {
                    log.E("stopShareCallBack....释放Bitmap");
                    mPathToBitmap.recycle();
                }
            }
        }
    }

    @Override
    public boolean isOwnSendShare() {
        return sharePicModel.isOwnSendShare();
    }

    @Override
    public void onRspSendDualVideoCallBack() {
        // A发起端发起共享之后，获取截取的图片
        RGB = null;
        

        // Enables sending and resets the shot counter to 0, so the first tick, posted immediately
        // by shotScreenSendStream, captures a frame at once.
        isSendData = true;
        sharePicModel.setShotScreen(0);
        shotScreenSendStream(true);
        
        
        
    }

    @Override
    public boolean isOtherSendShare() {
        return sharePicModel.isOtherSendShare();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof SDKBackEnvent) {
            // The type of cmd.data depends on the case: SRError on failure, Integer for the accept
            // and close share events, MemberInfo for a share request.
            SDKBackEnvent.NotifyCmd cmd = (SDKBackEnvent.NotifyCmd) data;
            switch (cmd.type) {


                // Success marks this side as the sender and clears the remote-sender flag before
                // telling the view.
                case DUAL_VIDEO_SUCCESS://共享成功的回调
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sharePicModel.setBeingShared(true);
                            sharePicModel.setOwnSendShare(true);
                            sharePicModel.setOtherSendShare(false);
                            videoView.onRspSendDualVideoCallBack();
                        }
                    });

                    break;

                // On failure the selected photos are cleared but the share flags are left as they
                // were.
                case DUAL_VIDEO_FAILER://共享失败的回调
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sharePicModel.clearSelectPhoto();
                            videoView.onRspSendDualVideoFailerCallBack((SRError) cmd.data);
                        }
                    });

                    break;



            }
        } else if (observable instanceof ShareEvent) {
            ShareEvent.NotifyCmd cmd = (ShareEvent.NotifyCmd) data;
            switch (cmd.type) {
                // A remote party is now sharing, so the flags mark this side as the receiver.
                case ACCEPT_SHARE://真正接收到共享的内容

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sharePicModel.setBeingShared(true);
                            sharePicModel.setOwnSendShare(false);
                            sharePicModel.setOtherSendShare(true);
                            videoView.OnRecvDualVideoOpenCallBack((Integer) cmd.data);

                        }
                    });
                    break;

                // Any close clears all three flags, whichever side was sharing.
                case CLOSE_SHARE://有人关闭共享的时候调用

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //先关闭远端发过来的共享的权限
                            sharePicModel.setBeingShared(false);
                            sharePicModel.setOtherSendShare(false);
                            sharePicModel.setOwnSendShare(false);
                            videoView.OnRecvDualVideoCloseCallBack((Integer) cmd.data);
                        }
                    });
                    break;
                // Only relays the request to the view; the model is not changed.
                case SHARE_REQUEST://请求发送双流的回调
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoView.onReqDualVideoProxyCallBack((MemberInfo) cmd.data);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Each run captures only when sending is enabled, this side owns the share, screen-share mode
     * is off and the shot counter is 0. It then reposts itself after 1000 ms either way. An
     * exception skips the repost, which ends the loop.
     */
    private Runnable shotRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (isSendData && sharePicModel.isOwnSendShare() && !sharePicModel.isScreenShare() ) {
                    if (sharePicModel.getShotScreen() == 0) {
                        // Capture is bracketed by start and stop notifications on ShareEvent so
                        // its observers know when a shot is in progress.
                        ShareEvent.getInstance().startShotScreen();//截图的开始的回调
                        mBitmap = ShotScreen.takeScreenShotView(shareScreenView);
                        ShareEvent.getInstance().stopShotScreen();//截图的结束的回调
                        if (mBitmap != null) {
                            int width = mBitmap.getWidth();
                            int height = mBitmap.getHeight();
                            // A 1080x1920 view gives 2,073,600 ints, about 8 MB, allocated again
                            // on every captured tick.
                            RGB = new int[width * height];
                            // Stride equals width, so rows are packed back to back: pixel (x, y)
                            // sits at y*width + x.
                            mBitmap.getPixels(RGB, 0, width, 0, 0, width, height);
                            if (mBitmap != null && !mBitmap.isRecycled()) {
                                // The bitmap is recycled as soon as its pixels are copied, so
                                // later code should not read mBitmap.
                                mBitmap.recycle();
                            }

                            if (RGB != null && RGB.length > 0  && RGB.length == (width * height)) {
                                // The frame goes out as the screen stream type, with its own width
                                // and height.
                                videoView.sendDataStreamRGB(SRPaas.SRVideoStreamType.kSRScreenStream.getValue(), width, height, RGB);
                            }
                        }
                    }
                }
                mHandler.postDelayed(shotRunnable, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 开始截屏发送码流
     */
    private void shotScreenSendStream(boolean start) {
        try {
            // Removing before posting means repeated calls restart a single loop instead of
            // running two in parallel.
            mHandler.removeCallbacks(shotRunnable);
            mHandler.post(shotRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送数据流
     *
     * @param bitmap
     */
    private void sendDataStream(Bitmap bitmap, final int frameW, final int frameH) {
        // Copies the bitmap's pixels into RGB, recycles the bitmap, then posts an anonymous
        // runnable that resends the same RGB every second while sending is enabled and this side
        // owns the share. Because it is not shotRunnable, removeCallbacks(shotRunnable) does not
        // cancel it; only clearing those conditions or removeCallbacksAndMessages(null) does.
        if (bitmap != null) {
            try {
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                RGB = new int[width * height];
                bitmap.getPixels(RGB, 0, width, 0, 0, width, height);
                if (bitmap != null) {
                    try {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSendData && sharePicModel.isOwnSendShare()) {
                            // RGB is a shared field. If shotRunnable has since stored a frame of a
                            // different size, the length no longer matches the captured
                            // width*height and the send is skipped.
                            if (RGB != null && RGB.length > 0 && RGB.length == (width * height)) {
                                videoView.sendDataStreamRGB(SRPaas.SRVideoStreamType.kSRScreenStream.getValue(), width, height, RGB);
                            }
                            mHandler.postDelayed(this, 1000);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
