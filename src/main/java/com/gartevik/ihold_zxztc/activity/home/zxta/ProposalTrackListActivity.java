/*
 * Shows a paged list of proposal tracking records fetched from MotionDistServlet, 20 rows per
 * page, and opens a detail screen for a tapped row. initDatas reads the screen extras and the
 * stored user role, then requests page 1. Pull-to-refresh resets curPage to 1 and load-more
 * advances it. Each list reply comes back through doLogic under request code 0, which uses the
 * shared curPage to decide whether to replace or append the adapter's rows. The public
 * showConfirmDialog asks for confirmation before sendRemind posts under request code -1, whose
 * reply doLogic only reports as a toast.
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
 * 描述：提醒它办/签收
 */
public class ProposalTrackListActivity extends BaseActivity {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
 
    private ProposalTrackListAdapter adapter;
    private ZrcListViewUtil zrcListViewUtil;

    /**
     * One-based page index sent as intCurPage; 1 means a refresh and any higher value means a
     * load-more append in doLogic.
     */
    private int curPage = 1;
    private String headTitle;
    /**
     * intUserRole comes from shared preferences; intState comes from the extras and defaults to 0.
     */
    private int intUserRole, intState;
    /**
     * Starts from the extras and is overwritten by each successful list reply; it picks the detail
     * label on item click and is handed to the adapter.
     */
    private String strOnlyType;
    /**
     * True after a successful first page had no rows; it enables the touch retry in onTouchEvent.
     */
    private boolean isEmpty = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 0 from the detail page trigger a reload. It starts again
        // from page 1 and shows no loading dialog.
        if (resultCode == RESULT_OK && requestCode == 0) {
            //详情页返回后刷新列表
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
        intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        requestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int what, Object response) {
                doLogic(what, response);
            }
        };
        Bundle bundle = getIntent().getExtras();
        // Set before anything else, so the caller receives RESULT_OK however this screen is
        // closed.
        setResult(RESULT_OK);
        // Without extras no request is sent, the title is not set and strOnlyType stays null.
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            intState = bundle.getInt("intState", 0);
            strOnlyType = bundle.getString("strOnlyType");
            getListData(true);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();

        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView zrcListView, View view, int position, long id) {
                // Rows are ProposalTrack items supplied by the adapter.
                ProposalTrackListBean.ProposalTrack track = (ProposalTrackListBean.ProposalTrack) zrcListView.getItemAtPosition(position);
                int intSendUnitType = track.getIntSendUnitType();
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "提案详情");
                bundle.putString("strId", track.getStrCaseMotionId());
                bundle.putString("strRemindId", track.getStrId());
                // "55" chooses between two reminder labels by the receiving unit type. "57" always
                // uses the deferral review label. "58" sets the return review label only for role
                // 1 with send unit type 0, or role 3 with send unit type 1. Any other case sends
                // no gotoValue.
                switch (strOnlyType){
                    case "55":
                        if(track.getIntRecUnitType() == 1){
                            bundle.putString("gotoValue", "提醒交办");
                        }else{ //签收
                            bundle.putString("gotoValue", "提醒签收");
                        }
                        break;
                    case "57"://延期审核
                        bundle.putString("gotoValue", "延期审核");
                        break;
                    case "58":
                        if (intUserRole == 1 && intSendUnitType == 0) {
                            bundle.putString("gotoValue", "申退审核");
                        } else if (intUserRole == 3 && intSendUnitType == 1) {
                            bundle.putString("gotoValue", "申退审核");
                        }
                        break;
                }
                bundle.putBoolean("isWorker", true);
                // Request code 0 matches the check in onActivityResult, so a RESULT_OK return from
                // the detail screen reloads page 1.
                showActivity(activity, ZxtaDetailActivity.class, bundle, 0);
            }
        });

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Refresh always restarts from the first page and shows no loading dialog.
                curPage = 1;
                getListData(false);
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page counter moves forward before the request. doLogic moves it back if that
                // page fails or fails to parse.
                curPage += 1;
                getListData(false);
            }
        });

    }


    //-----------发送请求--------------//
    private void getListData(boolean isShowDialog) {
        if (isShowDialog) {
            prgDialog.showLoadDialog();
        }
        // A new map on every call keeps parameters from sendRemind, which shares this field, out
        // of the list request.
        textParamMap = new HashMap<>();
        textParamMap.put("intCurPage", curPage + "");
        // Concatenating with "" turns a null strOnlyType into the text "null".
        textParamMap.put("strOnlyType", strOnlyType + "");
        // The role is read again from preferences here, not taken from the intUserRole field.
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        // The page size is fixed at 20, the same number doLogic compares intAllCount against.
        textParamMap.put("intPageSize", "20");
        textParamMap.put("intState", intState + "");
        textParamMap.put("strSessionId", strSessionId);
        doRequestNormal("MotionDistServlet", ProposalTrackListBean.class, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once an empty first page has been shown, each touch down not consumed by a child view
        // sends the request again, until a first page with data clears isEmpty.
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN) {
            getListData(true);
        }
        return super.onTouchEvent(event);
    }

    //-----------请求返回--------------//
    private void doLogic(int ReqCode, Object response) {
        // Holds at most one toast text; null means no toast is shown.
        String showMsg = null;
        switch (ReqCode) {
            case -1: //提醒
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal base = (BaseGlobal) response;
                    // Only the exact string "true" counts as success; any other value shows the
                    // server's strError.
                    if (base.getStrRlt().equals("true")) {
                        showMsg = "提醒成功！";
                    } else {
                        showMsg = base.getStrError();
                    }

                } catch (Exception e) {
                    // Any exception, such as a failed cast or a null strRlt, ends in the generic
                    // data error toast.
                    e.printStackTrace();
                    showMsg = getString(R.string.data_error);
                }
                break;
            case 0://获取列表
                prgDialog.closePrgDialog();
                try {
                    ProposalTrackListBean base = (ProposalTrackListBean) response;
                    if (base.getStrRlt().equals("true")) {
                        // The server's strOnlyType replaces the local one and is used by later
                        // requests and item clicks.
                        strOnlyType = base.getStrOnlyType();
                        ArrayList<ProposalTrackListBean.ProposalTrack> mList = base.getObjList();
                        // Page 1 comes from the first load, a refresh, a return from the detail
                        // screen or the touch retry.
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess();
                            if (mList != null && mList.size() > 0) {
                                isEmpty = false;
                                // The adapter is created on the first non-empty page; later
                                // refreshes replace its list and redraw.
                                if (adapter == null) {
                                    adapter = new ProposalTrackListAdapter(activity, mList);
                                    adapter.setObjList(mList);
                                    adapter.setStrOnlyType(strOnlyType);
                                    zrcListView.setAdapter(adapter);

                                } else {
                                    adapter.setStrOnlyType(strOnlyType);
                                    adapter.setObjList(mList);
                                    adapter.notifyDataSetChanged();
                                }
                                //加载更多判断
                                if (base.getIntAllCount() > 20) {
                                    zrcListView.startLoadMore();
                                }
                            } else {
                                //显示空视图
                                if (adapter != null) {
                                    // Clears rows left from an earlier refresh so they do not stay
                                    // under the empty view.
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                // From now on a touch down on the screen resends the page 1
                                // request.
                                isEmpty = true;
                            }
                        } else {
                            // Pages above 1 append to what is already shown.
                            zrcListView.setLoadMoreSuccess();
                            if (mList != null && mList.size() > 0) {
                                // Appends in place to the list the adapter already holds, then
                                // redraws.
                                adapter.getObjList().addAll(mList);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page ends load-more; for example with intAllCount 40,
                                // pages 1 and 2 fill the list and page 3 comes back empty.
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        showMsg = base.getStrError();
                        if (curPage == 1) {
                            // A failed first page reports the error in the list and leaves curPage
                            // at 1.
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            // Rolls the page back so the next load-more asks for the same page
                            // again; for example a failed page 3 sets curPage to 2, and the next
                            // attempt requests 3.
                            curPage -= 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure gets the same page rollback as a server failure.
                    if (curPage == 1) {
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    } else {
                        zrcListView.setLoadMoreSuccess();
                        curPage -= 1;
                    }
                    showMsg = getString(R.string.data_error);
                }
                break;
        }

        if (showMsg != null) {
            showToast(showMsg);
        }
    }

    /**
     * Type 1 asks to remind about assignment and type 2 about signing; any other type leaves the
     * message empty. strId is passed to sendRemind only if the user confirms.
     */
    public void showConfirmDialog(int type, final String strId) {
        String msg = "";
        if (type == 1) {
            msg = "确定需要提醒承办系统交办？";
        } else if (type == 2) {
            msg = "确定需要提醒承办单位签收？";
        }
        BaseAnimatorSet bas_in = null;
        BaseAnimatorSet bas_out = null;
        // Animators are created by reflection. If that fails, bas_in keeps its instance when it
        // was created, and bas_out always falls back to BounceTopEnter.
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            if (bas_in == null) {
                bas_in = new BounceTopEnter();
            }
            bas_out = new BounceTopEnter();
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.title("提示")
                .content(msg)
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        // Listeners follow the btnText order: the first, cancel, only dismisses; the second,
        // confirm, dismisses and sends the reminder.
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
                        sendRemind(strId);
                    }
                }
        );
    }

    /**
     * Replaces textParamMap with only strId. Request code -1 routes the reply to the reminder
     * branch of doLogic, which closes the loading dialog.
     */
    private void sendRemind(String strId) {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        doRequestNormal("MotionRemindSignServlet", BaseGlobal.class, -1);
    }
}
