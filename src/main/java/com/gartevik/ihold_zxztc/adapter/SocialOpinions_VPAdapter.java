/*
 * Pages two fragments in a ViewPager: position 0 shows Social_Fragment and position 1
 * Opinions_Fragment, titled from titleArray. instantiateItem records the tag under which
 * FragmentPagerAdapter stores each page's fragment, collected in tagList.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.gartevik.ihold_zxztc.fragment.Opinions_Fragment;
import com.gartevik.ihold_zxztc.fragment.Social_Fragment;

import java.util.ArrayList;

public class SocialOpinions_VPAdapter extends FragmentPagerAdapter {

    /**
     * The array length sets the page count; a title added here without a matching case in getItem
     * falls to the default and shows Social_Fragment.
     */
    private String[] titleArray = new String[]{"我提交的", "公开刊物"};
    private ArrayList<String> tagList;
    private FragmentTransaction transaction;
    private FragmentManager fm;

    public SocialOpinions_VPAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        tagList = new ArrayList<String>();
    }

    @Override
    public Fragment getItem(int position) {
        transaction = fm.beginTransaction();
        switch (position) {
            case 0://我提交的
                return Social_Fragment.newInstance();
            case 1://公开刊物
                return Opinions_Fragment.newInstance();
            default:
                return Social_Fragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The modulo keeps any position inside the array, and toUpperCase leaves these Chinese
        // titles unchanged.
        return titleArray[position % titleArray.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return titleArray.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A tag is appended on every call, including when a page is instantiated again, so the
        // list can hold the same tag more than once.
        tagList.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    /**
     * Builds the tag in the format FragmentPagerAdapter uses for its fragments; container id 7 and
     * item id 1 give "android:switcher:7:1".
     */
    private static String makeFragmentName(int viewId, long position) {

        return "android:switcher:" + viewId + ":" + position;
    }
}
