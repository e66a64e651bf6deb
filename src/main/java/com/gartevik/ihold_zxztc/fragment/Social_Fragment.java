/*
 * Shows a paged, pull-to-refresh list of social-opinion entries fetched from the server and
 * filtered by a year chosen from a button that belongs to the host activity. initData reads the
 * starting year from that button's text, sets up the list helper and fires the first request.
 * Refresh, load-more, a tap on the empty view, the year popup and a successful return from the
 * submit screen all end in getListData, with curPage set first. doRequestNormal sends the form
 * parameters through the shared request queue. doLogic then either replaces the adapter's list
 * (page 1) or appends to it (later pages), and curPage is moved back when a page fails.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import com.gartevik.ihold_zxztc.activity.home.SocialOpinnionsActivity;
import com.gartevik.ihold_zxztc.activity.home.SqmySubmitActivity;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.Social_LVAdapter;
import com.gartevik.ihold_zxztc.bean.SocialListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 社情民意分类
 */
public final class Social_Fragment extends BaseFragment {
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    @BindView(id = R.id.tv_empty, click = true)
    private TextView empty_TextView;
    private Social_LVAdapter adapter;
    /**
     * 1-based page index sent as intCurPage; page 1 replaces the list, higher pages append to it.
     */
    private int curPage = 1;
    /**
     * Year filter sent as strYear; 0 leaves the parameter out, and -1 is what initData stores when
     * isHF is set.
     */
    private int year;
    @BindView(id = R.id.fab_submit, click = true)
    private FloatingActionButton submit_FloatingActionButton;
    /**
     * Session id read from shared preferences in initData and added to every request by
     * doRequestNormal.
     */
    private String strSid;
    private ZrcListViewUtil zrcListViewUtil;
    private boolean isPrepared;
    /**
     * Lives in the host activity's layout, not in this fragment's view, so it is looked up through
     * the activity in initData.
     */
    private Button spinner_Button;
    private SocialOpinnionsActivity socialOpinnionsactivity;//数据从这拿
    /**
     * Year picker shown under spinner_Button; built at the end of initData.
     */
    public SimpleCustomPop mQuickCustomPopup;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request code 0, the code used when opening the submit
        // screen in onClick, reloads the list from page 1.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 0) {//信息提交返回
                refreshList();
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        setUserVisibleHint(true); //实现懒加载，这种方法跟setUserVisibleHint方法，onStart和onResume方法都有关联。
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static Social_Fragment newInstance() {
        return new Social_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_social, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to SocialOpinnionsActivity; attaching it to any other
        // activity throws ClassCastException here.
        socialOpinnionsactivity = (SocialOpinnionsActivity) getActivity();
    }

