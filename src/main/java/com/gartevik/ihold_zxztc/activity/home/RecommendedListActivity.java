/*
 * Shows a paged list of recommended items for the id and type passed in the launching intent, and
 * opens a screen for a tapped row. initDatas reads the extras and makes the first request.
 * Pull-to-refresh resets curPage to 1, load-more increments it, and both then call getListData;
 * the reply comes back through requestCallBack into doLogic. doLogic uses curPage to decide
 * whether the returned page replaces the adapter's list or is added to its end. The sign extra
 * both chooses where a tap leads and is handed to the adapter.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.view.View;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.gartevik.ihold_zxztc.adapter.Recommended_LVAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.RecommendedListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐列表
 */
public class RecommendedListActivity extends BaseActivity {

    /**
     * One-based page number sent as intCurPage; doLogic treats 1 as a fresh list and any higher
     * value as a page to append.
     */
    private int curPage = 1;
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    private Recommended_LVAdapter adapter;
    private ZrcListViewUtil zrcListViewUtil;
    private String strRecommendId, strRecommendType;
    private String headTitle; //头标题
    /**
     * Read from the "sign" extra: 0 sends taps to the proposal detail screen, and any other value
     * opens the row's URL in a web view.
     */
    private int sign;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_global_zrclistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("推荐列表");
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);

        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object returnResult) {
                doLogic(requestType, returnResult);
            }
        };
        // Without extras no request is made, so the list stays empty until the user pulls to
        // refresh.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strRecommendId = bundle.getString("strRecommendId");
            strRecommendType = bundle.getString("strRecommendType");
            sign = bundle.getInt("sign");
            // true shows the blocking loading dialog only for this first load; refresh and
            // load-more rely on the list's own indicators.
            getListData(true);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                RecommendedListBean.Recommended recommend = (RecommendedListBean.Recommended) parent.getItemAtPosition(position);
                if (sign == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("strId", recommend.getStrSourceDataId());//提案Id
                    bundle.putString("headTitle", "提案详情");
                    showActivity(activity, ZxtaDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("headTitle", "提案办理情况");
                    bundle.putString("strUrl", recommend.getStrUrl());
                    showActivity(activity, WebViewActivity.class, bundle);
                }
            }
        });
        //设置下拉监听
        zrcListview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });
        //设置上拉监听
        zrcListview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Incremented before the request so that doLogic sees a page above 1 and appends;
                // on failure curPage is replaced by the value failedLoad returns.
                curPage++;
                getListData(false);
            }
        });
    }

    private void refreshList() {
        curPage = 1;
        // Load-more is switched off while refreshing and is switched back on only by doLogic, when
        // the total count is more than one page.
        zrcListview.stopLoadMore();
        getListData(false);
    }

    private void getListData(boolean isFrist) {
        if (isFrist) {
            prgDialog.showLoadDialog();
        }
        // A new map is built for each request, so parameters from an earlier request, such as
        // doRecommended's strRecommendEventId, are not sent again.
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        textParamMap.put("intCurPage", curPage + "");
        // The page size is fixed at 20 and must match the 20 that doLogic compares with the total
        // count.
        textParamMap.put("intPageSize", 20 + "");
        textParamMap.put("strRecommendType", strRecommendType);
        textParamMap.put("strRecommendId", strRecommendId);
        // The last argument 0 is the request type handled by case 0 of doLogic; doRecommended uses
        // 1.
        doRequestNormal("RecommendEventListServlet", RecommendedListBean.class, 0);
    }

    /**
     * 推荐
     */
    public void doRecommended(String id) {
        // Sends a recommend request for one event id; on success doLogic reloads the list from
        // page 1 and sets RESULT_OK for the caller.
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strRecommendEventId", id);
        doRequestNormal("RecommendServlet", BaseGlobal.class, 1);
    }

    /**
     * 处理列表请求和推荐请求的返回结果
     */
    private void doLogic(int requestType, Object returnResult) {
        prgDialog.closePrgDialog();
        String toastMsg = null;
        switch (requestType) {
            case 0:
                // Any exception in this block, from a failed cast or a null field, is caught below
                // and shown as the data_error message, and the page is reset through failedLoad.
                try {
                    RecommendedListBean global = (RecommendedListBean) returnResult;
                    if (global.getStrRlt().equals("true")) {
                        ArrayList<RecommendedListBean.Recommended> list = global.getObjList();
                        if (curPage == 1) {
                            zrcListview.setRefreshSuccess();
                            if (list != null && list.size() > 0) {
                                // The adapter is created on the first non-empty first page and
                                // reused afterwards; its sign and list are replaced before it is
                                // notified.
                                if (adapter == null) {
                                    adapter = new Recommended_LVAdapter(activity, list, sign);
                                    adapter.setRecommendedList(list);
                                    zrcListview.setAdapter(adapter);
                                } else {
                                    adapter.setSign(sign);
                                    adapter.setRecommendedList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // With 20 rows per page, a total of 35 turns on load-more, while a
                                // total of exactly 20 leaves it off because everything fits on
                                // page 1.
                                if (global.getIntAllCount() > 20)
                                    zrcListview.startLoadMore();//启用上拉加载更多
                            } else {
                                if (curPage == 1) {
                                    if (adapter != null) {
                                        adapter.setRecommendedList(null);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // An empty first page clears any rows still shown and switches
                                    // the list to its empty state.
                                    zrcListViewUtil.emptyDataListView(zrcListview, "");
                                } else
                                    zrcListview.stopLoadMore();
                            }
                        } else {
                            // Later pages are appended to the list the adapter already holds, and
                            // an empty page turns load-more off.
                            zrcListview.setLoadMoreSuccess();
                            if (list != null && list.size() > 0) {
                                adapter.getRecommendedList().addAll(list);
                                adapter.notifyDataSetChanged();
                            } else
                                zrcListview.stopLoadMore();
                        }
                    } else {
                        toastMsg = global.getStrError();
                        curPage = zrcListViewUtil.failedLoad(zrcListview, curPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMsg = getString(R.string.data_error);
                    curPage = zrcListViewUtil.failedLoad(zrcListview, curPage);
                }
                break;
            case 1:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal global = (BaseGlobal) returnResult;
                    if (global.getStrRlt().equals("true")) {
                        toastMsg = "推荐成功！";
                        // Reloading from page 1 makes the list match the server after the
                        // recommendation, and RESULT_OK tells the launching screen that data
                        // changed.
                        refreshList();
                        setResult(RESULT_OK);
                    } else
                        toastMsg = global.getStrError();
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMsg = getString(R.string.data_error);
                }
                break;
        }
        // A toast appears only when a branch set a message, so successful list loads show nothing.
        if (toastMsg != null) {
            showToast(toastMsg);
        }
    }
}
