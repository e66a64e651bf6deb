/*
 * 替身（stand-in）：代替 ConvenientBanner 轮播库的 com.bigkoo.convenientbanner.listener.OnItemClickListener，
 * position 是被点页在数据列表里的下标。
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
