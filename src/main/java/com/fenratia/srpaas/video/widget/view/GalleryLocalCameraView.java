/*
 * Builds one gallery tile for the local camera preview: it inflates a layout with no parent, puts
 * a new CameraGLSurfaceView driven by a CameraRender into the layout's camera frame, and keeps the
 * tile's overlay widgets in a holder. The inflated layout is never attached to this View itself.
 * Callers get it through getView and place it themselves. addItemView hands the container,
 * surface, renderer and overlays to a caller's callback. setViewWH sizes the surface either to
 * fill its frame or to a centred portrait box derived from the screen size.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srpaas.capture.render.CameraGLSurfaceView;
import com.srpaas.capture.render.CameraRender;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.util.ParamUtil;

/**
 * 画廊本地camera
 */
public class GalleryLocalCameraView extends View {
    /**
     * Filled once in init from the inflated layout, so later calls reuse the looked-up widgets
     * instead of searching again.
     */
    private ViewHolder holder;
    /**
     * Inflated with a null parent, so the layout root's own layout_* attributes are not applied
     * until whoever adds it supplies a parent.
     */
    private View view;
    private Context mContext;
    private CameraGLSurfaceView cameraGLSurfaceView;
    private CameraRender cameraRender;
    private static final SRLog log = new SRLog(GalleryLocalCameraView.class.getName(), Configure.LOG_LEVE);


    public GalleryLocalCameraView(Context context) {
        super(context);
        init(context);
    }

    public GalleryLocalCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleryLocalCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; every field is set here, so getView, addItemView and
     * setViewWH rely on the constructor having run.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.sr_local_gallery_preview_layout, null);
        holder = new ViewHolder();
        holder.mLayout = (FrameLayout) view.findViewById(R.id.cameraLayout);
        holder.cameraView = (FrameLayout) view.findViewById(R.id.cameraView);
        cameraGLSurfaceView = new CameraGLSurfaceView(context);
        // Transparent so the frame behind shows until the camera draws.
        cameraGLSurfaceView.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
        // Added without explicit params, so FrameLayout gives it default MATCH_PARENT params;
        // setViewWH's non-fill branch depends on these existing.
        holder.cameraView.addView(cameraGLSurfaceView);
        cameraRender = new CameraRender(cameraGLSurfaceView, context);
        // The renderer is built for this surface first, then installed as its renderer.
        cameraGLSurfaceView.setRenderer(cameraRender);
        holder.defaultPic = (FrameLayout) view.findViewById(R.id.defaultPic);
        holder.mic_audio_item_btn = (ImageView) view.findViewById(R.id.mic_audio_item_btn);
        holder.termName = (TextView) view.findViewById(R.id.tv_termName);
        holder.termid = (TextView) view.findViewById(R.id.tv_termid);
        holder.nameLayout = (LinearLayout) view.findViewById(R.id.nameLayout);
    }

    public View getView() {
        return view;
    }

    /**
     * Runs the callback synchronously; it receives the outer cameraLayout frame, not the inner
     * cameraView frame that holds the surface.
     */
    public void addItemView(getItemView mgetItemView) {
        mgetItemView.onItemView(holder.mLayout, cameraGLSurfaceView, cameraRender,
                holder.defaultPic, holder.nameLayout, holder.termName, holder.termid, holder.mic_audio_item_btn);
    }

    /**
     * True replaces the params with fresh MATCH_PARENT ones (default gravity); false edits the
     * current params in place to a 9:16 box centred in the frame, e.g. a 1080x1920 screen gives
     * gridH 303 and gridW 303*9/16 = 170.
     */
    public void setViewWH(boolean isGrary) {
        if (isGrary) {
            if (cameraGLSurfaceView != null) {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                cameraGLSurfaceView.setLayoutParams(frameParams);
            }
        } else {
            if (cameraGLSurfaceView != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraGLSurfaceView.getLayoutParams();
                if (params != null) {
                    int gridH = getItemH();
                    int gridW = gridH * 9 / 16;
                    params.width = gridW;
                    params.height = gridH;
                    params.gravity = Gravity.CENTER;
                    cameraGLSurfaceView.setLayoutParams(params);
                    // Logs at error level on every resize.
                    log.E("getItemHeight..11.." + "gridW:" + gridW + "  gridH:" + gridH);
                }
            }
        }
    }

    /**
     * Takes a 16:9 height for half the screen width, capped at a quarter of the screen height;
     * integer division truncates, e.g. width 1080 gives 540*9/16 = 303, under the cap 1920/4 =
     * 480.
     */
    private int getItemH() {
        int itemW = ParamUtil.getScreenWidth(mContext) / 2;
        int itemH = ParamUtil.getScreenHeight(mContext) / 4;
        int gridH = itemW * 9 / 16;
        if (gridH > itemH) {
            gridH = itemH;
        }
        return gridH;
    }

    class ViewHolder {
        FrameLayout mLayout;
        FrameLayout cameraView;
        FrameLayout defaultPic;
        TextView termName;
        TextView termid;
        ImageView mic_audio_item_btn;
        LinearLayout nameLayout;
    }

    /**
     * Callback through which a caller receives the tile's pieces to bind its own data and
     * rendering.
     */
    public interface getItemView {
        void onItemView(FrameLayout mLayout, CameraGLSurfaceView item,
                        CameraRender item_render, FrameLayout defaultPic,
                        LinearLayout nameLayout, TextView termName,
                        TextView termid, ImageView mic_audio_item_btn);
    }
}
