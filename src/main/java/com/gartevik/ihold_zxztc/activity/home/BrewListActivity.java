/*
 * Lists brew proposals in pages of 20. Tapping a row opens its detail screen, and the header
 * button opens the submit screen. intUserRole comes from the intent extras and is sent with every
 * list request. Pull-to-refresh, a successful submit, and a touch on an empty list all reload the
 * list, while load-more advances curPage. doLogic handles only request code 0: it replaces the
 * rows on page 1, appends them on later pages, and steps curPage back when a later page fails.
 * isEmpty records that the first page came back without rows.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.BrewList_LVAdapter;
import com.gartevik.ihold_zxztc.bean.BrewListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提案酝酿列表
 */

public class BrewListActivity extends BaseActivity {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;

    private ZrcListViewUtil zrcListViewUtil;
    private BrewList_LVAdapter adapter;
    /**
     * 1-based page last requested. It must match the rows already appended, which is why failures
     * decrement it.
     */
    private int curPage = 1;
    /**
     * Role taken from the intent extras. It is 0 if the key is missing, because Bundle.getInt
     * defaults to 0.
     */
    private int intUserRole;
    /**
     * Set when page 1 returns no rows and cleared when it returns some. onTouchEvent reads it to
     * retry.
     */
    private boolean isEmpty = false;

    /**
     * A new brew submitted from BrewSumbitActivity (request 0) triggers a reload of the list
     * from the first page without the progress dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                refreshList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_global_zrclistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The header button shows an iconFont glyph and opens BrewSumbitActivity in onClick.
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("\ue607");
        goto_Button.setTextSize(18);
        goto_Button.setTypeface(iconFont);
        setHeadTitle("提案酝酿");
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int what, Object result) {
                doLogic(what, result);
            }
        };
        // Without extras, no request is made.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            intUserRole = b.getInt("intUserRole");
            getListData(true);
        }
    }

    /**
     * isShow decides only whether the blocking progress dialog appears. Refresh and load-more pass
     * false because the list shows its own indicator.
     */
    private void getListData(boolean isShow) {
        if (isShow) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "" + intUserRole);
        textParamMap.put("intCurPage", "" + curPage);
        textParamMap.put("intPageSize", "20");
        doRequestNormal("MotionBrewListServlet", BrewListBean.class, 0);
    }


    /**
     * Resets paging and turns off load-more until the first-page reply shows that more than 20
     * brews exist.
     */
    private void refreshList() {
        curPage = 1;
        zrcListview.stopLoadMore();
        getListData(false);
    }

    /**
     * On an empty list, each ACTION_DOWN re-requests data; isEmpty is cleared once a first page
     * has data.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getListData(true);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                // Request code 0 lets onActivityResult reload the list after a successful submit.
                showActivity(activity, BrewSumbitActivity.class, 0);
                break;
        }
    }

    private void doLogic(int what, Object result) {
        String strTips = null;
        if (what == 0) {
            prgDialog.closePrgDialog();
            try {
                BrewListBean bean = (BrewListBean) result;
                String isSuccess = bean.getStrRlt();
                // A null result flag throws here and is reported through the catch as a data
                // error.
                if (isSuccess.equals("true")) {
                    ArrayList<BrewListBean.Brew> items = bean.getObjList();
                    if (curPage == 1) {
                        zrcListview.setRefreshSuccess();
                        if (items != null && items.size() > 0) {
                            isEmpty = false;
                            if (adapter == null) {
                                adapter = new BrewList_LVAdapter(activity, items);
                                adapter.setBrewList(items);
                                zrcListview.setAdapter(adapter);
                            } else {
                                adapter.setBrewList(items);
                                adapter.notifyDataSetChanged();
                            }
                            if (bean.getIntAllCount() > 20) {
                                zrcListview.startLoadMore();//滑动到底部加载更多，到底部会自动触发
                            }
                        } else {
                            // An empty first page clears any rows already shown, swaps in the
                            // empty-state view, and arms the touch-to-retry path.
                            if (adapter != null) {
                                adapter.setBrewList(null);
                                adapter.notifyDataSetChanged();
                            }
                            zrcListViewUtil.emptyDataListView(zrcListview, "");
                            isEmpty = true;
                        }
                    } else {
                        zrcListview.setLoadMoreSuccess();
                        if (items != null && items.size() > 0) {
                            // Later pages extend the adapter's existing list rather than replacing
                            // it.
                            adapter.getBrewList().addAll(items);
                            adapter.notifyDataSetChanged();
                        } else {
                            zrcListview.stopLoadMore();
                        }
                    }
                } else {
                    strTips = bean.getStrError();
                    if (curPage == 1) {
                        zrcListview.setRefreshSuccess(getString(R.string.list_refresh_error));
                    } else {
                        zrcListview.setLoadMoreSuccess();
                        // Undoes the increment from the load-more listener so the same page is
                        // requested next time.
                        --curPage;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A malformed reply is treated like a failed one, with the same rollback for later
                // pages.
                if (curPage == 1) {
                    zrcListview.setRefreshSuccess(getString(R.string.list_refresh_error));
                } else {
                    zrcListview.setLoadMoreSuccess();
                    --curPage;
                }
                strTips = getString(R.string.data_error);
            }
        }
        if (strTips != null) showToast(strTips);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The detail screen receives the brew id and a fixed title.
                BrewListBean.Brew item= (BrewListBean.Brew) parent.getItemAtPosition(position);
                Bundle b = new Bundle();
                b.putString("strId",item.getStrId());
                b.putString("headTitle","提案酝酿详情");
                showActivity(activity,BrewDetailActivity.class,b);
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
                // The page is advanced before the request, and doLogic reverses this on failure.
                ++curPage;
                getListData(false);
            }
        });
    }
}
