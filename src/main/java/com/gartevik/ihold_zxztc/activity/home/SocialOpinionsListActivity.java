/*
 * Shows a paged list of social-opinion items fetched from the server, with pull-to-refresh,
 * load-more and, for type "4", a year filter popup. initDatas reads headTitle, strOnlyType,
 * intState and intUserRole from the launch bundle and starts the first request. getListData builds
 * the parameters from these fields plus curPage and year, and every reply comes back through
 * requestCallBack to doLogic, which fills or extends the adapter and adjusts curPage. Row taps
 * open WebViewActivity with the row's URL, and the remind and urge buttons on a row go through a
 * confirm dialog to sendRemind, whose reply doLogic handles as request code 1.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SocialOpinionsListAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.SocialOpinionsListBean;
import com.gartevik.ihold_zxztc.bean.SocialOpinionsListBean.SocialOpinionsBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

//社情民意列表
public class SocialOpinionsListActivity extends BaseActivity {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    /**
     * Helper set up in initDatas that configures the list and, when the first page returns no
     * rows, shows the empty state.
     */
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * 1-based page number sent as intCurPage; refresh and the year popup reset it to 1, load-more
     * increments it, and doLogic steps it back when a later page fails, so the next load-more asks
     * for the same page again.
     */
    private int curPage = 1;
    private SocialOpinionsListAdapter adapter;

    @BindView(id = R.id.btn_spinner, click = true)
    private Button spinner_Button;
    private String headTitle, strOnlyType;
    private int intState;
    private int intUserRole;

    private SimpleCustomPop mQuickCustomPopup;
    /**
     * True while the last first-page reply had no rows; onTouchEvent uses it to retry the load.
     */
    private boolean isEmpty = false;

    /**
     * Stays 0 unless strOnlyType is "4", so other types send strYear as "0"; otherwise it holds
     * the current year or the one picked in the popup.
     */
    private int year;
    /**
     * Filled in initDatas with the current year and the four before it, newest first (Y, Y-1, ...,
     * Y-4); the year popup lists these strings.
     */
    public String yearArray[] = new String[5];

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down reloads, and only in the empty state; isEmpty is set only from a
        // page-1 reply, so curPage is still 1 here and the first page is asked for again with the
        // loading dialog.
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN)
            getListData(true);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Request code 1 is the code a child screen would be opened with; on RESULT_OK the
            // list is reloaded from page 1 without the dialog.
            if (requestCode == 1) {
                curPage = 1;
                getListData(false);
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

        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object resultObj) {
                doLogic(requestCode, resultObj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            headTitle = bundle.getString("headTitle");
            strOnlyType = bundle.getString("strOnlyType");

            // The year filter exists only for type "4": the button is shown, labelled with the
            // year followed by a glyph drawn with iconFont, and the popup is built once here.
            if (GIStringUtil.isNotBlank(strOnlyType) && strOnlyType.equals("4")) {
                goto_Button.getLayoutParams().width = 10;
                spinner_Button.setVisibility(View.VISIBLE);

                year = Calendar.getInstance().get(Calendar.YEAR);
                spinner_Button.setText(year + " \ue627");
                spinner_Button.setTypeface(iconFont);
                for (int i = 0; i < yearArray.length; i++) {
                    yearArray[i] = "" + (year - i);
                }
                mQuickCustomPopup = new SimpleCustomPop(activity);
            }

            setHeadTitle(headTitle);

            // Read before getListData, since both values go into the request parameters.
            intState = bundle.getInt("intState");
            intUserRole = bundle.getInt("intUserRole");
            getListData(true);
        }
        // Built after the first request is sent; doLogic also copes with a null adapter by
        // creating one.
        adapter = new SocialOpinionsListAdapter(activity, new ArrayList<SocialOpinionsBean>(), strOnlyType);
        zrcListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_spinner:
                // mQuickCustomPopup is created only for type "4", the same case that makes this
                // button visible.
                mQuickCustomPopup.showAnim(null).dismissAnim(null)
                        .anchorView(spinner_Button).offset(-5F, -10F).dimEnabled(true).gravity(Gravity.BOTTOM)
                        .show();
                break;
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();

        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                SocialOpinionsBean item = (SocialOpinionsBean) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", headTitle);
                bundle.putString("strUrl", item.getStrUrl());
                showActivity(activity, WebViewActivity.class, bundle);
            }
        });

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A pull-to-refresh restarts from page 1, and load-more stays stopped until
                // doLogic starts it again for a first page with more than 20 rows in total.
                curPage = 1;
                zrcListView.stopLoadMore();
                getListData(false);
            }
        });

        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page is advanced before the request; doLogic undoes this if the reply fails.
                curPage++;
                getListData(false);
            }
        });

        adapter.setmOnPartClickListener(new SocialOpinionsListAdapter.OnPartClickListener() {
            @Override
            public void onClick(View view, Object object) {// 0:提醒签收,1:催办
                // The button's tag text picks the action and must equal one of the two labels
                // below exactly; any other tag does nothing.
                String tag = (String) view.getTag();
                SocialOpinionsBean bean = (SocialOpinionsBean) object;
                switch (tag) {
                    case "提醒签收":
                        showConfirmDialog(bean.getStrId(), tag, "确定需要提醒签收？");
                        break;
                    case "催办":
                        showConfirmDialog(bean.getStrId(), tag, "确定需要催促承办单位办理？");
                        break;
                }
            }
        });
    }

    private void getListData(boolean showPrg) {
        if (showPrg)
            prgDialog.showLoadDialog();

        // A fresh map for each list request; sendRemind later adds strId to this same map.
        textParamMap = new HashMap<>();
        textParamMap.put("intCurPage", "" + curPage);
        textParamMap.put("intPageSize", "20");
        textParamMap.put("intUserRole", intUserRole + "");
        textParamMap.put("intState", intState + "");
        textParamMap.put("strYear", GIStringUtil.nullToEmpty("" + year));

        // Maps strOnlyType to strType: "1" to "8", "4" and "12" to "2", "6" to "4", and "5", "7",
        // "8" and "-2" to "3"; any other value sends an empty strType.
        String strType = "";
        switch (strOnlyType) {
            case "1":
                strType = "8";
                break;
            case "4":
            case "12":
                strType = "2";
                break;
            case "6":
                strType = "4";
                break;
            case "7":
            case "5":
            case "8":
                strType = "3";
                break;
            case "-2":
                strType = "3";
                break;
        }
        textParamMap.put("strType", "" + strType);
        String serverUrl = "PubListByTypeServlet";
        // Type "-2" uses the same parameters but a different servlet.
        if (strOnlyType.equals("-2"))
            serverUrl = "HistoryPubListByTypeServlet";
        // Request code 0 routes the reply to the list branch of doLogic.
        doRequestNormal(serverUrl, SocialOpinionsListBean.class, 0);
    }

    /**
     * Called only from the confirm dialog's second button with one of the two row labels, so one
     * of the two servlets below is always chosen there.
     */
    private void sendRemind(String strId, String tag) {
        prgDialog.showLoadDialog();

        // Puts strId into the map built by the last getListData call rather than into a new map.
        textParamMap.put("strId", strId);
        String serverUrl = "";
        switch (tag) {
            case "提醒签收":
                serverUrl = "PubRemindSignServlet";
                break;
            case "催办":
                serverUrl = "PubUrgeServlet";
                break;
        }
        // Request code 1 routes the reply to the remind branch of doLogic.
        doRequestNormal(serverUrl, BaseGlobal.class, 1);
    }

    private void doLogic(int requestCode, Object resultObj) {
        // Closes the dialog for every reply, whether or not this request showed it.
        prgDialog.closePrgDialog();
        String strError = null;
        switch (requestCode) {
            case 0:
                try {
                    SocialOpinionsListBean bean = (SocialOpinionsListBean) resultObj;
                    if ("true".equals(bean.getStrRlt())) {
                        // A successful load sets RESULT_OK, which makes
                        // SocialOpinionsManagerActivity reload its own data once this screen
                        // returns.
                        setResult(RESULT_OK);

                        ArrayList<SocialOpinionsBean> objList = bean.getObjList();
                        // curPage 1 means the reply is for the first load, a refresh or a year
                        // change, so it replaces the rows; later pages append.
                        if (1 == curPage) {
                            zrcListView.setRefreshSuccess();
                            if (objList != null && objList.size() > 0) {
                                isEmpty = false;
                                if (null == adapter) {
                                    adapter = new SocialOpinionsListAdapter(activity, objList, strOnlyType);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setObjList(objList);
                                    adapter.notifyDataSetChanged();
                                }
                                // With a page size of 20, a total above 20 means at least a second
                                // page, e.g. 45 items give pages of 20, 20 and 5.
                                if (bean.getIntAllCount() > 20)
                                    zrcListView.startLoadMore();
                            } else {
                                if (null != adapter) {
                                    // Clears the old rows so an empty result, e.g. after picking
                                    // another year, shows none of the previous rows.
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                // Cleared by a later first page with rows.
                                isEmpty = true;
                            }
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            if (objList != null && objList.size() > 0) {
                                adapter.getObjList().addAll(objList);
                                adapter.notifyDataSetChanged();
                            } else
                                zrcListView.stopLoadMore();
                        }
                    } else {
                        // A reply whose strRlt is not "true" shows the refresh error on page 1; on
                        // a later page curPage goes back, e.g. from 3 to 2, so the next load-more
                        // asks for page 3 again.
                        if (1 == curPage)
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        else {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        }
                        strError = bean.getStrError();
                    }
                } catch (Exception e) {
                    // A failed cast or any other exception is handled like a failed reply.
                    if (1 == curPage)
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    strError = getString(R.string.data_error);
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    BaseGlobal bean = (BaseGlobal) resultObj;
                    // The same success message is shown for both the remind and the urge action.
                    if (bean.getStrRlt().equals("true")) {
                        strError = "提醒成功！";
                    } else {
                        strError = bean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
        }
        // A successful list load leaves strError null, so nothing is toasted.
        if (null != strError) {
            showToast(strError);
        }
    }

    public void showConfirmDialog(final String strId, final String tag, String content) {
        // These defaults remain if either reflective instantiation below throws.
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.title("提示").content(content).btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out);
        dialog.show();
        // The first listener goes with the "取消" button and only closes; the second closes and then
        // sends the request.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                sendRemind(strId, tag);
            }
        });

    }

    /**
     * Dropdown listing yearArray under spinner_Button; it reads and writes the outer activity's
     * year and curPage.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            View inflate = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            listView = (ListView) inflate.findViewById(R.id.listview);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Adapter and item listener are set again before each show, from the current
            // yearArray.
            listView.setAdapter(new SessionCode_LVAdapter(activity, yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object itemAtPosition = parent.getItemAtPosition(position);
                    // Items are the digit strings stored in yearArray, so parseInt gets a plain
                    // year.
                    year = Integer.parseInt(itemAtPosition.toString());

                    spinner_Button.setText(year + " \ue627");
                    // A new year restarts from page 1 and reloads without the loading dialog.
                    curPage = 1;
                    getListData(false);
                    dismiss();
                }
            });

        }
    }

}
