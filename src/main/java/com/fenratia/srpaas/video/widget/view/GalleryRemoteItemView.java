/*
 * Builds one gallery tile for a remote video stream: it inflates a layout with no parent, adds a
 * new GLFrameSurface to the layout's remote video frame, configures it, and installs a
 * GLFrameRenderer on it. It also collects the name, id, microphone, background and no-image
 * widgets. The layout is reached through getView, since it is never attached to this View.
 * addItemView passes the renderer, surface and widgets to a caller-supplied callback, in an order
 * different from the local camera tile.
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

import com.fenratia.srpaas.video.R;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * 画廊远端item
 */
public class GalleryRemoteItemView extends View {
    private ViewHolder holder;
    /**
     * Kept only for the duration of init; nothing else reads it.
     */
    private LayoutInflater inflater;
    private View view;

    public GalleryRemoteItemView(Context context) {
        super(context);
        init(context);
    }

    public GalleryRemoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleryRemoteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor; all holder fields are filled here before addItemView can use
     * them.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.sr_gallery_remote_video_layout, null);
        holder = new ViewHolder();
        holder.remoteLayout = (FrameLayout) view.findViewById(R.id.remoteVideo);
        holder.glSurfaceView = new GLFrameSurface(context);
        // Added with default FrameLayout params, which fill the remoteVideo frame.
        holder.remoteLayout.addView(holder.glSurfaceView);
        holder.glSurfaceView.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
        // Configures the surface to layer as a media overlay, so it can sit above another surface
        // in the same window.
        holder.glSurfaceView.setZOrderMediaOverlay(true);
        // The client version and config chooser are set before setRenderer below, keeping
        // configuration ahead of the renderer.
        holder.glSurfaceView.setEGLContextClientVersion(2);
        holder.glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        holder.glRenderer = new GLFrameRenderer(holder.glSurfaceView, context);
        holder.glSurfaceView.setRenderer(holder.glRenderer);
        holder.termName = (TextView) view.findViewById(R.id.tv_termName);
        holder.termid = (TextView) view.findViewById(R.id.tv_termid);
        holder.mic_audio_item_btn = (ImageView) view.findViewById(R.id.mic_audio_item_btn);
        holder.masterBg = (FrameLayout) view.findViewById(R.id.masterBg);
        holder.nameLayout = (LinearLayout) view.findViewById(R.id.video_display_item_layout);
        holder.remoteNoImg = (FrameLayout) view.findViewById(R.id.remoteNoImg);
    }

    public View getView() {
        return view;
    }

    /**
     * The callback runs synchronously with the holder's widgets; remoteLayout itself is not
     * passed.
     */
    public void addItemView(getItemView mgetItemView) {
        mgetItemView.onItemView(holder.glRenderer, holder.glSurfaceView, holder.nameLayout,
                holder.termName, holder.termid, holder.mic_audio_item_btn, holder.masterBg, holder.remoteNoImg);
    }

    class ViewHolder {
        FrameLayout remoteLayout;
        GLFrameRenderer glRenderer;
        GLFrameSurface glSurfaceView;
        TextView termName;
        TextView termid;
        ImageView mic_audio_item_btn;
        FrameLayout masterBg;
        FrameLayout remoteNoImg;
        LinearLayout nameLayout;
    }

    public interface getItemView {
        void onItemView(GLFrameRenderer glRenderer, GLFrameSurface glSurfaceView, LinearLayout nameLayout,
                        TextView termName, TextView termid, ImageView mic_audio_item_btn, FrameLayout masterBg, FrameLayout remoteNoImg);
    }
}
