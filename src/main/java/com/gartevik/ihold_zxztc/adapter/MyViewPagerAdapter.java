/*
 * Page adapter that takes its tab titles from column names instead of a title list.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.view.View;

import com.gartevik.ihold_zxztc.bean.NewsColumnListBean;

import java.util.ArrayList;

/**
 * 栏目页面Adapter：每个栏目一页，标题为栏目名称
 */
public class MyViewPagerAdapter extends ViewPagerAdapter {
    private ArrayList<NewsColumnListBean.NewsColumnBean> columns;

    public MyViewPagerAdapter(ArrayList<View> listViews, ArrayList<NewsColumnListBean.NewsColumnBean> columns) {
        // Passing null titles works only because getPageTitle is overridden. columns must match
        // listViews in size and order, since one position indexes both.
        super(listViews, null);
        this.columns = columns;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getStrName();
    }
}
