/*
 * 替身（stand-in）：代替视频会议 SDK 渲染器里的 org.fenratia.srpass.render.GLFrameSurface（显示远端视频或共享的画面）；
 * 渲染器不在这里重建。
 */
package org.fenratia.srpass.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
        super(context);
    }
}
