/*
 * Supplies two tabs for a ViewPager: a contact-people page whose fragment depends on the contact
 * role, and a related-activities page. Titles come from titleArray, whose length sets the page
 * count. instantiateItem records each page's fragment tag in tagList before delegating to
 * FragmentPagerAdapter.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.gartevik.ihold_zxztc.fragment.CWContactPerson_Fragment;
import com.gartevik.ihold_zxztc.fragment.ContactPerson_Fragment;
import com.gartevik.ihold_zxztc.fragment.RelatedAct_Fragment;

import java.util.ArrayList;

public class Slsc_VPAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private int intContactRole;
    private ArrayList<String> tagList;
    /**
     * Roles 4 and 5 set these same titles in the constructor, so every role gets exactly two tabs.
     */
    private String[] titleArray = {"联系群众", "相关活动"};

    public Slsc_VPAdapter(FragmentManager fm, int intContactRole) {
        super(fm);
        this.fm = fm;
        tagList = new ArrayList<>();
        this.intContactRole = intContactRole;
        switch (intContactRole) {
            case 4:
                titleArray = new String[]{"联系群众", "相关活动"};
                break;
            case 5:
                titleArray = new String[]{"联系群众", "相关活动"};
                break;
        }
    }

    @Override
    public Fragment getItem(int position) {
        transaction = fm.beginTransaction();
        switch (position) {
            case 0:
                // Role 5 gets ContactPerson_Fragment and role 4 gets CWContactPerson_Fragment. Any
                // other role breaks out to the final return, so both pages show
                // RelatedAct_Fragment.
                if (intContactRole == 5) {
                    return ContactPerson_Fragment.newInstance();
                } else if (intContactRole == 4) {
                    return CWContactPerson_Fragment.newInstance();
                }
                break;
            case 1:
                return RelatedAct_Fragment.newInstance();
            default:
                return ContactPerson_Fragment.newInstance();
        }
        return RelatedAct_Fragment.newInstance();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within the array, and toUpperCase leaves Chinese titles
        // unchanged.
        return titleArray[position % titleArray.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return titleArray.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        final long itemId = getItemId(i);
        String name = makeFragmentName(container.getId(), itemId);
        tagList.add(name);
        return super.instantiateItem(container, i);
    }

    /**
     * Builds the tag in FragmentPagerAdapter's format; container id 7 and item id 1 give
     * "android:switcher:7:1".
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
