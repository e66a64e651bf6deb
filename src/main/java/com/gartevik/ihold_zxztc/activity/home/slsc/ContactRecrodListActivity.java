/*
 * Shows a paged list of contact records for the id passed in the launching intent, loading 20 rows
 * per page from ContactListServlet with pull-to-refresh and load-more. initDatas reads the extras
 * and sends the first request, and the reply returns through requestCallBack to doLogic. doLogic
 * replaces the adapter's rows for page 1 and appends them for later pages. curPage is the shared
 * state: refresh resets it to 1, load-more raises it, and a failed reply rolls it back. Tapping a
 * row, the floating button or the header button opens another screen; a successful add (request
 * code 0) reloads from page 1.
 */
package com.gartevik.ihold_zxztc.activity.home.slsc;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.ContactRecordListAdapter;
import com.gartevik.ihold_zxztc.bean.ContactRecordListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactRecrodListActivity extends BaseActivity {

    /**
     * Read from the extras; only true shows the floating add button.
     */
    private boolean isShowAddBtn;
    private String headTitle, strId, strUrl;
    /**
     * One-based page number sent as intCurPage; doLogic also uses it to decide whether a reply
     * replaces the rows (1) or is appended (above 1).
     */
    private int curPage = 1;
    private ContactRecordListAdapter adapter;

    private ZrcListViewUtil zrcListViewUtil;

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    @BindView(id = R.id.tv_empty, click = true)
    private TextView empty_TextView;
    @BindView(id = R.id.fab_submit, click = true)
    private FloatingActionButton submit_FloatingActionButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 0 reloads, and 0 is the code used when opening
        // AddContactRecordActivity, so a newly added record appears.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    refreshList();
                    break;
            }
        }
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_contact_recrod_list);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);

        // The header button shows an iconFont glyph; its click is handled under btn_goto in
        // onClick.
        goto_Button.setText("\ue603");
        goto_Button.setTextSize(20);
        goto_Button.setTypeface(iconFont);
        goto_Button.setVisibility(View.VISIBLE);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestSign, Object object) {
                doLogic(requestSign, object);
            }
        };
        Bundle bundle = getIntent().getExtras();
        // Without extras, strId and strUrl stay null and no request is sent.
        if (bundle != null) {
            isShowAddBtn = bundle.getBoolean("isShowAddBtn", false);
            if (isShowAddBtn == true) {
                submit_FloatingActionButton.setVisibility(View.VISIBLE);
            } else {
                submit_FloatingActionButton.setVisibility(View.GONE);
            }
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            strId = bundle.getString("strId");
            strUrl = bundle.getString("strUrl");
            getContactRecordList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fresh bundle per click, filled only by the branch that uses it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.fab_submit:
                bundle.putString("strId", strId);
                // Request code 0 ties this launch to the reload in onActivityResult.
                showActivity(activity, AddContactRecordActivity.class, bundle, 0);
                break;
            case R.id.tv_empty:
                // Tapping the empty-state text retries the current page.
                getContactRecordList();
                break;
            case R.id.btn_goto:
                bundle.putString("strUrl", strUrl);
                bundle.putBoolean("isPersonInfo", true);
                // The web page title is the current headTitle with a fixed suffix appended.
                bundle.putString("headTitle", headTitle + "的基本信息");
                showActivity(activity, WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                ContactRecordListBean.ContactRecodrBean record = (ContactRecordListBean.ContactRecodrBean) parent.getItemAtPosition(position);
                // The record's raw URL goes through Utils.formatFileUrl before it is opened.
                String url = Utils.formatFileUrl(activity, record.getStrUrl());
                Bundle bundle = new Bundle();
                bundle.putString("strUrl", url);
                bundle.putString("headTitle", "联系记录");
                showActivity(activity, WebViewActivity.class, bundle);
            }
        });
        zrcListview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });
        zrcListview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page is raised before the request; doLogic lowers it again on failure, so
                // the next load-more asks for the same page.
                curPage++;
                getContactRecordList();
            }
        });
    }

    /**
     * Turns load-more off while page 1 reloads; doLogic turns it back on only when the total
     * exceeds one page.
     */
    private void refreshList() {
        curPage = 1;
        zrcListview.stopLoadMore();
        getContactRecordList();
    }

    /**
     * Sends strId with curPage as the page number, so each load-more asks for the next page of 20.
     */
    private void getContactRecordList() {
        // Every request shows the load dialog, and doLogic closes it before looking at the reply.
        prgDialog.showLoadDialog();
        // A new map per request, so no keys from an earlier request are carried over.
        textParamMap = new HashMap<String, String>();
        textParamMap.put("strId", strId);
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        doRequestNormal("ContactListServlet", ContactRecordListBean.class, 0);
    }

    private void doLogic(int requestSign, Object object) {
        String errorMsg = null;
        prgDialog.closePrgDialog();
        // Sign 0 is the only sign this screen requests with.
        if (requestSign == 0) {
            try {
                ContactRecordListBean bean = (ContactRecordListBean) object;
                // A null strRlt throws here and is handled by the catch block as a data error.
                if ((bean.getStrRlt()).equals("true")) {
                    ArrayList<ContactRecordListBean.ContactRecodrBean> curPageList = bean.getObjList();
                    // The page number when the reply arrives decides replace versus append.
                    if (curPage == 1) {
                        zrcListview.setRefreshSuccess();
                        if (curPageList != null && curPageList.size() > 0) {
                            // The adapter is created on the first non-empty page 1 and reused
                            // after that.
                            if (adapter == null) {
                                adapter = new ContactRecordListAdapter(activity, curPageList);
                                adapter.setObjList(curPageList);
                                zrcListview.setAdapter(adapter);
                            } else {
                                adapter.setObjList(curPageList);
                                adapter.notifyDataSetChanged();
                            }
                            // With intAllCount 45, 45 > 20 turns load-more on; with 20 or fewer it
                            // stays off, since one page holds everything.
                            if (bean.getIntAllCount() > 20) {
                                zrcListview.startLoadMore();
                            }
                        } else {
                            if (curPage == 1) {
                                // An empty page 1 clears any earlier rows, then shows the empty
                                // view.
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListview, "");
                            } else {
                                zrcListview.stopLoadMore();
                            }
                        }
                    } else {
                        // A later page ends the load-more indicator and appends its rows to the
                        // list the adapter already holds.
                        zrcListview.setLoadMoreSuccess();
                        if (curPageList != null && curPageList.size() > 0) {
                            adapter.getObjList().addAll(curPageList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page turns load-more off, marking the end of the
                            // data.
                            zrcListview.stopLoadMore();
                        }
                    }
                } else {
                    errorMsg = bean.getStrError();
                    // A failed refresh or load-more ends its indicator; a failed later page is
                    // asked for again by the next load-more.
                    zrcListview.setRefreshSuccess(getString(R.string.list_refresh_error));
                    zrcListview.setLoadMoreSuccess();
                    if (curPage > 1) curPage--;
                }
            } catch (Exception e) {
                // A bad reply is handled like a failed one: indicators end, a later page is rolled
                // back, and a generic data error is shown.
                e.printStackTrace();
                zrcListview.setRefreshSuccess(getString(R.string.list_refresh_error));
                zrcListview.setLoadMoreSuccess();
                if (curPage > 1) curPage--;
                errorMsg = getString(R.string.data_error);
            }
        }
        // A toast appears only when one of the failure paths set a message.
        if (errorMsg != null) {
            showToast(errorMsg);
        }
    }

}
