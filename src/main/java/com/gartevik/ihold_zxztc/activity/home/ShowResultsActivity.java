/*
 * Fetches a paged results list from RecommendGSViewServlet and shows it in a list with
 * pull-to-refresh and load-more. initDatas reads the recommend id, type and sign from the Intent,
 * installs a callback that routes responses to doLogic, and requests page 1. getListData sends
 * curPage with a page size of 20; doLogic replaces the rows when curPage is 1 and appends them
 * otherwise. Refresh resets curPage to 1, load more increments it first, and after a failed load
 * curPage takes whatever ZrcListViewUtil.failedLoad returns.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.view.MotionEvent;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ShowResults_LVAdapter;
import com.gartevik.ihold_zxztc.bean.ShowResultsListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公示结果
 */
public class ShowResultsActivity extends BaseActivity {
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    private ShowResults_LVAdapter adapter;
    private String headTitle, strRecommendId, strRecommendType;
    /**
     * Given to the adapter when it is created and on each page-1 reload.
     */
    private int sign;

    /**
     * One-based page sent as intCurPage; doLogic reads it again when the response comes back to
     * choose between replacing and appending.
     */
    private int curPage = 1;
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * True only after page 1 came back empty, and until a page 1 with rows arrives.
     */
    private boolean isEmpty = false;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_global_zrclistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("公示结果");

        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);

        // Every successful response goes to doLogic, which acts only on tag 0.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int tag, Object obj) {
                doLogic(tag, obj);
            }
        };

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strRecommendId = bundle.getString("strRecommendId");
            strRecommendType = bundle.getString("strRecommendType");
            sign = bundle.getInt("sign");
            // Without extras, nothing is requested and the list stays blank.
            getListData(true);
        }
    }

    private void getListData(boolean isShowProgressDialog) {
        if (isShowProgressDialog)
            prgDialog.showLoadDialog();

        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");

        textParamMap.put("strRecommendType", strRecommendType);
        textParamMap.put("strRecommendId", strRecommendId);
        doRequestNormal("RecommendGSViewServlet", ShowResultsListBean.class, 0);
    }

    private void doLogic(int tag, Object obj) {
        // Closes the dialog on every response, including refresh and load-more calls that never
        // opened one.
        prgDialog.closePrgDialog();
        String errorMsg = null;
        if (tag == 0) {
            try {
                ShowResultsListBean showResultsListBean = (ShowResultsListBean) obj;
                if (showResultsListBean.getStrRlt().equals("true")) {
                    ArrayList<ShowResultsListBean.ShowResult> showResultList = showResultsListBean.getObjList();
                    if (curPage == 1) {
                        zrcListview.setRefreshSuccess();
                        if (showResultList != null && showResultList.size() > 0) {
                            isEmpty = false;
                            if (adapter == null) {
                                adapter = new ShowResults_LVAdapter(activity, showResultList, sign);
                                adapter.setShowResultList(showResultList);

                                zrcListview.setAdapter(adapter);
                            } else {
                                adapter.setSign(sign);
                                adapter.setShowResultList(showResultList);
                                adapter.notifyDataSetChanged();
                            }
                            // Load more is switched on only when the server total exceeds one
                            // page. For example, intAllCount 45 gives 20 rows on page 1, then
                            // loads of pages 2 and 3 (20 and 5 rows), and the empty page 4 calls
                            // stopLoadMore.
                            if (showResultsListBean.getIntAllCount() > 20) {
                                zrcListview.startLoadMore();
                            }
                        } else {
                            if (curPage == 1) {
                                if (adapter != null) {
                                    adapter.setShowResultList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListview, "");
                                isEmpty = true;

                            } else {
                                zrcListview.stopLoadMore();
                            }
                        }
                    } else {
                        zrcListview.setLoadMoreSuccess();
                        if (showResultList != null && showResultList.size() > 0) {
                            // Later pages are appended to the adapter's own list, so this relies
                            // on an adapter already created by a page-1 load.
                            adapter.getShowResultList().addAll(showResultList);
                            adapter.notifyDataSetChanged();
                        } else {
                            zrcListview.stopLoadMore();
                        }
                    }
                } else {
                    errorMsg = showResultsListBean.getStrError();
                    // When the result is not "true", the page counter is handed to failedLoad and
                    // replaced by what it returns; the catch below does the same for any
                    // exception, such as a bad cast or a null field.
                    curPage = zrcListViewUtil.failedLoad(zrcListview, curPage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.data_error);
                curPage = zrcListViewUtil.failedLoad(zrcListview, curPage);
            }
        }
        if (errorMsg != null) {
            showToast(errorMsg);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the list is empty, each touch down sends a new request for the current page with a
        // loading dialog; isEmpty is reset once a first page with rows arrives.
        if (isEmpty) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getListData(true);
            }
        }
        return super.onTouchEvent(event);

    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                refreshList();
            }
        });

        zrcListview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // Incremented before the request because getListData reads curPage.
                curPage++;
                getListData(false);
            }
        });
    }

    private void refreshList() {
        curPage = 1;
        // Load more is stopped before reloading; page 1 turns it back on only if intAllCount
        // exceeds 20.
        zrcListview.stopLoadMore();
        getListData(false);
    }
}
