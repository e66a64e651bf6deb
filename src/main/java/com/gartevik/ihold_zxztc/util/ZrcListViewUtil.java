/*
 * Helpers that set up a ZrcListView and show a hint in place of an empty list. The held Context is
 * used only to create that hint view. failedLoad returns the page number the caller should keep
 * after a failed request.
 */
package com.gartevik.ihold_zxztc.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.zrc.widget.ZrcListView;

/**
 * 下拉刷新列表的初始化和无数据提示
 */
public class ZrcListViewUtil {
    private Context context;

    /**
     * The context passed here becomes the context of any hint TextView that emptyDataListView
     * creates later.
     */
    public ZrcListViewUtil(Context context) {
        this.context = context;
    }

    /**
     * 初始化列表：下拉刷新开启，加载更多关闭，数据超过一页时由调用方 startLoadMore 开启
     */
    public void initDataListView(ZrcListView zrcListView) {
        // Only load-more is stopped here. Pull-to-refresh keeps the widget's own setting.
        zrcListView.stopLoadMore();
    }

    /**
     * 无数据时在列表的位置显示提示，列表再有数据时提示自动隐藏
     *
     * @param strMsg 提示语，为空时显示“暂无数据”
     */
    public void emptyDataListView(ZrcListView zrcListView, String strMsg) {
        if (GIStringUtil.isBlank(strMsg)) {
            strMsg = "暂无数据";
        }
        // An existing empty view is reused and is assumed to be a TextView. This way, repeated
        // calls change the text instead of adding more views.
        TextView empty_TextView = (TextView) zrcListView.getEmptyView();
        if (empty_TextView == null) {
            ViewGroup parent = (ViewGroup) zrcListView.getParent();
            // A list that is not yet attached to a parent gets no hint, and no later attempt is
            // made.
            if (parent == null) {
                return;
            }
            empty_TextView = new TextView(context);
            empty_TextView.setGravity(Gravity.CENTER);
            empty_TextView.setVisibility(View.GONE);
            // The hint goes right after the list in the same parent and uses the list's layout
            // params, so it takes the list's place. It starts GONE, and setEmptyView then controls
            // which of the two is visible.
            parent.addView(empty_TextView, parent.indexOfChild(zrcListView) + 1, zrcListView.getLayoutParams());
        }
        empty_TextView.setText(strMsg);
        zrcListView.setEmptyView(empty_TextView);
    }

    /**
     * 列表请求失败时结束刷新或加载更多；加载更多失败时返回上一页的页码，下次加载更多重新请求这一页
     *
     * @return 调用方应保存的当前页码
     */
    public int failedLoad(ZrcListView zrcListView, int curPage) {
        // Page 1 is a refresh, so only the refresh indicator is stopped. For a failed load-more of
        // page 3, the method returns 2, so the caller's next increment asks for page 3 again.
        if (curPage == 1) {
            zrcListView.setRefreshSuccess();
            return curPage;
        }
        zrcListView.setLoadMoreSuccess();
        return curPage - 1;
    }
}
