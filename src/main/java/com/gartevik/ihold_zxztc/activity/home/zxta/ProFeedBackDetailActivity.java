/*
 * Shows one feedback entry using only the strings passed in the launch extras, with no request of
 * its own. The unit name and state are always shown, while the idea and suggested-unit sections
 * are hidden when their value is blank or missing.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;

/***
 * 预办理反馈详情
 */
public class ProFeedBackDetailActivity extends BaseActivity {

    @BindView(id = R.id.tv_unit)
    private TextView unit_TextView;
    @BindView(id = R.id.tv_state)
    private TextView state_TextView;
    @BindView(id = R.id.ll_idea)
    private LinearLayout idea_LinearLayout;
    @BindView(id = R.id.tv_idea)
    private TextView idea_TextView;
    @BindView(id = R.id.ll_unit)
    private LinearLayout unit_LinearLayout;
    @BindView(id = R.id.tv_suggest_unit)
    private TextView suggestUnit_TextView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pro_feed_back_detail);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        Bundle bundle = getIntent().getExtras();
        setHeadTitle("预办理反馈详情");
        // Without extras, the title is set but every field keeps its layout default.
        if (bundle != null) {
            unit_TextView.setText(bundle.getString("strName") + "");
            state_TextView.setText(bundle.getString("strState"));
            // The "strSource" extra carries the feedback idea sent by PreFeedBackActivity; its
            // whole row is hidden rather than left empty.
            if (GIStringUtil.isNotBlank(bundle.getString("strSource"))) {
                idea_LinearLayout.setVisibility(View.VISIBLE);
                idea_TextView.setText(bundle.getString("strSource"));
            } else {
                idea_LinearLayout.setVisibility(View.GONE);
            }
            // The suggested-unit row follows the same rule: it is visible with text when non-blank
            // and gone otherwise.
            if (GIStringUtil.isNotBlank(bundle.getString("strSuggestUnit"))) {
                unit_LinearLayout.setVisibility(View.VISIBLE);
                suggestUnit_TextView.setText(bundle.getString("strSuggestUnit"));
            } else {
                unit_LinearLayout.setVisibility(View.GONE);
            }
        }
    }

}
