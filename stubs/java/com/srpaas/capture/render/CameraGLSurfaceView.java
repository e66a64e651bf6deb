package com.srpaas.capture.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the camera library (the camera device is not driven here): the surface of the
 * local preview.
 */
public class CameraGLSurfaceView extends GLSurfaceView {

    public CameraGLSurfaceView(Context context) {
        super(context);
    }
}
