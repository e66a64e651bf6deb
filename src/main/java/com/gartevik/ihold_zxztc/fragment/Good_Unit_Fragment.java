/*
 * Loads a paged list of recommendations from the server, with strRecommendType fixed at 0, and
 * shows it with pull-to-refresh and load-more. Paging uses two counters. reqPage is the page being
 * requested. curPage only takes that value in doLogic once a response reports success, so a failed
 * load-more leaves curPage unchanged. initData installs requestCallBack before the first request
 * so that successful responses reach doLogic with sign 1. Tapping the empty text retries the last
 * requested page.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.adapter.Assessment_LVAdapter;
import com.gartevik.ihold_zxztc.bean.AssessmentListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public final class Good_Unit_Fragment extends BaseFragment {
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;// 列表控件
    private int curPage = 1; // 当前页
    /**
     * Sent as intCurPage. It can run one page ahead of curPage while a load-more request is
     * pending or after one has failed.
     */
    private int reqPage = 1; // page being requested
    private String strSid; // 用户SessionID
    // 数据列表的辅助类
    private ZrcListViewUtil zrcListViewUtil;
    @BindView(click = true, id = R.id.tv_empty)
    private TextView empty_TextView;

    private Assessment_LVAdapter adapter;

    public static Good_Unit_Fragment newInstance() {
        return new Good_Unit_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_global_zrclistview, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // 列表数据的初始化辅助类
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);
        // Installed before getListData runs, so even the first response is routed to doLogic.
        requestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int sign, Object object) {
                doLogic(sign, object);
            }
        };
        getListData();
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        textParamMap.put("intCurPage", reqPage + "");
        textParamMap.put("intPageSize", "20");
        textParamMap.put("strRecommendType", "0");
        // Sign 1 is the only value doLogic handles; any other sign skips straight to the error
        // check.
        doRequestNormal("RecommendListServlet", AssessmentListBean.class, 1, zrcListview);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_empty:
                // Retries with the current reqPage, which after a failed load-more still holds
                // that failed page number.
                getListData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // 下拉刷新事件回调
        zrcListview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });

        // 加载更多事件回调
        zrcListview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Only the requested page moves on; curPage follows once the page arrives.
                reqPage = curPage + 1;
                getListData();
            }
        });

    }


    /**
     * 刷新列表，将当前页置1，再调用获取数据方法
     */
    private void refreshList() {
        curPage = 1;
        // Both counters go back to 1 so that a pending or failed load-more page number is not sent
        // again.
        reqPage = 1;
        // Load-more stays off until doLogic sees a first page reporting more than 20 items in
        // total.
        zrcListview.stopLoadMore();
        getListData();
    }


    @SuppressWarnings("unchecked")
    private void doLogic(int sign, Object object) {
        prgDialog.closePrgDialog();
        String strError = null;
        if (sign == 1) {
            try {
                AssessmentListBean softwareListBean = (AssessmentListBean) object;
                if (softwareListBean.getStrRlt().equals("true")) {
                    ArrayList<AssessmentListBean.Assessment> assessmentList = softwareListBean.getObjList();
                    // For example, with curPage at 2, a load-more sets reqPage to 3. curPage
                    // becomes 3 only when this success branch runs. If the request fails, curPage
                    // stays at 2 and the next load-more asks for page 3 again.
                    curPage = reqPage;
                    if (curPage == 1) {
                        zrcListview.setRefreshSuccess();
                        if (assessmentList != null && assessmentList.size() > 0) {
                            zrcListview.setVisibility(View.VISIBLE);
                            empty_TextView.setVisibility(View.GONE);

                            if (adapter == null) {
                                // On reuse, setSign(1) below restores the same mode that this
                                // constructor receives.
                                adapter = new Assessment_LVAdapter(activity, assessmentList, 1);
                                adapter.setAssessmentList(assessmentList);
                                zrcListview.setAdapter(adapter);
                            } else {
                                adapter.setSign(1);
                                adapter.setAssessmentList(assessmentList);
                                adapter.notifyDataSetChanged();
                            }
                            if (softwareListBean.getIntAllCount() > 20) { // 总数超过默认分页条数就开启加载更多的模式
                                zrcListview.startLoadMore();
                            }
                        } else {
                            if (curPage == 1) {
                                if (adapter != null) {
                                    // Clears the adapter's rows when a first page comes back
                                    // empty. The list is then hidden in favour of the empty text,
                                    // and the branch above restores it on a later non-empty first
                                    // page.
                                    adapter.setAssessmentList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListview.setVisibility(View.GONE);
                                empty_TextView.setVisibility(View.VISIBLE);
                            } else {
                                zrcListview.stopLoadMore();
                            }
                        }
                    } else { // 加载更多的处理方法
                        zrcListview.setLoadMoreSuccess();
                        if (assessmentList != null && assessmentList.size() > 0) {
                            // Appends in place to the adapter's list. The adapter exists here
                            // because load-more is only started after a non-empty first page has
                            // created it.
                            adapter.getAssessmentList().addAll(assessmentList);
                            adapter.notifyDataSetChanged();
                        } else {
                            zrcListview.stopLoadMore();
                        }
                    }
                } else {
                    strError = softwareListBean.getStrError();
                }
            } catch (Exception e) {
                // Any failure while reading the response, including a failed cast or a null
                // strRlt, ends in the generic data-error toast.
                e.printStackTrace();
                strError = getString(R.string.data_error);
            }
        }
        if (strError != null) {
            showToast(strError);
        }
    }

}
