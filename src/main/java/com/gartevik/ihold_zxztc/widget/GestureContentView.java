/*
 * Hosts a GestureDrawline as its only child and sizes it as a square, centred horizontally.
 * setParentView adds this container to a given parent at full width. clearDrawlineState forwards
 * to the child; that call is what unlocks the pattern after a result.
 */
package com.gartevik.ihold_zxztc.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 手势密码的容器：放入给定的布局，宽度占满、高度与宽度相同，内部为绘制九个点和连线的GestureDrawline
 */
public class GestureContentView extends ViewGroup {
    private GestureDrawline gestureDrawline;

    /**
     * @param isVerify 是否为验证模式（否则为设置手势密码）
     * @param passWord 验证模式下保存的手势密码
     * @param callBack 输入、验证结果的回调
     */
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
        addView(gestureDrawline);
    }

    /**
     * 设置手势解锁显示到哪个布局里面
     */
    public void setParentView(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 延时清除绘制的状态
     *
     * @param delayTime 延时（毫秒）
     */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The side is the smaller of the width and the height limit; e.g. width 1080 with an 800
        // limit gives an 800 px square.
        int side = width;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        }
        int padding = getPaddingLeft() + getPaddingRight();
        // Only the horizontal padding is subtracted, and from both sides, so the child stays
        // square.
        gestureDrawline.measure(MeasureSpec.makeMeasureSpec(Math.max(side - padding, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(side - padding, 0), MeasureSpec.EXACTLY));
        // The container keeps the full width and takes the side as its height.
        setMeasuredDimension(width, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 绘制区域水平居中
        int left = (r - l - gestureDrawline.getMeasuredWidth()) / 2;
        int top = getPaddingTop();
        gestureDrawline.layout(left, top, left + gestureDrawline.getMeasuredWidth(), top + gestureDrawline.getMeasuredHeight());
    }
}
