/*
 * Shows a member's yearly duty score. One request loads the per-indicator scores and a short
 * ranking, and tapping an indicator fills the assessment-detail list from data already in that
 * response, with no further request. The "more" link sends a second request for the full ranking,
 * which replaces the short one. Both requests share the inherited textParamMap and
 * requestCallBack, and doLogic tells their results apart by the sign, 0 or 1, handed to
 * doRequestNormal.
 */
package com.gartevik.ihold_zxztc.activity.duty;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.ListViewForScrollView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.MemberRank_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.MemberScoreDetail_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.MemberScore_LVAdapter;
import com.gartevik.ihold_zxztc.bean.MemRecordRankListBean;
import com.gartevik.ihold_zxztc.bean.MemRecordScoreBean;

import java.util.HashMap;
import java.util.List;

/**
 * 履职得分明细：各考核指标的得分（点击一项显示其考核明细）和得分排名，可查看全部排名
 * <p>
 * 传过来的 strUserId 为空时看自己的得分，strYear 为年度
 */
public class ScoreDetailActivity extends BaseActivity {
    @BindView(id = R.id.lv_score)
    private ListViewForScrollView score_ListView;
    @BindView(id = R.id.tv_exam_title)
    private TextView examTitle_TextView;
    @BindView(id = R.id.lv_exam)
    private ListViewForScrollView exam_ListView;
    @BindView(id = R.id.lv_rank)
    private ListViewForScrollView rank_ListView;
    @BindView(id = R.id.tv_rank_more, click = true)
    private TextView rankMore_TextView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;

    /**
     * Both come from the extras. strUserId stays null for the member's own score, and a null
     * strYear is shown and sent as an empty string.
     */
    private String strUserId, strYear;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_score_detail);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The callback is assigned before getScoreData runs, so the first response is routed to
        // doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int sign, Object object) {
                doLogic(sign, object);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strUserId = bundle.getString("strUserId");
            strYear = bundle.getString("strYear");
        }
        setHeadTitle(GIStringUtil.nullToEmpty(strYear) + "年度履职得分");
        getScoreData();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        score_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The items are the indicator beans given to MemberScore_LVAdapter, so the cast
                // holds. Each tap builds a new adapter from that indicator's exam list and makes
                // the title and list visible.
                MemRecordScoreBean.AbilityAnalysisBean.RadarIndicatorListBean indicator = (MemRecordScoreBean.AbilityAnalysisBean.RadarIndicatorListBean) parent.getItemAtPosition(position);
                examTitle_TextView.setText(indicator.getStrTypeName() + "考核明细");
                examTitle_TextView.setVisibility(View.VISIBLE);
                exam_ListView.setVisibility(View.VISIBLE);
                exam_ListView.setAdapter(new MemberScoreDetail_LVAdapter(activity, indicator.getExamList()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_rank_more:
                getRankList();
                break;
            default:
                break;
        }
    }

    /**
     * 得分明细和排名
     */
    private void getScoreData() {
        prgDialog.showLoadDialog();
        // A fresh map for each request keeps keys from an earlier request, such as strUserId, out
        // of this one.
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strYear", GIStringUtil.nullToEmpty(strYear));
        // strUserId is only sent when it is not blank; leaving it out asks for the member's own
        // score, as the class note says.
        if (GIStringUtil.isNotBlank(strUserId))
            textParamMap.put("strUserId", strUserId);
        doRequestNormal("MemRecordScoreServlet", MemRecordScoreBean.class, 0);
    }

    /**
     * 全部排名
     */
    private void getRankList() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strYear", GIStringUtil.nullToEmpty(strYear));
        doRequestNormal("MemRecordRankListServlet", MemRecordRankListBean.class, 1);
    }

    private void doLogic(int sign, Object object) {
        String strError = null;
        // The dialog is closed before parsing, so it also goes away when the response fails or
        // cannot be cast.
        prgDialog.closePrgDialog();
        try {
            switch (sign) {
                case 0:
                    MemRecordScoreBean scoreBean = (MemRecordScoreBean) object;
                    if ("true".equals(scoreBean.getStrRlt())) {
                        // Each list stays null when its parent object is missing, and the adapters
                        // receive that null as is.
                        List<MemRecordScoreBean.AbilityAnalysisBean.RadarIndicatorListBean> indicators = null;
                        if (scoreBean.getAbilityAnalysis() != null)
                            indicators = scoreBean.getAbilityAnalysis().getRadarIndicatorList();
                        List<MemRecordScoreBean.ScoreRankListBean.RankListBean> ranks = null;
                        if (scoreBean.getScoreRankList() != null)
                            ranks = scoreBean.getScoreRankList().getRankList();
                        score_ListView.setAdapter(new MemberScore_LVAdapter(activity, indicators));
                        // 第一行是本人的排名，底色标出
                        rank_ListView.setAdapter(new MemberRank_LVAdapter(activity, ranks, 0));
                        // The empty hint shows only when both lists are null or empty; one
                        // non-empty list is enough to hide it.
                        if ((indicators == null || indicators.isEmpty()) && (ranks == null || ranks.isEmpty()))
                            empty_TextView.setVisibility(View.VISIBLE);
                        else
                            empty_TextView.setVisibility(View.GONE);
                    } else {
                        strError = scoreBean.getStrError();
                    }
                    break;
                case 1:
                    MemRecordRankListBean rankListBean = (MemRecordRankListBean) object;
                    if ("true".equals(rankListBean.getStrRlt())) {
                        // The full ranking replaces the short one in the same list view, and the
                        // link is hidden so the ranking cannot be fetched again.
                        rank_ListView.setAdapter(new MemberRank_LVAdapter(activity, rankListBean.getObjList(), 1));
                        rankMore_TextView.setVisibility(View.GONE);
                    } else {
                        strError = rankListBean.getStrError();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            strError = getString(R.string.data_error);
        }
        // A null strError means success, so a server failure with no error text shows no toast.
        if (strError != null)
            showToast(strError);
    }
}
