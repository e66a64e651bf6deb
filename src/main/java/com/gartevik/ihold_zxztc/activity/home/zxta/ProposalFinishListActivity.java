/*
 * Loads a paged list of handled proposals from "MotionYbjListServlet" into a
 * ProposalDealListAdapter inside a pull-to-refresh ZrcListView. The state, title and type filter
 * come from the intent, while the user role is read from shared preferences. Refresh, load-more
 * and the empty-list touch retry all call getListData, and replies come back through
 * requestCallBack into doLogic under request code 0. Paging follows the same rules as the
 * in-progress list: page 1 replaces the rows, later pages append, and a failed page rolls curPage
 * back. Tapping a row opens ZxtaDetailActivity with the row's id.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ProposalDealListAdapter;
import com.gartevik.ihold_zxztc.bean.ProposalDealListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提案跟踪-执行办结列表
 */
public class ProposalFinishListActivity extends BaseActivity {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private ZrcListViewUtil zrcListViewUtil;
    private ProposalDealListAdapter adapter;
    private String strOnlyType, headTitle;
    /**
     * curPage is 1-based: refresh resets it, load-more increments it before the request, and a
     * failure in doLogic decrements it.
     */
    private int curPage = 1, intState;
    /**
     * Set true only when a first page comes back empty; onTouchEvent uses it to retry the load.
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
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object obj) {
                doLogic(requestCode, obj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        // Set before any request, so the caller always sees RESULT_OK when this screen closes.
        setResult(Activity.RESULT_OK);
        // Without extras nothing is requested and the list stays blank.
        if (bundle != null) {
            strOnlyType = bundle.getString("strOnlyType");
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            intState = bundle.getInt("intState");
            getListData(true);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                ProposalDealListBean.ProposalDeal item = (ProposalDealListBean.ProposalDeal) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "提案详情");
                // Only the row's own id and the worker flag are passed; no reminder fields are
                // sent from this list.
                bundle.putString("strId", item.getStrId());
                bundle.putBoolean("isWorker", true);
                showActivity(activity, ZxtaDetailActivity.class, bundle, 0);
            }
        });

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                curPage = 1;
                getListData(false);
            }
        });

        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                curPage++;
                getListData(false);
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void getListData(boolean isShowDialog) {
        if (isShowDialog)
            prgDialog.showLoadDialog();
        // A new map is built per request. Unlike the other list, the role comes from the
        // preference key "intUserRole" and not from the intent.
        textParamMap = new HashMap<>();
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        textParamMap.put("intState", intState + "");
        textParamMap.put("strOnlyType", strOnlyType);
        textParamMap.put("strSessionId", strSessionId);
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity,"intUserRole")+"");
        // Request code 0 routes the reply to the only branch in doLogic.
        doRequestNormal("MotionYbjListServlet", ProposalDealListBean.class, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty list retries on every touch down, until a first page with rows resets isEmpty.
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN)
            getListData(true);
        return super.onTouchEvent(event);
    }

    /**
     * 请求到数据成功的处理逻辑
     */
    private void doLogic(int requestCode, Object obj) {
        switch (requestCode) {
            case 0:
                // error is scoped to this case, so the toast is shown inside it.
                String error = null;
                prgDialog.closePrgDialog();
                try {
                    ProposalDealListBean bean = (ProposalDealListBean) obj;
                    if (bean.getStrRlt().equals("true")) {
                        // The type filter returned by the server replaces the current one and is
                        // used by the next page request.
                        strOnlyType = bean.getStrOnlyType();
                        ArrayList<ProposalDealListBean.ProposalDeal> list = bean.getObjList();
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess();
                            if (list != null && list.size() > 0) {
                                isEmpty = false;
                                if (adapter == null) {
                                    // intState is given to a new adapter at construction; a reused
                                    // adapter gets it again through setSign.
                                    adapter = new ProposalDealListAdapter(activity, list, intState);
                                    adapter.setObjList(list);
                                    adapter.setStrOnlyType(strOnlyType);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setObjList(list);
                                    adapter.setSign(intState);
                                    adapter.setStrOnlyType(strOnlyType);
                                    adapter.notifyDataSetChanged();
                                }
                                // One page holds 20 rows, so for example a total of 21 or more
                                // turns load-more on.
                                if (bean.getIntAllCount() > Integer.parseInt("20"))
                                    zrcListView.startLoadMore();
                            } else {
                                // An empty refresh clears the old rows before the empty-state view
                                // is shown.
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                isEmpty = true;
                            }
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            if (list != null && list.size() > 0) {
                                // Later pages extend the adapter's current list in place.
                                adapter.getObjList().addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page stops further load-more requests.
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        error = bean.getStrError();
                        // When a later page fails, curPage is rolled back so it is requested
                        // again. For example, a failed page 2 returns curPage to 1.
                        if (curPage == 1)
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        else {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        }
                    }
                } catch (Exception e) {
                    // Cast errors and null fields in the reply take the same rollback as a failed
                    // result, followed by a data-error toast.
                    e.printStackTrace();
                    if (curPage == 1)
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    error = getString(R.string.data_error);
                }
                if (error != null)
                    showToast(error);
                break;
        }
    }
}
