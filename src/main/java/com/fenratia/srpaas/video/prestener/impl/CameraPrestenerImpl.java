/*
 * Links camera requests to a VideoService capture service. It keeps the camera type, capture size
 * and flags in the shared CameraModelImpl singleton. The presenter registers itself as the
 * service's listener, so capture failures and preview frames return here and go on to IVideoView.
 * Starting and switching cameras run as tasks posted to a Handler tied to the thread that built
 * the presenter. Failure callbacks are posted the same way. Preview frames are passed on directly,
 * on whatever thread the service uses. clearData unregisters the listener and drops any queued
 * tasks.
 */
package com.fenratia.srpaas.video.prestener.impl;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import com.srpaas.capture.constant.CameraEntry;
import com.srpaas.capture.render.CameraInterface;
import com.srpaas.capture.service.VideoService;
import com.srpaas.capture.service.VideoServiceImpl;
import com.srpaas.capture.service.VideoServiceListener;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.ICameraModel;
import com.fenratia.srpaas.video.model.impl.CameraModelImpl;
import com.fenratia.srpaas.video.prestener.ICameraPrestener;
import com.fenratia.srpaas.video.util.StringUtil;
import com.fenratia.srpaas.video.view.IVideoView;

public class CameraPrestenerImpl implements ICameraPrestener, VideoServiceListener {
    ICameraModel cameraModel;
    IVideoView videoView;
    private String TAG = CameraPrestenerImpl.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    /**
     * A Handler built with no arguments binds to the creating thread's Looper, so the presenter
     * must be built on a thread that has one.
     */
    private Handler mHandler = new Handler();
    VideoService videoService;

    public CameraPrestenerImpl(IVideoView videosView) {
        log.E("SRVideoActivity..CameraPrestenerImpl..........");
        this.videoView = videosView;
        init();
    }

    public CameraPrestenerImpl() {
        init();
    }

    /**
     * Order matters: the service is created first, then this object is registered for its
     * callbacks, then the shared camera model is fetched.
     */
    private void init() {
        videoService = new VideoServiceImpl();
        videoService.addVideoServiceListener(this);
        cameraModel = CameraModelImpl.getInstance();
    }


    @Override
    public int getCameraCountList() {
        // Read straight from the Android Camera API. The model is not involved.
        return Camera.getNumberOfCameras();
    }

    @Override
    public void startCapture(final Context context, final int cameraType, final int width, final int height) {
        // The type and size are stored before the task is posted, so the task reads the camera
        // from the model when it runs.
        cameraModel.setCameraType(cameraType);
        cameraModel.setCaptureWH(width, height);
        videoService.setDeviceType(0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any running capture is stopped first, so calling start again restarts with the
                // new type and size.
                videoService.stopCapture();
                StringUtil.writeToFile(TAG, "打开相机....cameraType:" + cameraModel.getCurrentCamera()+ " getRotation:" + CameraInterface.getInstance().getRotation());
                log.E("打开相机....cameraType:" + cameraModel.getCurrentCamera()+ " getRotation:" + CameraInterface.getInstance().getRotation());
                videoService.startCapture(context, cameraModel.getCurrentCamera());

            }
        });
    }

    @Override
    public void changeCamera(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Toggle: BACK becomes FRONT, and any other current value, FRONT included, becomes
                // BACK.
                int mCamera =cameraModel.getCurrentCamera() == CameraEntry.Type.BACK_CAMERA.getValue() ? CameraEntry.Type.FRONT_CAMERA.getValue() : CameraEntry.Type.BACK_CAMERA.getValue();
                cameraModel.setCameraType(mCamera);
                videoService.switchCamera(context, cameraModel.getCurrentCamera());

            }
        });
    }

    @Override
    public void stopCapture() {
        videoService.stopCapture();
    }

    @Override
    public void clearData() {
        // Resets the shared model and stops listener callbacks to this object.
        cameraModel.clear();
        videoService.removeVideoServiceListener();
        if (mHandler != null) {
            // A null token removes every pending task and message, so a queued start or switch
            // will no longer run.
            mHandler.removeCallbacksAndMessages(null);
        }
        StringUtil.writeToFile(TAG, "关闭相机...getRotation:" + CameraInterface.getInstance().getRotation());
    }

    @Override
    public boolean getOpenOrCloseCamera() {
        // This getter and the setters below only pass through to the shared camera model.
        return cameraModel.getOpenOrCloseCamera();
    }

    @Override
    public void setOpenOrCloseCamera(boolean openOrCloseCamera) {
        cameraModel.setOpenOrCloseCamera(openOrCloseCamera);
    }

    @Override
    public int getCameraType() {
        return cameraModel.getCurrentCamera();
    }

    @Override
    public void setCameraType(int cameraType) {
        cameraModel.setCameraType(cameraType);
    }

    @Override
    public boolean getCacheCameraState() {
        return cameraModel.getCacheCameraState();
    }

    @Override
    public void setCacheCameraState(boolean getCacheCameraState) {
        cameraModel.setCacheCameraState(getCacheCameraState);
    }

    @Override
    public void onstartCaptureFailListener() {
        // Posted so that the view's failure handler runs on the Handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView.openCameraFailer();
            }
        });
    }

    @Override
    public void onstopCaptureFailListener() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView.closeCameraFailer();
            }
        });
    }

    @Override
    public void onPreviewCallback(byte[] data, int width, int height, int frameLen) {
        // Not posted: frames reach the view on the service's calling thread.
        videoView.onPreviewCallback(data, width, height, frameLen);
    }

    @Override
    public void onPreviewCallback(byte[] data, int width, int height, boolean YUV160x, int cameraType, boolean isPortrait) {
        videoView.onPreviewCallback(data, width, height, YUV160x, cameraType, isPortrait);
    }
}