    @Override
    protected void initData() {
        super.initData();
        spinner_Button = (Button) socialOpinnionsactivity.findViewById(R.id.btn_spinner);//在显示改fragment的时候才会找到
        // Clicks on the activity's button are routed to this fragment's onClick, case btn_spinner.
        spinner_Button.setOnClickListener(this);

        // The year popup writes the year, a space and an icon glyph, so the first four characters
        // are the year digits; text shorter than four characters or not numeric there makes this
        // line throw.
        year = Integer.parseInt(spinner_Button.getText().toString().trim().substring(0, 4));
        // isHF from BaseFragment overrides the button's year with -1, which is still sent because
        // only 0 is left out.
        if (isHF) {
            year = -1;
        }
        strSid = GISharedPreUtil.getString(activity, "strSid");
        // The helper must exist before getListData, since the failure paths in doLogic call
        // zrcListViewUtil.failedLoad.
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);
        getListData();
        mQuickCustomPopup = new SimpleCustomPop(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_empty:
                getListData();
                break;
            case R.id.fab_submit:
                Bundle bundleSubmit = new Bundle();
                bundleSubmit.putString("headTitle", "信息提交");
                // Request code 0 is the one onActivityResult checks to refresh after a submission.
                showActivity(activity, SqmySubmitActivity.class, bundleSubmit, 0);
                break;
            case R.id.btn_spinner:
                // Null show and dismiss animations; gravity 80 is the value of Gravity.BOTTOM.
                mQuickCustomPopup.showAnim(null).dismissAnim(null)
                        .anchorView(spinner_Button)
                        .offset(-5, -10)
                        .dimEnabled(true)
                        .gravity(80).show();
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
        //查看社情民意详情
        zrcListview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position,
                                    long id) {
                SocialListBean.SocialBean bean = (SocialListBean.SocialBean) parent.getItemAtPosition(position);
                // Items are SocialBean rows from Social_LVAdapter; the bean's URL is run through
                // Utils.formatFileUrl before the web view gets it.
                String strUrl = Utils.formatFileUrl(activity, bean.getStrUrl());
                Bundle bundle = new Bundle();
                bundle.putString("strUrl", strUrl);
                bundle.putString("headTitle", "社情民意");
                showActivity(activity, WebViewActivity.class, bundle);
            }
        });
        //刷新
        zrcListview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });
        //加载
        zrcListview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page is advanced before the request; the error listener and failedLoad move
                // it back if the page fails, so the next load-more asks for the same page again.
                curPage++;
                getListData();

            }
        });
    }

    //刷新
    private void refreshList() {
        curPage = 1;
        // Load-more is turned off for the reload; doLogic turns it back on only when the total
        // count exceeds one page of 20.
        zrcListview.stopLoadMore();
        getListData();
    }

    private void getListData() {
        // Closed in doLogic on success; the error path hands over to doError.
        prgDialog.showLoadDialog();
        // A fresh map per call, so no parameter from an earlier request lingers; doRequestNormal
        // adds the session fields to this same map.
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        if (year != 0) {
            textParamMap.put("strYear", (year) + "");
        }
        textParamMap.put("intCurPage", curPage + "");
        // Page size 20 matches the "more than 20" check in doLogic that decides whether load-more
        // is enabled.
        textParamMap.put("intPageSize", "20");
        // Sign 0 selects the list branch in doLogic and the page rollback in the error listener.
        doRequestNormal("AllInfoListServlet", SocialListBean.class, 0, zrcListview);
    }

    @Override
    public void doRequestNormal(String url, final Class clazz, final int sign, final ZrcListView zrcListView) {
        textParamMap.put("strSid", strSid);
        textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        // The URL is DOMAIN plus the servlet name, and GsonRequest parses the reply into clazz.
        GsonRequest request = new GsonRequest<Object>(DOMAIN + url, textParamMap, clazz, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                doLogic(sign, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the load-more increment, e.g. page 3 fails and curPage goes back to 2 so
                // the next load-more retries 3; page 1 is never lowered.
                if (sign == 0 && curPage > 1) {
                    curPage--;
                }
                doError(error, zrcListView);
            }
        });
        mQueue.add(request);
    }

    private void doLogic(int sign, Object response) {
        // The dialog is closed first so it goes away on every outcome, including the exception
        // path.
        prgDialog.closePrgDialog();
        String errorMsg = null;
        if (sign == 0) {//获取社情民意列表
            try {
                SocialListBean bean = (SocialListBean) response;
                // Success is signalled by the string "true"; a null strRlt throws here and is
                // caught below as a data error.
                if (bean.getStrRlt().equals("true")) {
                    ArrayList<SocialListBean.SocialBean> listBeen = bean.getObjList();
                    // Page 1 covers both the first load and a pull-down refresh.
                    if (curPage == 1) {//下拉刷新
                        zrcListview.setRefreshSuccess();
                        if (listBeen != null && listBeen.size() > 0) {
                            if (adapter == null) {
                                adapter = new Social_LVAdapter(activity, listBeen, 0);
                                adapter.setSocialList(listBeen);
                                zrcListview.setAdapter(adapter);
                            } else {
                                adapter.setSocialList(listBeen);
                                adapter.notifyDataSetChanged();
                            }
                            // intAllCount is the server's total; e.g. 45 items spans three pages
                            // and enables load-more, while exactly 20 fits one page and leaves it
                            // off.
                            if (bean.getIntAllCount() > 20) {
                                zrcListview.startLoadMore();//开启上拉加载
                            }
                        } else {
                            if (curPage == 1) {
                                if (adapter != null) {
                                    // Clears rows left from an earlier load so they don't stay
                                    // behind the empty view.
                                    adapter.setSocialList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListview, "");
                            } else {
                                zrcListview.stopLoadMore();
                            }
                        }
                    } else {
                        // Later pages end the load-more spinner before their rows are added.
                        zrcListview.setLoadMoreSuccess();
                        if (listBeen != null && listBeen.size() > 0) {
                            // Appends into the list the adapter already holds, so rows from
                            // earlier pages stay.
                            adapter.getSocialList().addAll(listBeen);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page means the end of the data, so load-more is
                            // switched off.
                            zrcListview.stopLoadMore();
                        }
                    }
                } else {
                    errorMsg = bean.getStrError();
                    // failedLoad returns the page number to keep, which is written back into
                    // curPage.
                    curPage = zrcListViewUtil.failedLoad(zrcListview, curPage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a failed cast or a null field, ends in the generic
                // data_error message.
                errorMsg = getString(R.string.data_error);
                curPage = zrcListViewUtil.failedLoad(zrcListview, curPage);
            }
        }
        // At most one toast per response.
        if (errorMsg != null) {
            showToast(errorMsg);
        }
    }

    /**
     * Year picker popup; as an inner class it reads and writes the fragment's year, curPage and
     * spinner_Button.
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
            // The adapter is rebuilt on each show from the activity's yearArray.
            listView.setAdapter(new SessionCode_LVAdapter(activity, socialOpinnionsactivity.yearArray));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen item's text is parsed as the new year filter.
                    year = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    // Writes the button text in the form initData parses, the four year digits
                    // first.
                    spinner_Button.setText(year + " " + "\ue627");
                    // Resets to page 1 so the chosen year's rows replace the old list.
                    curPage = 1;
                    getListData();
                    dismiss();
                }
            });
        }
    }
}
