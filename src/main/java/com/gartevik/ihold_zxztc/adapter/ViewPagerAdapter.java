/*
 * Pager adapter over a fixed list of pre-built page views, where each page's view is also the key
 * object the pager tracks.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 选项卡页面Adapter：每页一个View，标题与页面顺序一致
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> listViews;
    private List<String> titles;

    public ViewPagerAdapter(List<View> listViews, List<String> titles) {
        this.listViews = listViews;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return listViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be removed by destroyItem before it is
        // added again.
        container.addView(listViews.get(position));
        return listViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(listViews.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as listViews; a null titles list works only in
        // subclasses that override this method.
        return titles.get(position);
    }
}
