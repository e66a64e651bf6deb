/*
 * Shows a tab indicator over a ViewPager whose fragments come from Assessment_VPAdapter, with the
 * header titled from the headTitle extra.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.Assessment_VPAdapter;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;

/**
 * 考核列表
 */
public class AssessmentActivity extends BaseActivity {
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    private String headTitle;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_assessment);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Replies to requests arrive here with their type and are handed to doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int type, Object object) {
                doLogic(type, object);
            }
        };
        // The title, adapter and indicator are set up only when the launching intent carries
        // extras; without them the pager gets no adapter and the title is not set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            // The adapter is given the support fragment manager, which holds the fragments shown
            // as pages.
            Assessment_VPAdapter mAdapter = new Assessment_VPAdapter(getSupportFragmentManager());
            pager.setAdapter(mAdapter);
            indicator.setViewPager(pager);
        }
    }


    private void doLogic(int requestType, Object result) {

    }
}
