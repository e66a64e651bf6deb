/*
 * Shows a paged seat-arrangement list for the current user's role. initDatas wires load-more and
 * the request callback, reads the title from the extras and asks for page 1. Each reply comes back
 * through doLogic under request code 1, which replaces the rows on page 1 or appends them on later
 * pages. curPage is the page cursor shared by the load-more listener and doLogic.
 */
package com.gartevik.ihold_zxztc.activity.home.qhxx;

import android.os.Bundle;
import android.view.View;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.QhSeatArrange_LVAdapter;
import com.gartevik.ihold_zxztc.bean.SeatArrangeListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 座位安排查询
 */
public class SeatArrangeListActivity extends BaseActivity {
    // 实例化控件
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private String headTitle;
    /**
     * One-based page cursor; load-more raises it before requesting, and a failed later page lowers
     * it back.
     */
    private int curPage = 1;//第一页
    private QhSeatArrange_LVAdapter adapter;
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
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        // The page is raised before the request, so the reply sees curPage above 1 and appends.
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                curPage++;
                getListData(false);
            }
        });
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object succeedObj) {
                doLogic(requestCode, succeedObj);
            }
        };
        Bundle bl = getIntent().getExtras();
        if (bl != null) {
            headTitle = bl.getString("headTitle");
            setHeadTitle(headTitle);
        }
        getListData(true);
    }

    /**
     * The request asks for page curPage, 20 rows per page, with read state "1". Load-more advances
     * curPage before asking for the next page.
     */
    private void getListData(boolean show) {
        if (!prgDialog.isShowing() && show)
            prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        // The role is read from shared preferences on every request rather than kept in a field.
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strReadState", "1");
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        // 获取座位安排
        doRequestNormal("SeatArrangeListServlet", SeatArrangeListBean.class, 1);
    }

    @SuppressWarnings("unchecked")
    private void doLogic(int requestCode, Object succeedObj) {
        String strError = null;
        switch (requestCode) {
            case 1:
                prgDialog.closePrgDialog();
                try {
                    SeatArrangeListBean seatArrangeListBean = (SeatArrangeListBean) succeedObj;
                    String strRlt = seatArrangeListBean.getStrRlt();
                    // A missing strRlt, or any value other than "true", goes to the error branch.
                    if (strRlt != null && strRlt.equals("true")) {
                        ArrayList<SeatArrangeListBean.SeatArrangeBean> seatArrangeList = seatArrangeListBean.getObjList();
                        if (seatArrangeList != null && seatArrangeList.size() > 0) {
                            zrcListView.setVisibility(View.VISIBLE);
                            // 刷新成功
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            if (curPage == 1) {
                                if (adapter == null) {
                                    adapter = new QhSeatArrange_LVAdapter(activity, seatArrangeList);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setSeatArrangeList(seatArrangeList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Load-more stays armed while intAllCount exceeds the rows loaded.
                                // With 30 rows, page 1 checks 30 > 20 and arms it; page 2 checks
                                // 30 > 40 and leaves it off.
                                if (seatArrangeListBean.getIntAllCount() > 20) {
                                    zrcListView.startLoadMore();
                                }
                            } else {
                                adapter.getSeatArrangeList().addAll(seatArrangeList);
                                adapter.notifyDataSetChanged();
                                if (seatArrangeListBean.getIntAllCount() > curPage * 20) {
                                    zrcListView.startLoadMore();
                                }
                            }
                        } else {
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            // Only an empty first page clears the adapter and shows the empty
                            // view; an empty later page keeps the rows already shown.
                            if (curPage == 1) {
                                if (adapter != null) {
                                    adapter.setSeatArrangeList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                            }
                        }
                    } else {
                        strError = seatArrangeListBean.getStrError();
                        // A failed later page ends its load and is asked for again next time.
                        if (curPage > 1) {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as a failed cast, takes the same rollback as a false
                    // strRlt. A page above 1 is stepped back so the next load-more asks for it
                    // again, while a failed page 1 is left as it is.
                    if (curPage > 1) {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    strError = getString(R.string.data_error);
                }
                break;
            default:
                break;
        }
        // Nothing is toasted unless an error text was set.
        if (GIStringUtil.isNotEmpty(strError))
            GIToastUtil.showMessage(activity, strError);
    }
}
