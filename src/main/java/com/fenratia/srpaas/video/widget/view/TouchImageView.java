/*
 * Has only the one-argument constructor, so it is created in code rather than inflated from XML;
 * it passes a null attribute set to PhotoView.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * 共享图片时的大图：可双指缩放、双击放大、放大后拖动
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context, null);
    }
}
