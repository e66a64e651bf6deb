/*
 * Supplies a ViewPager's pages as fragments, with the tab titles chosen by the user role passed to
 * the constructor. The title array sets the page count, so a shorter array hides the later
 * fragments. Each page creation records its fragment tag in tagList, and getItemPosition forces
 * pages to be rebuilt.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.gartevik.ihold_zxztc.fragment.InfoQuery_Fragment;
import com.gartevik.ihold_zxztc.fragment.MySchedule_Fragment;
import com.gartevik.ihold_zxztc.fragment.QhMtNotice_Fragment;

import java.util.ArrayList;

public class PlenaryMeeting_VPAdapter extends FragmentPagerAdapter {
    private String[] titleArray = new String[]{"全会指南", "会议日程", "我的日程"};
    private FragmentManager fm;
    private ArrayList<String> tagList;
    private int intUserRole;

    public PlenaryMeeting_VPAdapter(FragmentManager fm, int intUserRole) {
        super(fm);
        this.fm = fm;
        this.intUserRole = intUserRole;
        tagList = new ArrayList<String>();
        // Role 1 keeps two titles, so getCount returns 2 and only positions 0 and 1 appear; roles
        // other than 0 and 1 keep the default three.
        switch (intUserRole) {
            case 0:
                titleArray = new String[]{"全会指南", "会议日程", "我的日程"};
                break;
            case 1:
                titleArray = new String[]{"全会指南", "会议日程"};
                break;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return InfoQuery_Fragment.newInstance();

            case 1:
                return MySchedule_Fragment.newInstance();

            case 2:
                return QhMtNotice_Fragment.newInstance();

            // Any position past 2 falls back to the first page's fragment.
            default:
                return InfoQuery_Fragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range, e.g. position 3 with three titles reads index 0.
        return titleArray[position % titleArray.length].toUpperCase();

    }

    @Override
    public int getCount() {
        return titleArray.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Appends on every call, so a page created twice is listed twice.
        tagList.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged and
        // instantiate it again.
        return POSITION_NONE;
    }
}
