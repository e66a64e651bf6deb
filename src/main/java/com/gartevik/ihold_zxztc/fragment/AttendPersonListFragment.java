/*
 * Loads and shows the people taking part in one meeting or event. Loads start in three places:
 * initData, a pull-to-refresh, and a successful return from request code 1. Each load goes through
 * update, which fills the base class's callback and parameter fields and then calls
 * doRequestNormal. The answer comes back to doLogic. doLogic checks the result flag and then shows
 * exactly one of three views: the empty text, an expandable list that opens every group, or the
 * pull-to-refresh flat list. The flat-list adapter is kept between loads, while the expandable
 * adapter is rebuilt on every load.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.adapter.AttendPersonList_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.Mem_ExLVAdapter;
import com.gartevik.ihold_zxztc.bean.ActivityViewBean;
import com.gartevik.ihold_zxztc.bean.AttendPersonListBean;
import com.gartevik.ihold_zxztc.bean.MeetingViewBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会议、活动详情（管理）中的参与人员列表：分组（如按界别）时用可展开列表，否则用平铺列表；
 * 可修改的人员点击状态进入修改页面（请求码1），返回后刷新。sign 7001 为会议，其他为活动
 */
public class AttendPersonListFragment extends BaseFragment {
    /**
     * Chooses which servlet update calls: 7001 goes to the meeting servlet and any other value to
     * the event servlet. It is also passed unchanged to both adapters.
     */
    private int sign;
    private String strId;//会议或活动id
    /**
     * This bean and meetingViewBean are not read here. They are only handed to whichever adapter
     * doLogic builds.
     */
    private ActivityViewBean activityViewBean;
    private MeetingViewBean meetingViewBean;

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    @BindView(id = R.id.exListview)
    private ExpandableListView exListView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;

    private ZrcListViewUtil zrcListViewUtil;
    private AttendPersonList_LVAdapter adapter;
    private Mem_ExLVAdapter exAdapter;

    /**
     * The fields are assigned directly on the new instance, so they must be set before initData
     * runs the first update; strId becomes the only request parameter.
     */
    public static AttendPersonListFragment newInstance(int sign, String strId, ActivityViewBean activityViewBean, MeetingViewBean meetingViewBean) {
        AttendPersonListFragment f = new AttendPersonListFragment();
        f.sign = sign;
        f.strId = strId;
        f.activityViewBean = activityViewBean;
        f.meetingViewBean = meetingViewBean;
        return f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result with request code 1 triggers a reload. Results for any other
        // request code are passed to the superclass and otherwise ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // 修改参与状态成功后刷新
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            update();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attend_person, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // 宿主的年份和右上按钮这里不用
        Button spinner_Button = (Button) activity.findViewById(R.id.btn_spinner);
        if (spinner_Button != null) spinner_Button.setVisibility(View.GONE);
        Button goto_Button = (Button) activity.findViewById(R.id.btn_goto);
        if (goto_Button != null) goto_Button.setVisibility(View.INVISIBLE);
        // initDataListView turns off load-more. The whole list arrives in one response, so there
        // is no paging.
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        // This is the first load. It needs the views bound and the list set up, which is why it
        // comes last.
        update();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // A pull-down reloads the whole list through the same update path used by the first load
        // and by a returning modify page.
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                update();
            }
        });
    }

    /**
     * 重新加载人员列表
     */
    public void update() {
        // doRequestNormal reads requestCallBack and textParamMap from the base class, so both must
        // be assigned before the call. Each update replaces the previous ones.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object objResult) {
                doLogic(requestType, objResult);
            }
        };
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        if (sign == 7001) {
            // Request type 3 is the value that comes back in onSuccess, and it is the only type
            // doLogic handles.
            doRequestNormal("MeetViewAttendServlet", AttendPersonListBean.class, 3, zrcListView);
        } else {
            doRequestNormal("EventViewAttendServlet", AttendPersonListBean.class, 3, zrcListView);
        }
    }

    private void doLogic(int requestType, Object response) {
        // errMsg stays null on success. The toast at the end therefore shows only a server error
        // or a parse failure.
        String errMsg = null;
        // Any other request type skips all view changes and leaves errMsg null, so nothing is
        // shown.
        if (requestType == 3) {
            try {
                AttendPersonListBean listBean = (AttendPersonListBean) response;
                // Only the exact string "true" counts as success. A null or any other value shows
                // strError, and in that case the refresh indicator is not marked successful here.
                if (!"true".equals(listBean.getStrRlt())) {
                    errMsg = listBean.getStrError();
                } else {
                    // The refresh is finished before the view is chosen, because the empty and
                    // grouped cases both hide the flat list.
                    zrcListView.setRefreshSuccess();
                    ArrayList<AttendPersonListBean.AttendPersonList> objList = listBean.getObjList();
                    // A null or empty objList shows only the empty text.
                    if (objList == null || objList.size() == 0) {
                        zrcListView.setVisibility(View.GONE);
                        exListView.setVisibility(View.GONE);
                        empty_TextView.setVisibility(View.VISIBLE);
                    } else if (objList.get(0).getStrList() != null) {//分组
                        empty_TextView.setVisibility(View.GONE);
                        zrcListView.setVisibility(View.GONE);
                        exListView.setVisibility(View.VISIBLE);
                        // A new expandable adapter is built for every load, so it never holds an
                        // earlier result.
                        exAdapter = new Mem_ExLVAdapter(activity, this, objList, activityViewBean, meetingViewBean, sign);
                        exListView.setAdapter(exAdapter);
                        // Every index from 0 to objList.size() - 1 is expanded, so all groups open
                        // after each load.
                        for (int i = 0; i < objList.size(); i++) {
                            exListView.expandGroup(i);
                        }
                    } else {
                        empty_TextView.setVisibility(View.GONE);
                        exListView.setVisibility(View.GONE);
                        zrcListView.setVisibility(View.VISIBLE);
                        // The flat adapter is created once. Later loads hand it the new list
                        // through setUpUnitBeans and notifyDataSetChanged instead of resetting the
                        // ListView's adapter.
                        if (adapter == null) {
                            adapter = new AttendPersonList_LVAdapter(activity, this, objList, activityViewBean, meetingViewBean, sign);
                            zrcListView.setAdapter(adapter);
                        } else {
                            adapter.setUpUnitBeans(objList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errMsg = getString(R.string.data_error);
            }
        }
        // No toast appears when strError is null or empty, even though the request failed.
        if (GIStringUtil.isNotEmpty(errMsg)) {
            GIToastUtil.showMessage(activity, errMsg);
        }
    }
}
