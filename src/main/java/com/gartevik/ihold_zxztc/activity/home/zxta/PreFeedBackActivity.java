/*
 * Shows one page at a time of pre-handling feedback entries for the record whose strId arrives in
 * the launch extras, and opens a detail screen for a tapped entry. getListData builds the request
 * for the current page, and its result comes back through requestCallBack into doLogic.
 * Pull-to-refresh resets curPage to 1 and load-more advances it. doLogic reads that same curPage
 * to decide whether to replace or append rows, and it rolls the page back when a later page fails.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.os.Bundle;
import android.view.View;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ProFeedBackListAdapter;
import com.gartevik.ihold_zxztc.bean.PreFeedBackListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 预办理反馈情况
 */
public class PreFeedBackActivity extends BaseActivity {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * 1-based page number shared by the listeners, getListData and doLogic; it is changed before
     * each request and read again when the reply arrives.
     */
    private int curPage = 1;
    private String strId;
    private ProFeedBackListAdapter adapter;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_global_zrclistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("预办理反馈情况");
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        requestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int requestCode, Object data) {
                doLogic(requestCode, data);
            }
        };

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strId = bundle.getString("strId");
        }
        getListData(true);
    }

    /**
     * Only the first load passes true. Refresh and load-more pass false, so they never open the
     * progress dialog, and the isShowing check keeps a second dialog from stacking.
     */
    private void getListData(boolean isMainDialog) {
        if (!prgDialog.isShowing() && isMainDialog) {
            prgDialog.showLoadDialog();
        }
        // A fresh map each call, so a refresh never carries over values from an earlier request;
        // every value is sent as a string.
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strId", strId);
        textParamMap.put("intCurPage", curPage + "");
        // Page size 20 must match the threshold doLogic compares with intAllCount.
        textParamMap.put("intPageSize", "20");

        // Request code 1 is the only case doLogic handles.
        doRequestNormal("MotionDistPreHandlerListServlet", PreFeedBackListBean.class, 1);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The four fields are passed under the keys ProFeedBackDetailActivity reads; note
                // that strBackIdea travels as "strSource".
                PreFeedBackListBean.ProFeedBackBean preFeedBackBean = (PreFeedBackListBean.ProFeedBackBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("strName", preFeedBackBean.getStrRecUnitName());
                bundle.putString("strState", preFeedBackBean.getStrMemFeedBackState());
                bundle.putString("strSource", preFeedBackBean.getStrBackIdea());
                bundle.putString("strSuggestUnit", preFeedBackBean.getStrSuggestUnitName());
                showActivity(activity, ProFeedBackDetailActivity.class, bundle);
            }
        });
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Resetting to page 1 makes doLogic replace the adapter's rows instead of
                // appending.
                curPage = 1;
                getListData(false);
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Incremented before the request; doLogic decrements it again if this page fails.
                curPage++;
                getListData(false);
            }
        });
    }

    private void doLogic(int requestCode, Object data) {
        String message = null;
        switch (requestCode) {
            case 1:
                // The dialog is closed on every reply, whether it succeeded or not.
                prgDialog.closePrgDialog();
                try {
                    PreFeedBackListBean preFeedBackListBean = (PreFeedBackListBean) data;
                    String rlt = preFeedBackListBean.getStrRlt();
                    if (rlt != null && rlt.equals("true")) {
                        ArrayList<PreFeedBackListBean.ProFeedBackBean> objList = preFeedBackListBean.getObjList();
                        if (objList != null && objList.size() > 0) {
                            zrcListView.setVisibility(View.VISIBLE);
                            zrcListView.setRefreshSuccess();
                            zrcListView.setLoadMoreSuccess();
                            // Page 1 replaces the rows, and the adapter is created and attached
                            // only on the first non-empty page 1.
                            if (curPage == 1) {
                                if (adapter == null) {
                                    adapter = new ProFeedBackListAdapter(activity, objList);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setObjList(objList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Load-more is switched on only when the total exceeds one page,
                                // e.g. intAllCount 45 is more than 20, so more pages can be
                                // fetched; with 12 it stays off.
                                if (preFeedBackListBean.getIntAllCount() > 20) {
                                    zrcListView.startLoadMore();
                                }
                            } else {
                                // Later pages are appended to the adapter's existing list.
                                adapter.getObjList().addAll(objList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            // On page 1 an empty reply clears any old rows and shows the
                            // empty-list view.
                            if (curPage == 1) {
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                            }
                        }
                    } else {
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        zrcListView.setLoadMoreSuccess();
                        // A failed later page is asked for again by the next load-more.
                        if (curPage > 1) curPage--;
                        message = preFeedBackListBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    zrcListView.setLoadMoreSuccess();
                    // Same rollback as the server-failure branch, here for a reply that cannot be
                    // read as PreFeedBackListBean.
                    if (curPage > 1) curPage--;
                    message = getString(R.string.data_error);
                }
                break;
        }
        // message is set only in the failure branches, so successful replies show no toast.
        if (GIStringUtil.isNotEmpty(message)) {
            GIToastUtil.showMessage(activity, message);
        }
    }
}
