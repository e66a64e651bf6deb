/*
 * Serves a two-page ViewPager of fragments. Page 0 is MyHistoryData_Fragment and page 1 is
 * PublicHistoryData_Fragment, with titles taken from titleArray. FragmentPagerAdapter calls
 * getItem only when no fragment is yet attached under a page's tag, so each page is created once
 * and reused after that. instantiateItem adds that page tag to tagList before handing control to
 * the superclass, so a page instantiated again adds its tag again.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.gartevik.ihold_zxztc.fragment.MyHistoryData_Fragment;
import com.gartevik.ihold_zxztc.fragment.PublicHistoryData_Fragment;

import java.util.ArrayList;

/**
 * 功能：资料库ViewPager的adapter
 */
public class HistoryData_VPAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    private ArrayList<String> tagList;
    private FragmentTransaction transaction;
    /**
     * The array length sets the page count, and its order matches the positions in getItem.
     */
    private String[] titleArray = new String[]{"我提交的", "公开刊物"};

    public HistoryData_VPAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        tagList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        transaction = fm.beginTransaction();
        switch (position) {
            case 0:
                return MyHistoryData_Fragment.newInstance();
            case 1:
                return PublicHistoryData_Fragment.newInstance();
            // The count is 2, so this branch only runs for a position outside the page range,
            // where it falls back to the first page's fragment.
            default:
                return MyHistoryData_Fragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position inside the array; for example, position 3 maps to index 1.
        return titleArray[position % titleArray.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return titleArray.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag follows FragmentPagerAdapter's own pattern of container id and item id, so a
        // stored entry can later be passed to findFragmentByTag.
        tagList.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);

    }

    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

}
