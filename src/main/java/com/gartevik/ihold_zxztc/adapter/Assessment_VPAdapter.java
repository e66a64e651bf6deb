/*
 * Supplies the two pages of a ViewPager, Good_proposal_Fragment and Good_Unit_Fragment, titled
 * from titleArray. instantiateItem records each page's fragment tag in tagList before delegating
 * to FragmentPagerAdapter.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.gartevik.ihold_zxztc.fragment.Good_Unit_Fragment;
import com.gartevik.ihold_zxztc.fragment.Good_proposal_Fragment;

import java.util.ArrayList;

public class Assessment_VPAdapter extends FragmentPagerAdapter {
    private String[] titleArray = new String[]{"优秀提案", "优秀承办单位"};

    private FragmentTransaction transaction;
    private FragmentManager fm;
    private ArrayList<String> tagList;


    public Assessment_VPAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        tagList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        transaction = fm.beginTransaction();
        switch (position) {
            case 0:
                return Good_proposal_Fragment.newInstance();
            case 1:
                return Good_Unit_Fragment.newInstance();
            default:
                return Good_proposal_Fragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleArray[position % titleArray.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return titleArray.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the same tag format FragmentPagerAdapter uses; with getItemId defaulting to the
        // position, page 1 in container X gives android:switcher:X:1. Each call appends, so tags
        // can repeat.
        tagList.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

}
