/*
 * 替身（stand-in）：ConvenientBanner 轮播库里每一页的视图持有者（由 CBViewHolderCreator 创建）。
 * 自写：createView 建出一页的视图，UpdateUI 把该页的数据放进去。
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
