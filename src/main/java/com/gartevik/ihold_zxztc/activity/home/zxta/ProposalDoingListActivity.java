/*
 * Loads a paged list of proposal tracking rows from "MotionDistTrackListServlet" and shows them in
 * a pull-to-refresh ZrcListView. The role, state, title and type filter come from the launching
 * intent. Both this request and the reminder request ("MotionUrgeServlet") go through
 * doRequestNormal with a request code, 0 for the list and -1 for the reminder, and the shared
 * requestCallBack routes each reply by that code into doLogic. curPage, strOnlyType and isEmpty
 * are shared between the refresh, load-more and touch handlers and the reply handler. Tapping a
 * row opens ZxtaDetailActivity, and the list reloads from page 1 when that screen returns OK.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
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
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ProposalTrackListAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.ProposalTrackListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提案跟踪-办理中合列表
 */
public class ProposalDoingListActivity extends BaseActivity {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private ZrcListViewUtil zrcListViewUtil;
    private ProposalTrackListAdapter adapter;
    private String strOnlyType;
    /**
     * curPage is 1-based: a refresh sets it to 1, and load-more increments it before the request.
     * doLogic steps it back when a later page fails.
     */
    private int curPage = 1, intUserRole, intState;
    private String headTitle;
    /**
     * Set true only when a first page comes back with no rows; onTouchEvent reads it to decide
     * whether a touch retries the load.
     */
    private boolean isEmpty = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one passed to showActivity for the detail screen. When that screen
        // returns OK, the list reloads from page 1 without the loading dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            curPage = 1;
            getListData(false);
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
        // Must be assigned before the first getListData call, because replies to doRequestNormal
        // reach doLogic only through this callback.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object obj) {
                doLogic(requestCode, obj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        // Set up front so the launching screen receives RESULT_OK however this screen is closed.
        setResult(Activity.RESULT_OK);
        // Without extras no request is sent, so the list stays blank and isEmpty stays false.
        if (bundle != null) {
            strOnlyType = bundle.getString("strOnlyType");
            intUserRole = bundle.getInt("intUserRole");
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
                // The detail screen gets the case motion id as strId and the row's own id as
                // strRemindId.
                ProposalTrackListBean.ProposalTrack item = (ProposalTrackListBean.ProposalTrack) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "提案详情");
                bundle.putString("strId", item.getStrCaseMotionId());
                bundle.putString("strRemindId", item.getStrId());
                bundle.putString("gotoValue", "催办");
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
        // A fresh map is built on each call because sendRemind also fills textParamMap. The page
        // size of 20 matches the threshold doLogic uses to enable load-more.
        textParamMap = new HashMap<>();
        textParamMap.put("strOnlyType", strOnlyType);
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        textParamMap.put("intState", intState + "");
        textParamMap.put("intUserRole", intUserRole+"" );
        textParamMap.put("strSessionId", strSessionId);
        // Request code 0 sends the reply into the list branch of doLogic.
        doRequestNormal("MotionDistTrackListServlet", ProposalTrackListBean.class, 0);
    }

    /**
     * 催办
     */
    private void sendRemind(String strId) {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        // Request code -1 sends the reply into the reminder branch of doLogic.
        doRequestNormal("MotionUrgeServlet", BaseGlobal.class, -1);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the list is empty, touching the screen retries the load; isEmpty is cleared once a
        // first page with rows arrives.
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN)
            getListData(true);
        return super.onTouchEvent(event);
    }

    /**
     * 请求到数据成功的处理逻辑
     */
    private void doLogic(int requestCode, Object obj) {
        String error = null;
        switch (requestCode) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    ProposalTrackListBean bean = (ProposalTrackListBean) obj;
                    // strRlt is compared as the text "true". A null value throws here, and the
                    // catch below handles it as a data error.
                    if (bean.getStrRlt().equals("true")) {
                        // The server's strOnlyType replaces the intent value, so the next page
                        // request and the adapter use it.
                        strOnlyType = bean.getStrOnlyType();
                        ArrayList<ProposalTrackListBean.ProposalTrack> list = bean.getObjList();
                        // Page 1 replaces the rows; any later page appends to them.
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess();
                            if (list != null && list.size() > 0) {
                                isEmpty = false;
                                // The adapter is created lazily on the first non-empty page and
                                // reused for later refreshes.
                                if (adapter == null) {
                                    adapter = new ProposalTrackListAdapter(activity, list);
                                    adapter.setObjList(list);
                                    adapter.setStrOnlyType(strOnlyType);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setStrOnlyType(strOnlyType);
                                    adapter.setObjList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // For example, an intAllCount of 45 exceeds one page of 20, so
                                // load-more is switched on; with a count of 20 or less it is not.
                                if (bean.getIntAllCount() > Integer.parseInt("20"))
                                    zrcListView.startLoadMore();
                            } else {
                                // On refresh, an empty result also clears the old rows, so stale
                                // entries don't stay under the empty-state view.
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
                                // Extra pages are appended to the adapter's own list rather than
                                // replacing it.
                                adapter.getObjList().addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page is taken as the end of the data, so
                                // load-more is switched off.
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        // When a later page fails, curPage is rolled back so the next load-more
                        // asks for the same page again. For example, a failed page 3 returns
                        // curPage to 2, and the next load-more requests 3.
                        if (curPage == 1)
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        else {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        }
                        error = bean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (curPage == 1)
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    error = getString(R.string.data_error);
                }
                break;
            case -1:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal bean = (BaseGlobal) obj;
                    // On success the message "提醒成功！" goes through the same toast path as the error
                    // text.
                    if (bean.getStrRlt().equals("true"))
                        error = "提醒成功！";
                    else
                        error = bean.getStrError();
                } catch (Exception e) {
                    e.printStackTrace();
                    error = getString(R.string.data_error);
                }
                break;
        }
        // error carries both failure text and the reminder's success message; a null value means
        // there is nothing to show.
        if (error != null)
            showToast(error);
    }

    /**
     * 提示，是否催办？
     */
    public void showConfirmDialog(final String strId) {
        // These are defaults; if creating the reflective instances below fails, the bounce-top
        // animations stay in use.
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.title("提示")
                .content("确定需要催促承办单位办理？")
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        // The two listeners map in order to the two button texts: the first only closes the
        // dialog, and the second closes it and then sends the reminder for strId.
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              }, new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                      sendRemind(strId);
                                  }
                              }
        );
    }
}
