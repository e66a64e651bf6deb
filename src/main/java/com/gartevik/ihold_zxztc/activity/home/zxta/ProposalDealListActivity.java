/*
 * Shows a paged, pull-to-refresh list of proposal items fetched from a server, and opens a detail
 * screen for a tapped row. initDatas reads the launch extras and requests page 1. Refresh, load
 * more, a tap on an empty screen and a RESULT_OK return from the detail screen all call
 * getListData. Every response comes back through requestCallBack into doLogic, keyed by request
 * code. curPage is shared between the request builder and doLogic: it is advanced before a
 * load-more request and stepped back in doLogic when that page fails.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ProposalDealListAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.ProposalDealListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 待办列表
 */
public class ProposalDealListActivity extends BaseActivity {

    /**
     * Set up by initDataListView in initDatas; it supplies the tapped items and receives the
     * refresh and load-more state calls from doLogic.
     */
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    /**
     * Created on the first non-empty first page; later first pages only swap its list.
     */
    private ProposalDealListAdapter adapter;
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * 1-based page number sent as intCurPage. It is reset to 1 on refresh and on detail return,
     * incremented on load more, and decremented when a load-more page fails.
     */
    private int curPage = 1;// 当前页
    /**
     * True only after a successful first page with no rows, which turns on tap-to-retry in
     * onTouchEvent.
     */
    private boolean isEmpty = false;// 是否显示空布局
    /**
     * Chooses the list endpoint and which id is passed to the detail screen.
     */
    private boolean isUnit;
    /**
     * Sent only in the non-unit list request.
     */
    private int intState;
    /**
     * Starts from the launch extras and is overwritten by each successful list response; it drives
     * gotoValue on click and the adapter's type.
     */
    private String strOnlyType, headTitle;// 操作类型

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the code passed to showActivity when a row is opened.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:// 详情页返回
                    // Returning from the detail page with RESULT_OK reloads the list from the
                    // first page, without the loading dialog.
                    curPage = 1;
                    getListData(false);
                    break;
            }
        }
    }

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
        // Routes each successful response to doLogic with the code given to doRequestNormal: 0 for
        // the list, -1 for the refusal.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object resultObj) {
                doLogic(requestCode, resultObj);
            }
        };
        Bundle mBundle = getIntent().getExtras();
        // Set up front, so the launching activity receives RESULT_OK whenever this screen closes.
        setResult(RESULT_OK);// 向上一级Activity返回数据
        // Without extras no request is made, and the list stays empty.
        if (mBundle != null) {
            isUnit = mBundle.getBoolean("isUnit");
            headTitle = mBundle.getString("headTitle");
            setHeadTitle(headTitle);
            intState = mBundle.getInt("intState");
            strOnlyType = mBundle.getString("strOnlyType");
            getListData(true);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView listView, View view, int position, long id) {
                ProposalDealListBean.ProposalDeal deal = (ProposalDealListBean.ProposalDeal) listView
                        .getItemAtPosition(position);
                Bundle mBundle = new Bundle();
                mBundle.putString("headTitle", "提案详情");
                // In unit mode the detail gets the case-motion id, the item's state and the unit
                // flag; otherwise it gets only the item's strId.
                if (isUnit) {
                    mBundle.putString("strId", deal.getStrCaseMotionId());
                    // Guarded so a blank state is not passed to Integer.valueOf.
                    if (GIStringUtil.isNotBlank(deal.getIntState()))
                        mBundle.putInt("intState", Integer.valueOf(deal.getIntState()));
                    mBundle.putBoolean("isUnit", isUnit);
                } else {
                    mBundle.putString("strId", deal.getStrId());
                }
                // The item state and isShowThButton choose gotoValue. State "0" with "true" gives
                // "操作" plus operationType 3, state "0" alone gives "交办", and "true" alone gives
                // "申退". Neither puts no gotoValue.
                if ("0".equals(deal.getIntState()) && "true".equals(deal.getIsShowThButton())) {
                    mBundle.putString("gotoValue", "操作");
                    mBundle.putInt("operationType", 3);
                } else if ("0".equals(deal.getIntState())) {
                    mBundle.putString("gotoValue", "交办");
                } else if ("true".equals(deal.getIsShowThButton())) {
                    mBundle.putString("gotoValue", "申退");
                }
                // Runs after the item-based choice and overrides gotoValue for the listed types.
                // For example, "52" always yields "审核", even for a state "0" item. Other values
                // keep the earlier choice.
                switch (strOnlyType) {
                    case "51":
                        // For type "51" the stored strFlowType preference decides: "0" gives "操作",
                        // and anything else gives "接收".
                        if (GISharedPreUtil.getString(activity, "strFlowType").equals("0")) {
                            mBundle.putString("gotoValue", "操作");
                        } else {
                            mBundle.putString("gotoValue", "接收");
                        }
                        break;
                    case "52":
                    case "65":
                    case "66":
                    case "71":
                        mBundle.putString("gotoValue", "审核");
                        break;
                    case "54":
                        mBundle.putString("gotoValue", "交办");
                        break;
                }
                mBundle.putString("strOnlyType", GIStringUtil.nullToEmpty(strOnlyType));
                mBundle.putSerializable("proposalDeal", deal);
                mBundle.putBoolean("isWorker", true);
                // Request code 0 ties the return to onActivityResult, which reloads page 1.
                showActivity(activity, ZxtaDetailActivity.class, mBundle, 0);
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
                // Incremented before the request; doLogic rolls it back if the page fails.
                curPage++;
                getListData(false);
            }
        });
    }

    /**
     * Replaces the shared textParamMap with fresh page parameters and sends them with request code
     * 0. The page size of 20 matches the more-than-20 check in doLogic.
     */
    private void getListData(boolean isShowDialog) {
        if (isShowDialog) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        textParamMap.put("strSessionId", strSessionId);
        textParamMap.put("strOnlyType", strOnlyType);
        // Unit mode uses MotionListByTypeServlet with strType "4" and no intState; otherwise
        // MotionRecWithCheckListServlet is used with intState.
        if (isUnit) {
            textParamMap.put("strType", "4");
            doRequestNormal("MotionListByTypeServlet", ProposalDealListBean.class, 0);
        } else {
            textParamMap.put("intState", intState + "");
            doRequestNormal("MotionRecWithCheckListServlet", ProposalDealListBean.class, 0);
        }
    }

    /**
     * strProposalId 提案Id
     */
    private void proposalRefused(String strProposalId) {
        // Uses request code -1, so doLogic handles the reply in its refusal branch.
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strProposalId);
        doRequestNormal("MotionNotLianServlet", BaseGlobal.class, -1);
    }

    @Override  // 触屏事件，点击重新请求数据
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, so each tap on the empty screen sends one request, with the
        // loading dialog.
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN) {
            getListData(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 接口返回数据集中处理
     */
    private void doLogic(int requestCode, Object resultObj) {
        String showMsg = null;
        switch (requestCode) {
            case 0:// 待办列表
                // Closed on every list response, even when no dialog was shown.
                prgDialog.closePrgDialog();
                try {// 解析错误，或者网络请求错误
                    ProposalDealListBean resultInfo = (ProposalDealListBean) resultObj;
                    if (resultInfo.getStrRlt().equals("true")) {
                        ArrayList<ProposalDealListBean.ProposalDeal> deals = resultInfo.getObjList();
                        // The server's type replaces the field, so later clicks and the adapter
                        // use it.
                        strOnlyType = resultInfo.getStrOnlyType();
                        // Page 1 replaces the rows; any other page appends to them.
                        if (curPage == 1) {// 刷新
                            zrcListView.setRefreshSuccess();
                            if (deals != null && deals.size() > 0) {
                                isEmpty = false;
                                if (adapter == null) {
                                    adapter = new ProposalDealListAdapter(activity, deals, 1);// 适配器
                                    adapter.setUnit(isUnit);
                                    adapter.setStrOnlyType(strOnlyType);// 操作类型
                                    adapter.setObjList(deals);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setObjList(deals);
                                    adapter.setSign(1);
                                    adapter.setStrOnlyType(strOnlyType);
                                    adapter.notifyDataSetChanged();
                                }
                                // Load more is enabled only when the total exceeds one page. With
                                // a total of 45, pages 2 and 3 append 20 and 5 rows, and a later
                                // page with no rows calls stopLoadMore.
                                if (resultInfo.getIntAllCount() > 20) {// 总数大于每页条数，开启加载更多
                                    zrcListView.startLoadMore();
                                }
                            } else {// 未查询到相关数据
                                // Clears rows from an earlier load so the empty view is not shown
                                // under stale items.
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                // Set on an empty first page, so a tap on the activity retries via
                                // onTouchEvent until a first page with rows arrives.
                                isEmpty = true;
                            }
                        } else {//加载更多
                            zrcListView.setLoadMoreSuccess();
                            if (deals != null && deals.size() > 0) {
                                // Appends the page to the list the adapter already holds instead
                                // of replacing it.
                                adapter.getObjList().addAll(deals);
                                adapter.notifyDataSetChanged();
                            } else {//没有更多数据
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        // On a server-reported failure, a first page marks the refresh as failed.
                        // A later page rolls curPage back, so the next load more asks for the same
                        // page again: a failed page 3 leaves curPage at 2, and the retry requests
                        // 3.
                        showMsg = resultInfo.getStrError();
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (curPage == 1) {
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    } else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    showMsg = getString(R.string.data_error);
                }
                break;
            case -1:// 不予立案
                prgDialog.closePrgDialog();
                try {// 解析错误，或者网络请求错误
                    // Reply to proposalRefused.
                    BaseGlobal resultInfo = (BaseGlobal) resultObj;
                    if (resultInfo.getStrRlt().equals("true")) {
                        showMsg = "操作成功";
                        // Requests the list again at the current curPage, without the dialog.
                        getListData(false);
                    } else {
                        showMsg = resultInfo.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsg = getString(R.string.data_error);
                }
                break;
        }
        // At most one toast per response: either the server's error text, a success note or the
        // generic data error.
        if (showMsg != null) {
            showToast(showMsg);
        }
    }

    /**
     * Asks for confirmation before sending the refusal request for the given id.
     */
    public void showConfirmDialog(final String strId) {
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();
        // Builds BounceEnter and ZoomOutExit by reflection; if that throws, the BounceTopEnter
        // instances created above are used.
        try {
            Class<?> animClass = BounceEnter.class;
            bas_in = (BaseAnimatorSet) animClass.newInstance();
            bas_out = (BaseAnimatorSet) ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.title("提示").content("确定将本提案设置为不予立案提案？").btnText("取消", "确定").showAnim(bas_in).dismissAnim(bas_out).show();

        // Listeners follow button order. The first ("取消") only dismisses, and the second ("确定")
        // dismisses and then sends proposalRefused.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        proposalRefused(strId);
                    }
                });
    }
}
