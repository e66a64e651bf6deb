/*
 * Pages a fixed list of prebuilt Views, one page per View. Pages are never created here, only
 * attached and detached. The View itself serves as the page key. isMyViewPagerForScrollView, set
 * only by the second constructor, decides which container type destroyItem casts to. Titles are
 * set only by the first constructor.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.gartevik.ihold_zxztc.view.MyViewPagerForScrollView;

import java.util.ArrayList;

public class MeetingSpeakViewPagerAdapter extends PagerAdapter {
    /**
     * Both constructors replace this initial empty list with the caller's list.
     */
    private ArrayList<View> listViews = new ArrayList<View>(); // content
    private ArrayList<String> titles; // title
    private boolean isMyViewPagerForScrollView;

    public MeetingSpeakViewPagerAdapter(ArrayList<View> listViews, ArrayList<String> titles) {
        this.listViews = listViews;
        this.titles = titles;
    }

    //for myviewpagerforscrollview
    public MeetingSpeakViewPagerAdapter(ArrayList<View> listViews, boolean isMyViewPagerForScrollView) {
        this.listViews = listViews;
        this.isMyViewPagerForScrollView = isMyViewPagerForScrollView;
    }

    public ArrayList<View> getListViews() {
        return listViews;
    }

    public void setListViews(ArrayList<View> listViews) {
        this.listViews = listViews;
    }

    /**
     * No pager state is kept, so restoreState ignores its input and saveState returns null.
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // A View can belong to only one parent, so a View still attached elsewhere is removed
            // from that parent first. Without this step, re-adding a page that was moved or not
            // yet detached would throw.
            if (listViews.get(position).getParent() == null)
                container.addView(listViews.get(position));
            else {
                ((ViewGroup) listViews.get(position).getParent()).removeView(listViews.get(position));
                container.addView(listViews.get(position));
            }
        } catch (Exception e) {
            // Any failure is only printed, and the View is still returned as the page key.
            e.printStackTrace();
        }
        return listViews.get(position);
    }

    public int getCount() {
        return listViews.size();
    }

    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast follows the constructor flag, so the flag must match the actual container type
        // or the cast fails.
        if (isMyViewPagerForScrollView) {
            ((MyViewPagerForScrollView) container).removeView(listViews.get(position));
        } else {
            ((ViewPager) container).removeView(listViews.get(position));
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the View itself, identity comparison is enough to match
        // a page to its key.
        return view == object;
    }

}
