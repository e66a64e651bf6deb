/*
 * Shows a paged list of agenda notices for the type passed in by the caller, and opens a tapped
 * notice in WebViewActivity. initDatas reads the role and the extras, then makes the first
 * request. getListData sends the page held in curPage, and the request callback hands each reply
 * to doLogic, which fills or extends the adapter and re-arms load-more. curPage is the shared page
 * cursor: pull-to-refresh and an OK return from the detail page reset it to 1, while load-more
 * raises it before requesting. Every request here uses request code 1, the only case doLogic
 * handles.
 */
package com.gartevik.ihold_zxztc.activity.home.qhxx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.QhNoticeAdapter;
import com.gartevik.ihold_zxztc.bean.QhNoticeListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 议程通知列表
 */
public class QhNoticeListActivity extends BaseActivity {
    // 实例化控件
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    @BindView(id = R.id.tv_empty, click = true)
    private TextView empty_TextView;
    /**
     * One-based page cursor sent as intCurPage; doLogic treats 1 as a replace of the rows and any
     * higher page as an append.
     */
    private int curPage = 1;//第一页
    /**
     * Read once from shared preferences in initDatas and sent with every request as a decimal
     * string.
     */
    private int intUserRole;// 用户角色
    /**
     * strType and headTitle come from the launching intent's extras; with no extras both stay null
     * and no title is set.
     */
    private String strType;
    private String headTitle;
    private QhNoticeAdapter adapter;
    private ZrcListViewUtil zrcListViewUtil;

    @SuppressWarnings("NullableProblems")
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_global_zrclistview);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        // Routes each successful reply, with its request code, to doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object succeedObj) {
                doLogic(requestCode, succeedObj);
            }
        };
        Bundle bl = getIntent().getExtras();
        if (bl != null) {
            strType = bl.getString("strType");
            headTitle = bl.getString("headTitle");
            setHeadTitle(headTitle);
        }
        getListData(true);
    }

    private void getListData(boolean show) {
        // The loading dialog appears only for calls with show true, which are the first load and
        // the empty-view retry, and is not opened twice; refresh and load-more rely on the list's
        // own indicators.
        if (!prgDialog.isShowing() && show)
            prgDialog.showLoadDialog();
        // A fresh map is built on each call because the base class reads textParamMap when it
        // sends. curPage is sent, so load-more asks for the next page of 20.
        textParamMap = new HashMap<>();
        textParamMap.put("strType", strType);
        textParamMap.put("intUserRole", intUserRole + "");
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        // 获取议程通知
        doRequestNormal("AgendaNoticeListServlet", QhNoticeListBean.class, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_empty:
                getListData(true);
                break;
            default:
                break;
        }
    }


    /**
     * Pull-to-refresh goes back to page 1 and stops any pending load-more before asking again, so
     * the reply replaces the list instead of appending to it.
     */
    private void refreshList() {
        curPage = 1;
        zrcListView.stopLoadMore();
        getListData(false);
    }

    @Override
    public void setListeners() {
        super.setListeners();

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page number is raised before the request, so doLogic sees curPage above 1
                // and appends.
                curPage++;
                getListData(false);
            }
        });
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The adapter item is cast to QhNotice; its strUrl, the list title and the
                // isQhNotice flag go to WebViewActivity under request code 0, the code that
                // onActivityResult watches.
                QhNoticeListBean.QhNotice goodsItem = (QhNoticeListBean.QhNotice) parent.getItemAtPosition(position);
                String strUrl = goodsItem.getStrUrl();
                Bundle bl = new Bundle();
                bl.putString("headTitle", headTitle);
                bl.putString("strUrl", strUrl);
                bl.putBoolean("isQhNotice", true);
                showActivity(activity, WebViewActivity.class, bl, 0);
            }
        });
    }


    /**
     * Closes the loading dialog and then follows one of three paths. On a true strRlt it replaces
     * (page 1) or appends (later pages) the rows. On a false strRlt, or on any exception including
     * a failed cast, it gathers an error text that is toasted at the end.
     */
    @SuppressWarnings("unchecked")
    private void doLogic(int requestCode, Object succeedObj) {
        String strError = null;
        switch (requestCode) {
            case 1:
                prgDialog.closePrgDialog();
                try {
                    QhNoticeListBean qhNoticeListBean = (QhNoticeListBean) succeedObj;
                    String strRlt = qhNoticeListBean.getStrRlt();
                    // strRlt is null-checked first, so a reply without the flag falls to the error
                    // branch instead of throwing.
                    if (strRlt != null && strRlt.equals("true")) {
                        ArrayList<QhNoticeListBean.QhNotice> qhListArrayList = qhNoticeListBean.getObjList();
                        if (qhListArrayList != null && qhListArrayList.size() > 0) {
                            zrcListView.setVisibility(View.VISIBLE);
                            // 刷新成功
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            if (curPage == 1) {
                                if (adapter == null) {
                                    adapter = new QhNoticeAdapter(activity, qhListArrayList);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setObjList(qhListArrayList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Load-more is re-armed only while rows remain beyond those shown.
                                // With intAllCount 45: page 1 gives 45 > 20, page 2 gives 45 > 40,
                                // and page 3 gives 45 > 60, which is false, so three pages load
                                // and then it stops.
                                if (qhNoticeListBean.getIntAllCount() > 20) {
                                    zrcListView.startLoadMore();
                                }
                            } else {
                                adapter.getObjList().addAll(qhListArrayList);
                                adapter.notifyDataSetChanged();
                                // Same test for later pages, where the rows shown so far number
                                // curPage * 20.
                                if (qhNoticeListBean.getIntAllCount() > curPage * 20) {
                                    zrcListView.startLoadMore();
                                }
                            }
                        } else {
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            // An empty first page clears the adapter and shows the empty view; an
                            // empty later page only ends load-more and keeps the rows already
                            // shown.
                            if (curPage == 1) {
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                            }
                        }
                    } else {
                        strError = qhNoticeListBean.getStrError();
                        // failedLoad receives the list and the current page, and its return value
                        // becomes the new curPage.
                        curPage = zrcListViewUtil.failedLoad(zrcListView, curPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                    curPage = zrcListViewUtil.failedLoad(zrcListView, curPage);
                }
                break;
            default:
                break;
        }
        // The toast fires only when a non-empty error text was gathered, so a successful load
        // shows nothing.
        if (GIStringUtil.isNotEmpty(strError))
            GIToastUtil.showMessage(activity, strError);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail page (request code 0) reloads the list, from
        // page 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //刷新页面
                    curPage = 1;
                    getListData(false);
                    break;
                default:
                    break;
            }
        }
    }
}
