/*
 * Shows a paged server list of meetings, activities or child meetings, picked by the "sign" extra,
 * and lets the user refresh, page and pick a year. initDatas reads the extras and makes the first
 * call to getListData. getListData sends the page, year and role with request type 0, and the
 * callback passes the reply to doLogic. For page 1, doLogic replaces the adapter's rows; for later
 * pages, it appends them. Pull-to-refresh, load-more, returning from a detail screen and picking a
 * year all change the shared curPage and year before they fetch again.
 */
package com.gartevik.ihold_zxztc.activity.home.mtact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.Meeting_Activities_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.MeetingActivitiesListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 主界面-会议活动主界面的列表
 */
public class MeetingActivitiesListActivity extends BaseActivity {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    @BindView(id = R.id.btn_spinner, click = true)
    private Button spinner_Button;
    private String headTitle;

    private ZrcListViewUtil zrcListViewUtil;
    private Meeting_Activities_LVAdapter adapter;

    /**
     * One-based page number sent as intCurPage, with a fixed page size of 20; the callbacks and
     * doLogic all read and change it.
     */
    private int curPage = 1;
    private String strId;//会议ID
    private String strMemType;
    /**
     * Picks the servlet in getListData: 7001 for meetings, 8001 for activities, -1 for child
     * meetings. It also decides the detail title and whether rows can be clicked.
     */
    private int sign;
    /**
     * Labels for the year popup, filled only on the main-screen path, newest year first.
     */
    private String[] yearArray = new String[5];
    private SimpleCustomPop mQuickCustomPopup;
    /**
     * Sent as strYear on every request; the popup changes it when the user picks a label.
     */
    private int year;
    private int intUserRole;
    /**
     * Set after page 1 comes back with no rows, and cleared when a page 1 with rows arrives.
     */
    private boolean isEmpty = false;
    private boolean isChildMt;
    private ArrayList<LoginBean.SessionBean> sessionBeans;

    /**
     * 接收返回的data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 1 reload with the loading dialog, and code 2, returning from a
        // detail screen, reloads without it; curPage is reset to 1 here, so a reload after paging
        // starts the list over.
        if (resultCode == RESULT_OK) {//响应返回码
            curPage = 1;
            switch (requestCode) {
                case 0:
                case 1:
                    getListData(true);
                    break;
                case 2:
                    getListData(false);
                    break;
            }
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_global_zrclistview);
        isShowBackBtn = true;
    }

    /**
     * 列表为空时，点击任意位置重新加载
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so this retry runs on
        // touches outside the list's own handling.
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN)
            getListData(true);
        return super.onTouchEvent(event);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Every server reply comes back here and is passed on with its request type; doLogic
        // handles only type 0.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object object) {
                doLogic(requestType, object);
            }
        };

        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras, sign stays 0 and no title is set, and nothing is requested.
        if (bundle == null) return;

        headTitle = bundle.getString("headTitle");
        sign = bundle.getInt("sign");
        setHeadTitle(headTitle);

        //若为true,为会议信息中的子会议列表
        isChildMt = bundle.getBoolean("isChildMt", false);
        if (isChildMt) {
            // strYear must be a numeric string, or parseInt throws. On this path intUserRole is
            // never set, so it is sent as "0".
            year = Integer.parseInt(bundle.getString("strYear"));
            if (isHF) year = -1;
            strMemType = bundle.getString("strMemType");
            strId = bundle.getString("strId");
            getListData(true);
        } else {
            //若为false,这是主界面的会议活动控件的列表，需要有年份选择
            intUserRole = bundle.getInt("intUserRole");
            year = Calendar.getInstance().get(Calendar.YEAR);
            spinner_Button.setText(year + " \ue627");
            spinner_Button.setTypeface(iconFont);
            spinner_Button.setVisibility(View.VISIBLE);
            goto_Button.getLayoutParams().width = 10;
            // If the current year is Y, the labels become Y, Y-1, Y-2, Y-3, Y-4, built as strings
            // by concatenation.
            for (int i = 0; i < 5; i++)
                yearArray[i] = year - i + "";
            // This comes after the labels are built, so the popup still shows real years while -1
            // is sent as strYear when isHF is set.
            if (isHF) year = -1;
            mQuickCustomPopup = new SimpleCustomPop(activity);
            getListData(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_spinner:
                // The popup is anchored to goto_Button rather than to the clicked spinner button.
                // Animations are turned off, and the screen behind is dimmed.
                mQuickCustomPopup.showAnim(null).dismissAnim(null)
                        .anchorView(goto_Button)
                        .offset(-5, -10)
                        .dimEnabled(true)
                        .gravity(Gravity.BOTTOM)
                        .show();
                break;
        }
        // The base class still gets the click after the spinner case, so its own click handling
        // keeps working.
        super.onClick(v);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        curPage = 1;
        // Stopping load-more first keeps a pending footer load from running with the reset page
        // number.
        zrcListview.stopLoadMore();
        getListData(false);
    }

    // 设置监听
    @Override
    public void setListeners() {
        super.setListeners();
        // 列表项点击
        zrcListview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // Child meeting rows (sign -1) open nothing.
                if (MeetingActivitiesListActivity.this.sign == -1) return;
                Bundle bundle = new Bundle();
                MeetingActivitiesListBean.MyActivitiesBean agendaBean = (MeetingActivitiesListBean.MyActivitiesBean) parent.getItemAtPosition(position);
                String strId = agendaBean.getStrId();
                bundle.putString("strId", strId);
                bundle.putInt("sign", sign);
                if (MeetingActivitiesListActivity.this.sign == 8001) {
                    bundle.putString("headTitle", "活动详情");
                } else {
                    bundle.putString("headTitle", "会议详情");
                }
                bundle.putBoolean("isFromList", true);
                // Request code 2 makes onActivityResult reload from page 1 when the detail screen
                // returns RESULT_OK.
                showActivity(MeetingActivitiesListActivity.this.activity, Meet_Active_DetailActivity.class,
                        bundle, 2);
            }
        });
        // 下拉刷新
        zrcListview.setOnRefreshStartListener(
                new ZrcListView.OnStartListener() {
                    @Override
                    public void onStart() {
                        refreshList();
                    }
                });
        // 加载更多
        zrcListview.setOnLoadMoreStartListener(
                new ZrcListView.OnStartListener() {
                    @Override
                    public void onStart() {
                        // curPage advances before the request; a failed request steps it back, so
                        // the next load-more asks for that page again.
                        curPage++;
                        getListData(false);
                    }
                }
        );
    }

    /**
     * 根据sign请求对应的列表数据
     */
    private void getListData(boolean isShowLoading) {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        String servletName = "";
        // Every list type gets the same base parameters; the child meeting case adds the meeting
        // id and member type below.
        textParamMap.put("intUserRole", intUserRole + "");
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        textParamMap.put("strYear", year + "");

        // A sign other than the three listed leaves servletName as an empty string.
        switch (sign) {
            // 会议列表
            case 7001:
                servletName = "MeetingListServlet";
                break;
            case -1://子会议
                textParamMap.put("strMeetingId", strId);
                textParamMap.put("strMemberType", strMemType);
                servletName = "MeetingChildListServlet";
                break;
            case 8001:
                //活动列表
                servletName = "ActivityListServlet";
                break;
        }
        // Type 0 is the only case doLogic handles; the cast there relies on
        // MeetingActivitiesListBean being the reply class given here.
        doRequestNormal(servletName, MeetingActivitiesListBean.class, 0);
    }

