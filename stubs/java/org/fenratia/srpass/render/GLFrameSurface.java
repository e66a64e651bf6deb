package org.fenratia.srpass.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the video-conference SDK's renderer (not rebuilt here): the surface that a
 * remote video or a share is shown on.
 */
public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
        super(context);
    }
}
