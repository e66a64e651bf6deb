/*
 * Shows an expandable list of units, each holding members, and marks as checked every member whose
 * ID appears in a comma-separated string of chosen IDs. newInstance stores the list and the chosen
 * IDs in static fields. initData then runs setData, which either shows the empty text or hands the
 * list to doCheck. doCheck builds the adapter, flags the matching members and expands their
 * groups. update swaps both static values and runs setData again. Because the values are static,
 * the last newInstance or update call decides what every instance shows.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.ChooseMemberActivity;
import com.gartevik.ihold_zxztc.adapter.ChooseMemberUnit_ExLVAdapter;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;

import java.util.ArrayList;

public final class ChooseUnit_Fragment extends BaseFragment {
    @BindView(id = R.id.exListview)
    private ExpandableListView exListview;

    /**
     * Static, so this list and the chosen IDs below are shared by every instance of the fragment,
     * and each newInstance or update call replaces them for all of them.
     */
    private static ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> unitListBeans;

    // 选中的成员ID
    private static String strChooseValueId;

    private ChooseMemberUnit_ExLVAdapter adapter;
    private ChooseMemberActivity activity;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;


    /**
     * Stores its arguments in static fields rather than in a Bundle, and setData reads them only
     * later from initData, so they must still be current when the view is set up.
     */
    public static ChooseUnit_Fragment newInstance(ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> unitListBeans, String strChooseValueId) {
        ChooseUnit_Fragment fragment = new ChooseUnit_Fragment();
        ChooseUnit_Fragment.unitListBeans = unitListBeans;
        ChooseUnit_Fragment.strChooseValueId = strChooseValueId;
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflaterView, ViewGroup viewGroup,
                                Bundle savedInstanceState) {
        return inflaterView.inflate(R.layout.fragment_global_exlistview, null);
    }

    @Override
    protected void initData() {
        super.initData();
        activity = (ChooseMemberActivity) getActivity();
        setData();
    }

    public void doCheck(ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> unitListBeans) {
        // A fresh adapter is built and attached on each call, so a call after update replaces the
        // one attached before.
        adapter = new ChooseMemberUnit_ExLVAdapter(activity, unitListBeans, true);
        adapter.setStrChooseValueId(strChooseValueId);
        exListview.setAdapter(adapter);

        // 判断是否选中
        if (GIStringUtil.isNotBlank(strChooseValueId)) {
            for (int i = 0; i < unitListBeans.size(); i++) {
                if (unitListBeans.get(i).getMem_list() != null) {
                    for (int j = 0; j < unitListBeans.get(i).getMem_list().size(); j++) {
                        // Only IDs followed by a comma match. With strChooseValueId "12,34," the
                        // string searched is ",12,34,", which contains both ",12," and ",34,".
                        // With "12,34" it is ",12,34", so member 12 is checked and member 34 is
                        // not.
                        ZxtaJointMemListBean.MemUnitBean mem = unitListBeans.get(i).getMem_list().get(j);
                        // A whole-entry match in the comma-separated chosen IDs.
                        if (("," + strChooseValueId).contains("," + mem.getStrUserId() + ",")) {
                            mem.setChecked(true);
                            // Each group holding a chosen member is expanded. The member is
                            // flagged in place, so the set on the next line stores the same object
                            // back at index j.
                            exListview.expandGroup(i);
                            unitListBeans.get(i).getMem_list().set(j, mem);
                        }
                    }
                }
            }
            // 给适配器赋值
            adapter.setZxtaJointMemBeans(unitListBeans);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setZxtaJointMemBeans(unitListBeans);
            adapter.notifyDataSetChanged();
        }
        // 只有一个单位的时候，展开单位的列表
        if (unitListBeans.size() == 1) {
            // A single unit is expanded whether or not any of its members was chosen.
            exListview.expandGroup(0);
        }
    }

    public void update(ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> unitListBeans, String strChooseValueId) {
        ChooseUnit_Fragment.unitListBeans = unitListBeans;
        ChooseUnit_Fragment.strChooseValueId = strChooseValueId;
        setData();
    }

    /**
     * On an empty or null list, hides the list and shows the empty text; otherwise shows the list
     * and hides the empty text.
     */
    private void setData() {
        // The activity is read again here because update can reach setData without passing through
        // initData.
        activity = (ChooseMemberActivity) getActivity();
        if (unitListBeans != null && unitListBeans.size() > 0) {
            exListview.setVisibility(View.VISIBLE);
            empty_TextView.setVisibility(View.GONE);
            doCheck(unitListBeans);
        } else {
            exListview.setVisibility(View.GONE);
            empty_TextView.setVisibility(View.VISIBLE);
        }
    }


}
