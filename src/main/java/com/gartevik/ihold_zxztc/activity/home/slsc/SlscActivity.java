/*
 * Sets up a screen whose tabs come from Slsc_VPAdapter, built with intContactRole, with a year
 * button in the header. initDatas reads the title from the extras, labels the button with the
 * current year plus an iconFont glyph, and fills yearArray with that year and the four before it.
 * Without extras, none of this setup runs and the pager gets no adapter.
 */
package com.gartevik.ihold_zxztc.activity.home.slsc;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.Slsc_VPAdapter;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;

public class SlscActivity extends BaseActivity {
    public ArrayList<LoginBean.SessionBean> sessionBeans;
    public String sessionCode, sessionId;

    @BindView(id = R.id.btn_spinner, click = true)
    private Button spinner_Button;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;

    private String headTitle;
    private int curPage = 1, year;

    /**
     * Year strings, newest first.
     */
    public String[] yearArray = new String[5];


    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_slsc);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            year = Calendar.getInstance().get(Calendar.YEAR);
            spinner_Button.setText(year + " \ue627");
            spinner_Button.setTypeface(iconFont);
            spinner_Button.setVisibility(View.VISIBLE);
            // Narrows the header goto button to 10 pixels so the year button has room.
            goto_Button.getLayoutParams().width = 10;

            // For a year Y this gives Y, Y-1, Y-2, Y-3, Y-4.
            for (int i = 0; i < 5; i++) {
                yearArray[i] = (year - i) + "";
            }
            Slsc_VPAdapter adapter = new Slsc_VPAdapter(getSupportFragmentManager(), intContactRole);
            GILogUtil.log_i("intContactRole===========" + intContactRole);
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
        }
    }
}
