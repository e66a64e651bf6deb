/*
 * Serves a two-page fragment pager: page 0 shows the unit list, page 1 the member list, and any
 * other position falls back to the unit page. Both lists and the selected-value id sit in static
 * fields, so every adapter instance shares them. The setters fill these fields, getItem hands them
 * to new fragments, and update pushes them into fragments that already exist. update can only find
 * fragments whose tags instantiateItem recorded.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;
import com.gartevik.ihold_zxztc.fragment.ChooseMem_Fragment;
import com.gartevik.ihold_zxztc.fragment.ChooseUnit_Fragment;

import java.util.ArrayList;

public class ChooseMemberUnit_VPAdapter extends FragmentPagerAdapter {

    /**
     * getCount returns this array's length, so there are two pages. getPageTitle wraps the
     * position by modulo: position 3 gives 3 % 2 = 1, the second title.
     */
    private String[] titleArray = new String[]{"机构", "委员"};

    private FragmentManager fm;

    //存放Fragment的Tag
    private ArrayList<String> tagList;

    //机构列表
    private static ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> unitListBeans;

    //委员列表
    private static ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> memListBeans;

    /**
     * Both setters write this field, so whichever of setMemListBeans or setUnitListBeans runs last
     * decides the id that both pages receive.
     */
    private static String strValueId ;

    public ChooseMemberUnit_VPAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        tagList = new ArrayList<String>();
    }

    public void setMemListBeans(ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> memListBeans,String strValueId) {
        ChooseMemberUnit_VPAdapter.memListBeans = memListBeans;
        ChooseMemberUnit_VPAdapter.strValueId = strValueId ;
    }

    public void setUnitListBeans(ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> unitListBeans ,String strValueId) {
        ChooseMemberUnit_VPAdapter.unitListBeans = unitListBeans;
        ChooseMemberUnit_VPAdapter.strValueId = strValueId ;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ChooseUnit_Fragment.newInstance(unitListBeans,strValueId);
            case 1:
                return ChooseMem_Fragment.newInstance(memListBeans,strValueId);
            default:
                return ChooseUnit_Fragment.newInstance(unitListBeans,strValueId);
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
        // An entry is appended on every call, even for a page already seen, and update reads only
        // the first two entries.
        tagList.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    private static String makeFragmentName(int viewId, long id) {
        // Rebuilds the tag FragmentPagerAdapter gives the fragments it adds, so findFragmentByTag
        // can locate them. Container id 5 with item id 1 gives "android:switcher:5:1", and
        // getItemId, not overridden here, returns the position.
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Pushes the current static lists into live fragments. Only the first two recorded tags are
     * used, each matched to the unit or member page by fragment type, and a missing fragment stops
     * the whole refresh.
     */
    public void update() {
        if (tagList != null){
            for (int i = 0; i < tagList.size() && i < 2; i++) {
                String tag = tagList.get(i);
                Fragment fragment = fm.findFragmentByTag(tag);
                if (fragment == null)
                    return;
                if (fragment instanceof ChooseUnit_Fragment){
                    ((ChooseUnit_Fragment) fragment).update(unitListBeans,strValueId);
                } else if (fragment instanceof ChooseMem_Fragment){
                    ((ChooseMem_Fragment) fragment).upDate(memListBeans,strValueId);
                }
            }
        }
    }

    /**
     * 返回POSITION_NONE，刷新时重新加载页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
