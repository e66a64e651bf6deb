/*
 * Callback that hands one uid's frame over as separate Y, U and V planes, with the stride, width
 * and height.
 */
package com.fenratia.srpaas.video.listener;

public interface IMeetRenderListener {

    void onRenderCallBackCallBack(int uid, int strides, byte[] planeY, byte[] planeU, byte[] planeV, int width, int height);
}
