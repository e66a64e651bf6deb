/*
 * Builds one remote video tile: it inflates its layout, places a GLFrameSurface with a
 * GLFrameRenderer into the remoteVideo frame, and looks up the name, id, mic, master-background,
 * name-layout and no-image widgets. The View draws nothing itself. The host attaches getView() and
 * gets the renderer, the surface and the widgets through the addItemView callback.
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

public class GalleryItemView extends View {

    private LayoutInflater inflater;
    private View view;
    private ViewHolder holder;

    public GalleryItemView(Context context) {
        super(context);
        init(context);
    }

    public GalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // No parent is given, so the tile stays unattached until the host adds it.
        view = inflater.inflate(R.layout.sr_remote_video_layout, null);
        holder = new ViewHolder();
        holder.remoteLayout = (FrameLayout) view.findViewById(R.id.remoteVideo);

        holder.glSurfaceView = new GLFrameSurface(context);
        holder.remoteLayout.addView(holder.glSurfaceView);

        holder.glSurfaceView.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
        // Set at construction, before the surface is attached to a window as SurfaceView requires,
        // so it layers as a media overlay above a regular SurfaceView in the same window.
        holder.glSurfaceView.setZOrderMediaOverlay(true);
        // The renderer is given this surface and the context and is installed on the surface right
        // away.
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
     * Passes the holder's widgets to the callback at once; the argument order differs from
     * GalleryCameraView's callback and starts with the renderer.
     */
    public void addItemView(getItemView gitem) {
        gitem.onItemView(holder.glRenderer, holder.glSurfaceView, holder.nameLayout, holder.termName, holder.termid, holder.mic_audio_item_btn, holder.masterBg, holder.remoteNoImg);
    }

    /**
     * Groups the looked-up children for addItemView; remoteLayout is kept here but not passed on.
     */
    class ViewHolder {
        FrameLayout remoteLayout;
        GLFrameRenderer glRenderer;
        GLFrameSurface glSurfaceView;
        ImageView mic_audio_item_btn;//语音播放时，显示的动画;
        TextView termName;
        TextView termid;
        FrameLayout masterBg;
        LinearLayout nameLayout;
        FrameLayout remoteNoImg;
    }

    public interface getItemView {
        void onItemView(GLFrameRenderer glRenderer, GLFrameSurface glSurfaceView, LinearLayout nameLayout,
                        TextView termName, TextView termid, ImageView mic_audio_item_btn, FrameLayout masterBg, FrameLayout remoteNoImg);
    }
}
