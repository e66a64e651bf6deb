/*
 * 替身（stand-in）：代替视频会议 SDK 的渲染器 org.fenratia.srpass.render.GLFrameRenderer；渲染器不在这里重建。
 * 不绘制画面：画面保持黑色，也不能缩放或拖动。
 */
package org.fenratia.srpass.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

    public GLFrameRenderer(GLFrameSurface surface, Context context) {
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
     * 画面尺寸
     */
    public void update(int width, int height, boolean isTexture) {
    }

    /**
     * 一帧 I420 画面：不绘制
     */
    public void update(byte[] y, byte[] u, byte[] v) {
    }

    public void updateScreenData(int viewWidth, int viewHeight) {
    }

    public void stopOrStartDraw(boolean isStop, boolean isClear) {
    }

    public void freeRender() {
    }

    /**
     * 缩放：不缩放
     */
    public boolean scale(float scale) {
        return false;
    }

    public void stopScale() {
    }

    public void clearScale() {
    }

    /**
     * 拖动：未缩放的画面不能移动
     */
    public float[] getTranVers(float deltaX, float deltaY) {
        return null;
    }
}
