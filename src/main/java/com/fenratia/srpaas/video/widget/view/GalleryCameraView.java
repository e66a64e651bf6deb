/*
 * Builds the local camera preview tile: it inflates its layout, puts a CameraGLSurfaceView driven
 * by a CameraRender into the cameraView frame, and looks up the placeholder, name, id and mic
 * widgets. The View draws nothing itself. The host attaches getView() and receives the surface,
 * renderer and widgets through the addItemView callback to drive them.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srpaas.capture.render.CameraGLSurfaceView;
import com.srpaas.capture.render.CameraRender;
import com.fenratia.srpaas.video.R;

public class GalleryCameraView extends View {
    private View view;
    private ViewHolder holder;

    private CameraGLSurfaceView cameraGLSurfaceView;
    private CameraRender cameraRender; // 相机属性渲染类

    public GalleryCameraView(Context context) {
        super(context);
        init(context);
    }

    public GalleryCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleryCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, so the host must add it to its own hierarchy.
        view = LayoutInflater.from(context).inflate(R.layout.sr_local_preview_layout, null);
        holder = new ViewHolder();
        holder.mLayout = (FrameLayout) view.findViewById(R.id.cameraLayout);
        holder.cameraView = (FrameLayout) view.findViewById(R.id.cameraView);

        // The surface is created in code, added to cameraView, then made INVISIBLE; it keeps its
        // place in the layout and stays hidden until code holding it through addItemView changes
        // its visibility.
        cameraGLSurfaceView = new CameraGLSurfaceView(context);
        cameraGLSurfaceView.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
        holder.cameraView.addView(cameraGLSurfaceView);
        cameraGLSurfaceView.setVisibility(View.INVISIBLE);
        // The renderer is given the surface view and the context and is installed as that
        // surface's renderer right after.
        cameraRender = new CameraRender(cameraGLSurfaceView, context);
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
     * Hands the widgets to the callback at once, in the order of getItemView's parameters; every
     * call passes the same instances.
     */
    public void addItemView(getItemView gitem) {
        gitem.onItemView(holder.mLayout, cameraGLSurfaceView, cameraRender, holder.defaultPic,
                holder.nameLayout, holder.termName, holder.termid, holder.mic_audio_item_btn);
    }


    /**
     * Groups the looked-up children so addItemView can pass them in one call; cameraView itself is
     * not passed on.
     */
    class ViewHolder {
        FrameLayout mLayout;
        FrameLayout cameraView;
        FrameLayout defaultPic;
        ImageView mic_audio_item_btn;//语音播放时，显示的动画;
        TextView termName;
        TextView termid;
        LinearLayout nameLayout;
    }

    public interface getItemView {
        void onItemView(FrameLayout mLayout, CameraGLSurfaceView cameraGLSurfaceView, CameraRender cameraRender,
                        FrameLayout defaultPic, LinearLayout nameLayout, TextView termName, TextView termid, ImageView mic_audio_item_btn);
    }


}
