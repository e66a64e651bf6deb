/*
 * Shows a paged list of notices already marked read (strReadState "1"), fetched from
 * MsgListServlet 20 at a time, and opens a detail screen for a tapped notice. initDatas sets the
 * response callback and title, then requests page 1. The load-more listener advances curPage and
 * requests again without a dialog. doLogic receives each response through the callback: it
 * replaces the adapter data on page 1 or appends on later pages. It re-arms load-more while fewer
 * rows are shown than the server's total, so curPage is the state shared between the listener and
 * doLogic.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.view.View;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.gartevik.ihold_zxztc.adapter.MsgNoticeAdapter;
import com.gartevik.ihold_zxztc.bean.MsgNoticeListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public class HasReadMsgNoticeListActivity extends BaseActivity {
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;

    private ZrcListViewUtil zrcListViewUtil;
    private String headTitle;
    private int curPage = 1;
    private MsgNoticeAdapter adapter;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_global_zrclistview);
        isShowBackBtn = true;
    }


    @Override
    public void initDatas() {
        super.initDatas();
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        // The callback is set before the first request so that every response, including the first
        // page, is routed to doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object resultObj) {
                doLogic(requestType, resultObj);
            }
        };

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
        }
        getListData(true);
    }

    private void getListData(boolean isShowDialog) {
        // The dialog appears only for the initial load and is not opened a second time if one is
        // already visible.
        if (!prgDialog.isShowing() && isShowDialog)
            prgDialog.showLoadDialog();
        textParamMap = new HashMap<String, String>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strReadState", "1");
        textParamMap.put("intCurPage", curPage + "");
        // This page size of 20 is the same figure that doLogic compares the total count against
        // after page 1.
        textParamMap.put("intPageSize", "20");
        // Request type 1 is the only type that doLogic handles.
        doRequestNormal("MsgListServlet", MsgNoticeListBean.class, 1);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                curPage++;
                getListData(false);
            }
        });
        //消息事件详情点击事件
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                MsgNoticeListBean.MsgNotice notice = (MsgNoticeListBean.MsgNotice) parent.getItemAtPosition(position);
                String type = notice.getStrAffirTypeName();
                Bundle bundle = new Bundle();
                bundle.putString("strId", notice.getStrAffirId());
                // The detail screen is chosen by the notice's type name, and any other type name
                // does nothing. Meetings and activities open the same detail activity and are told
                // apart by the "sign" extra.
                switch (type) {
                    case "提案":
                        bundle.putString("headTitle", "提案详情");
                        showActivity(activity, ZxtaDetailActivity.class, bundle, 0);
                        break;
                    case "会议":
                        bundle.putString("headTitle", "会议详情");
                        bundle.putInt("sign", 7001);
                        showActivity(activity, Meet_Active_DetailActivity.class, bundle, 0);
                        break;
                    case "活动":
                        bundle.putString("headTitle", "活动详情");
                        bundle.putInt("sign", 8001);
                        showActivity(activity, Meet_Active_DetailActivity.class, bundle, 0);
                        break;
                }


            }
        });
    }

    private void doLogic(int requstType, Object resultObj) {
        String errorMsg = null;
        if (requstType == 1) {
            prgDialog.closePrgDialog();
            try {
                MsgNoticeListBean msgNoticeListBean = (MsgNoticeListBean) resultObj;
                String isSuccess = msgNoticeListBean.getStrRlt();
                if (isSuccess != null && isSuccess.equals("true")) {
                    ArrayList<MsgNoticeListBean.MsgNotice> msgNoticeList = msgNoticeListBean.getObjList();
                    if (msgNoticeList != null && msgNoticeList.size() > 0) {
                        zrcListView.setVisibility(View.VISIBLE);
                        zrcListView.setRefreshSuccess();
                        zrcListView.stopLoadMore();
                        // Page 1 replaces whatever the adapter held, for example after earlier
                        // data, while later pages are appended below.
                        if (curPage == 1) {
                            if (adapter == null) {
                                adapter = new MsgNoticeAdapter(activity, msgNoticeList);
                                zrcListView.setAdapter(adapter);
                            } else {
                                adapter.setObjList(msgNoticeList);
                                adapter.notifyDataSetChanged();
                            }
                            // Example: with a total count of 45, load-more is enabled here. Page 2
                            // brings the list to 40, and 40 < 45 enables it again. Page 3 adds 5
                            // to reach 45, which is not less than 45, so loading stops.
                            if (msgNoticeListBean.getIntAllCount() > 20)
                                zrcListView.startLoadMore();
                        } else {
                            adapter.getObjList().addAll(msgNoticeList);
                            adapter.notifyDataSetChanged();
                            if (adapter.getObjList().size() < msgNoticeListBean.getIntAllCount())
                                zrcListView.startLoadMore();
                        }
                    } else {
                        zrcListView.setRefreshSuccess();
                        zrcListView.stopLoadMore();
                        // An empty later page only stops loading, while an empty first page clears
                        // the old rows and shows the empty-list view.
                        if (curPage == 1) {
                            if (adapter != null) {
                                adapter.setObjList(null);
                                adapter.notifyDataSetChanged();
                            }
                            zrcListViewUtil.emptyDataListView(zrcListView, "");

                        }
                    }
                } else {
                    // When the server reports failure, its own error text becomes the toast
                    // message.
                    errorMsg = msgNoticeListBean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A cast failure or any other exception while reading the response is reported
                // with the generic data_error string.
                errorMsg = getString(R.string.data_error);
            }
        }
        if (GIStringUtil.isNotEmpty(errorMsg)) {
            GIToastUtil.showMessage(activity, errorMsg);
        }
    }


}
