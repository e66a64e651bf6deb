/*
 * 替身（stand-in）：代替摄像头采集库的 com.srpaas.capture.render.CameraRender（本地预览的渲染器）。
 * 摄像头设备不在这里驱动，没有画面送来，预览保持黑色。
 */
package com.srpaas.capture.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRender implements GLSurfaceView.Renderer {

    public CameraRender(CameraGLSurfaceView surfaceView, Context context) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * 旋转后的预览尺寸
     */
    public void updateLocalVideo(int width, int height) {
    }

    public void removeRender() {
    }

    public void clear() {
    }
}
