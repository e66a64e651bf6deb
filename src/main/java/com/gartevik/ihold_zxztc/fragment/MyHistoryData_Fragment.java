/*
 * Shows a paged, pull-to-refresh list of history data entries from AllHistoryDataListServlet,
 * filtered by a year chosen in the hosting HistoryDataActivity. The year is first parsed from the
 * leading four characters of that activity's spinner button. After that it comes from
 * SimpleCustomPop, which lists the activity's yearArray and restarts the list from page 1 when a
 * year is picked. getListData builds the parameters, doRequestNormal adds the session fields and
 * queues a Volley request, and doLogic replaces or appends adapter rows according to curPage.
 * Tapping a row opens its formatted URL in WebViewActivity.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.HistoryDataActivity;
import com.gartevik.ihold_zxztc.activity.home.SqmySubmitActivity;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.Social_LVAdapter;
import com.gartevik.ihold_zxztc.bean.SocialListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyHistoryData_Fragment extends BaseFragment {
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    @BindView(id = R.id.tv_empty, click = true)
    private TextView empty_TextView;
    @BindView(id = R.id.fab_submit, click = true)
    private FloatingActionButton submit_FloatingActionButton;
    private ZrcListViewUtil zrcListViewUtil;
    private String strSid;
    private Social_LVAdapter adapter;
    private int curPage = 1;
    private Button spinner_Button;
    private boolean isPrepared;
    /**
     * The year popup is created at the end of initData and shown when the spinner button is
     * clicked.
     */
    public SimpleCustomPop mQuickCustomPopup;
    /**
     * The host is cast to HistoryDataActivity in onAttach. Both initData (for the spinner button)
     * and the popup (for yearArray) need it.
     */
    private HistoryDataActivity historyDataActivity;
    /**
     * A value of 0 means getListData sends no strYear, so the list is not filtered by year.
     */
    private int year;//查询文史资料年份

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            getListData();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static MyHistoryData_Fragment newInstance() {
        return new MyHistoryData_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout holds the list, the empty view and the submit button bound above.
        return inflater.inflate(R.layout.activity_social, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a HistoryDataActivity, because the cast throws
        // ClassCastException for any other activity.
        historyDataActivity = (HistoryDataActivity) getActivity();
    }

    @Override
    protected void initData() {
        super.initData();
        // The submit button stays hidden in this list.
        submit_FloatingActionButton.setVisibility(View.GONE);
        // The spinner button belongs to the host activity's layout, not this fragment's. The
        // fragment registers itself as its listener, so the click lands in this onClick under
        // btn_spinner.
        spinner_Button = (Button) historyDataActivity.findViewById(R.id.btn_spinner);
        spinner_Button.setOnClickListener(this);
        // The year is taken from the first four characters of the trimmed button text; for
        // example, text starting "2016 " gives 2016. Shorter or non-numeric text makes substring
        // or parseInt throw.
        year = Integer.parseInt(spinner_Button.getText().toString().trim().substring(0, 4));
        strSid = GISharedPreUtil.getString(activity, "strSid");
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);
        // The first page is requested before the popup exists, because the popup is needed only on
        // a later spinner click.
        getListData();
        mQuickCustomPopup = new SimpleCustomPop(activity);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fab_submit:
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "信息提交");
                // Request code 0 matches the check in onActivityResult, which reloads the list
                // when the submit screen returns RESULT_OK.
                showActivity(activity, SqmySubmitActivity.class,bundle, 0);
                break;
            case R.id.btn_spinner:
                // The popup is shown anchored to the spinner button, with dimming and bottom
                // gravity.
                mQuickCustomPopup
                        .showAnim(null)
                        .dismissAnim(null)
                        .anchorView(spinner_Button)
                        .offset(-5, -10)
                        .dimEnabled(true)
                        .gravity(Gravity.BOTTOM)
                        .show();
                break;
            case R.id.tv_empty://刷新数据
                getListData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        spinner_Button.setFocusable(true);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        zrcListview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // Each row is a SocialBean. Its URL goes through Utils.formatFileUrl before
                // WebViewActivity receives it.
                SocialListBean.SocialBean bean = (SocialListBean.SocialBean) parent.getItemAtPosition(position);
                String strUrl = Utils.formatFileUrl(activity, bean.getStrUrl());
                Bundle bundle = new Bundle();
                bundle.putString("strUrl", strUrl);
                bundle.putString("headTitle", "文史资料");
                showActivity(activity, WebViewActivity.class, bundle);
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
                // As with refresh, the page is changed before getListData reads it. A failed later
                // page is rolled back in the error listener.
                curPage++;
                getListData();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshList() {
        // The reset has to come before getListData so the request asks for page 1. Load-more stays
        // stopped until doLogic starts it again.
        curPage = 1;
        zrcListview.stopLoadMore();
        getListData();
    }

    //获取文史资料列表
    private void getListData() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        // No year filter is sent while year is 0.
        if (year != 0)
            textParamMap.put("strYear", year + "");
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        // Sign 0 routes the response into the list handling in doLogic.
        doRequestNormal("AllHistoryDataListServlet", SocialListBean.class, 0, zrcListview);
    }

    @Override
    public void doRequestNormal(String api, Class clazz, final int sign, final ZrcListView zrcListView) {
        textParamMap.put("strSid", strSid);
        textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        // The page this request asks for is captured so the error listener can tell whether
        // curPage has moved on since. For example, page 3 is sent, then a year pick resets curPage
        // to 1 before the failure arrives; curPage stays at 1 rather than dropping to 0.
        final int requestPage = curPage;
        GsonRequest gsonRequest = new GsonRequest(DOMAIN + api, textParamMap, clazz,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        doLogic(sign, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed later page is requested again by the next load-more.
                if (requestPage > 1 && curPage == requestPage)
                    curPage--;
                doError(volleyError, zrcListView);
            }
        });
        mQueue.add(gsonRequest);
    }

    @SuppressWarnings("rawtypes")
    private void doLogic(int sign, Object response) {
        // The dialog closes before parsing, so it also closes on server errors and parse failures.
        prgDialog.closePrgDialog();
        String errorMsg = null;
        if (sign == 0) {
            try {
                switch (sign) {
                    default:
                        SocialListBean bean = (SocialListBean) response;
                        // Only the string "true" counts as success; any other strRlt shows
                        // strError as a toast.
                        if (bean.getStrRlt().equals("true")) {
                            ArrayList<SocialListBean.SocialBean> lstInfo = bean.getObjList();
                            // Page 1 replaces the rows, which covers the first load, a refresh and
                            // a new year. Any other page appends.
                            if (curPage == 1) {//刷新
                                zrcListview.setRefreshSuccess();
                                if (lstInfo != null && lstInfo.size() > 0) {
                                    // The first non-empty result creates and attaches the adapter,
                                    // and later refreshes swap the list inside it.
                                    if (adapter == null) {
                                        adapter = new Social_LVAdapter(activity, lstInfo, 0);
                                        adapter.setSocialList(lstInfo);
                                        zrcListview.setAdapter(adapter);
                                    } else {
                                        adapter.setSocialList(lstInfo);
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Load-more turns on only when the total is larger than the
                                    // page size of 20. For example, with an intAllCount of 21,
                                    // page 2 fetches one row.
                                    if (bean.getIntAllCount() > 20) {
                                        zrcListview.startLoadMore();
                                    }
                                } else {
                                    if (curPage == 1) {
                                        // Clearing the old rows keeps a year with no data from
                                        // showing the previous year's entries behind the empty
                                        // view.
                                        if (adapter != null) {
                                            adapter.setSocialList(null);
                                            adapter.notifyDataSetChanged();
                                        }
                                        zrcListViewUtil.emptyDataListView(zrcListview, "");
                                    } else {
                                        zrcListview.stopLoadMore();//没数据
                                    }
                                }
                            } else {//加载
                                // A later page finishes the load-more footer first, and an empty
                                // page stops further load-more.
                                zrcListview.setLoadMoreSuccess();
                                if (lstInfo != null && lstInfo.size() > 0) {
                                    // The rows are appended to the adapter's own list, so a page-1
                                    // result must already have created the adapter.
                                    adapter.getSocialList().addAll(lstInfo);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    zrcListview.stopLoadMore();//没数据
                                }
                            }
                        } else {
                            errorMsg = bean.getStrError();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while handling the result, including a failed cast or a null
                // strRlt, shows the generic data_error text.
                errorMsg = getString(R.string.data_error);
            }
        }
        if (errorMsg != null)
            showToast(errorMsg);
    }

    /**
     * The popup is an inner class so its item clicks can change the fragment's year, curPage and
     * spinner button directly.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            // The list view reference is kept so setUiBeforShow can fill it each time the popup is
            // shown.
            View inflate = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            listView = (ListView) inflate.findViewById(R.id.listview);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The adapter is rebuilt from the host's yearArray before every show, so any change to
            // that array appears the next time the popup opens.
            listView.setAdapter(new SessionCode_LVAdapter(activity, historyDataActivity.yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each item's toString must be a plain integer year, or parseInt throws inside
                    // the click.
                    year = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    // The button text is rewritten with the year first, the same leading form that
                    // initData parses.
                    spinner_Button.setText(year + " " + "\ue627");
                    // The page is reset before reloading, so doLogic treats the response as a
                    // refresh and replaces the old year's rows.
                    curPage = 1;
                    getListData();
                    dismiss();
                }
            });
        }
    }
}
