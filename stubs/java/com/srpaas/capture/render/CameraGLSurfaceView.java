/*
 * 替身（stand-in）：代替摄像头采集库的 com.srpaas.capture.render.CameraGLSurfaceView（本地预览的画面）。
 * 摄像头设备不在这里驱动。
 */
package com.srpaas.capture.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CameraGLSurfaceView extends GLSurfaceView {

    public CameraGLSurfaceView(Context context) {
        super(context);
    }
}
