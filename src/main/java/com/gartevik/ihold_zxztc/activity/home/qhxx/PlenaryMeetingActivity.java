/*
 * Shows a tabbed pager of meeting-schedule pages. The header title comes from the optional
 * "headTitle" extra. The pager's adapter is built with the user role read from shared preferences,
 * so the adapter can vary its pages by role.
 */
package com.gartevik.ihold_zxztc.activity.home.qhxx;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.PlenaryMeeting_VPAdapter;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;

/**
 * 全会日程
 */
public class PlenaryMeetingActivity extends BaseActivity {

    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.pager)
    private ViewPager pager;

    private PlenaryMeeting_VPAdapter adapter;

    private int intUserRole;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_plenum_meeting);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The role is read before the adapter is built because the adapter takes it in its
        // constructor.
        intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setHeadTitle(bundle.getString("headTitle"));
        }

        adapter = new PlenaryMeeting_VPAdapter(getSupportFragmentManager(), intUserRole);
        pager.setAdapter(adapter);
        // The indicator is attached only after the pager already has its adapter.
        indicator.setViewPager(pager);
    }

}