    /**
     * 处理请求结果
     */
    private void doLogic(int requestType, Object object) {
        switch (requestType) {
            case 0: //获取列表数据
                prgDialog.closePrgDialog();
                String msg = null;
                try {
                    MeetingActivitiesListBean meetingActivitiesListBean = (MeetingActivitiesListBean) object;
                    // The reply is a success only when strRlt is exactly "true"; a null strRlt
                    // throws and lands in the catch below.
                    if (meetingActivitiesListBean.getStrRlt().equals("true")) {
                        ArrayList<MeetingActivitiesListBean.MyActivitiesBean> myActivitiesBeans = meetingActivitiesListBean.getObjList();

                        if (curPage == 1) {//首次加载刷新数据
                            if (myActivitiesBeans != null && myActivitiesBeans.size() > 0) {
                                isEmpty = false;
                                zrcListview.setRefreshSuccess();
                                // The adapter is created once and attached to the list. Later
                                // first pages only swap its row list and notify it.
                                if (adapter == null) {
                                    adapter = new Meeting_Activities_LVAdapter(activity, myActivitiesBeans, sign);
                                    adapter.setMyActivitiesBeans(myActivitiesBeans);
                                    zrcListview.setAdapter(adapter);
                                } else {
                                    adapter.setMyActivitiesBeans(myActivitiesBeans);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (adapter != null) {
                                    adapter.setMyActivitiesBeans(null);
                                    adapter.notifyDataSetChanged();
                                }
                                // After an empty first page, isEmpty makes any touch on the screen
                                // re-request the list until a first page with rows arrives.
                                zrcListViewUtil.emptyDataListView(zrcListview, "");
                                isEmpty = true;
                            }
                        } else {//加载更多
                            zrcListview.setLoadMoreSuccess();
                            if (myActivitiesBeans != null && myActivitiesBeans.size() > 0) {
                                // Later pages are appended to the list the adapter already holds,
                                // so rows from earlier pages stay in order.
                                adapter.getMyActivitiesBeans().addAll(myActivitiesBeans);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page is taken as the end of the data, so
                                // load-more is stopped.
                                zrcListview.stopLoadMore();
                            }
                        }
                    } else {
                        msg = meetingActivitiesListBean.getStrError();
                        zrcListview.setRefreshSuccess(getString(R.string.list_refresh_error));
                        zrcListview.setLoadMoreSuccess();
                        // Undoes the increment made by load-more, but never goes below page 1. For
                        // example, a failure while loading page 3 sets curPage back to 2.
                        if (curPage > 1) curPage--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    zrcListview.setRefreshSuccess(getString(R.string.list_refresh_error));
                    zrcListview.setLoadMoreSuccess();
                    if (curPage > 1) curPage--;
                    msg = getString(R.string.data_error);
                }
                // msg stays null on success, so a toast appears only for a server error text or
                // the caught-exception message.
                if (msg != null) showToast(msg);
                break;
        }
    }

    /**
     * 自定义PopUpWindow
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        /**
         * Holds the year list inside the popup that onCreatePopupView inflates; the inner class
         * reads and writes the outer activity's year, page and button.
         */
        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            View inflate = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            listView = (ListView) inflate.findViewById(R.id.listview);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The adapter and click listener are set again each time the popup is about to show,
            // using the current yearArray.
            listView.setAdapter(new SessionCode_LVAdapter(activity, yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The labels are the numeric strings built in initDatas, so parsing them back
                    // to an int is safe. This also replaces a -1 year set through isHF.
                    year = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    spinner_Button.setText(year + " \ue627");
                    // A new year starts the list again from page 1 with the loading dialog, and
                    // the popup closes after the request is sent.
                    curPage = 1;
                    getListData(true);
                    dismiss();
                }
            });
        }
    }
}
