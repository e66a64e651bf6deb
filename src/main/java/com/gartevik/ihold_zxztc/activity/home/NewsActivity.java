/*
 * Shows news in swipeable tabs, one per column returned by the server, and lets the user pick
 * preferred news tags when the stored role is 0. Every request goes through doRequestNormal with a
 * request code, and the shared callback hands each reply to doLogic, which switches on that code.
 * The column reply builds the tabs in initTab and loads page 1 of the first tab. Later pages,
 * refreshes and tab switches reuse getListData, whose code carries the tab position so that the
 * reply reaches the right list. The per-tab lists myViews, adapters, isNotLoads and intCurPages
 * are indexed by tab position and must be filled before a news reply is handled.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIDensityUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.MyViewPagerAdapter;
import com.gartevik.ihold_zxztc.adapter.NewsAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.InfoListBean;
import com.gartevik.ihold_zxztc.bean.NewsColumnListBean;
import com.gartevik.ihold_zxztc.bean.NewsTagListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.MyTabLayout;
import com.gartevik.ihold_zxztc.view.WrapLinearlayout;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * textParamMap, prgDialog, requestCallBack, goto_Button and head_title_TextView come from
 * BaseActivity and are shared by every request here. Each request method replaces textParamMap
 * before calling doRequestNormal, so parameters never carry over between requests.
 */
public class NewsActivity extends BaseActivity {
    @BindView(id = R.id.tabLayout)
    private MyTabLayout tabLayout;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    /**
     * Page number of the selected tab. Each change is also written into intCurPages at
     * currentIndex, and onPageSelected copies it back, so the two agree for the selected tab.
     */
    private int curPage = 1;
    private AlertDialog tag_AlertDialog;
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * Columns from the column reply. Position i here matches tab i and entry i of myViews,
     * adapters, isNotLoads and intCurPages.
     */
    private ArrayList<NewsColumnListBean.NewsColumnBean> objList;
    private ArrayList<View> myViews;
    private ArrayList<NewsAdapter> adapters;
    private ArrayList<TextView> tabTextViews;
    private ArrayList<CheckBox> tagCheckBoxes;
    /**
     * Per tab, false until a news reply for that tab is handled without a toast message.
     * onPageSelected refreshes only the tabs that are still false.
     */
    private ArrayList<Boolean> isNotLoads;
    /**
     * Per-tab page number, starting at 1. Case 1 reads the value for the requesting tab to decide
     * whether to replace rows or append them.
     */
    private ArrayList<Integer> intCurPages;
    private MyViewPagerAdapter viewPagerAdapter;
    /**
     * strColumnId is sent with every news request. strId comes from the tag list reply and is sent
     * back unchanged when tags are saved.
     */
    private String strColumnId, strId;
    private int currentIndex;
    /**
     * The joined tag names from the last save, in the form built by doSubmitTag.
     */
    private String strTagHobby = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_global_tablistview);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("新闻资讯");
        // The settings button appears only when the stored role is 0, and onClick uses it to open
        // the tag dialog.
        if (GISharedPreUtil.getInt(activity, "intUserRole") == 0) {
            goto_Button.setVisibility(View.VISIBLE);
            goto_Button.setText("设置");
        } else {
            goto_Button.setVisibility(View.GONE);
        }
        // Only onSuccess is overridden here. Each reply reaches doLogic together with the request
        // code it was sent with.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object object) {
                doLogic(requestType, object);
            }
        };
        zrcListViewUtil = new ZrcListViewUtil(activity);
        // Columns must load first, because initTab, which runs from the column reply, creates the
        // per-tab lists that news requests depend on.
        getColunm();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                getNewsTagListInfo();

                break;
        }
    }


    /**
     * 新闻标签设置
     */
    private void getNewsTagListInfo() {
        textParamMap = new HashMap<>();
        // Code -1 sends the reply to case -1. No parameters are sent and no loading dialog is
        // shown for this request.
        doRequestNormal("NewsTagHobbyServlet", NewsTagListBean.class, -1);
    }

    /**
     * 获取新闻栏目
     */
    private void getColunm() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        doRequestNormal("NewsColumnListServlet", NewsColumnListBean.class, 0);
    }

    /**
     * 获取新闻
     */
    private void getListData(boolean isShowDialog) {
        if (!prgDialog.isShowing() && isShowDialog)
            prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strColumnId", strColumnId);
        textParamMap.put("intCurPage", curPage + "");
        // This page size must match the 20 used in case 1 to decide whether more pages exist.
        textParamMap.put("intPageSize", "20");
        // Request code 10 plus the tab position routes the reply to case 1 for that tab.
        doRequestNormal("NewsInfoListServlet", InfoListBean.class, 10 + currentIndex);
    }

    /**
     * 标签设置
     */

    private void doSubmitTag() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();

        textParamMap.put("strId", strId);

        // Checked names are joined with a trailing comma. For example, checking A and C gives
        // "A,C,", and checking none gives an empty string.
        StringBuffer strIdBuffer = new StringBuffer();
        for (int i = 0; i < tagCheckBoxes.size(); i++) {
            CheckBox checkBox = tagCheckBoxes.get(i);
            if (checkBox.isChecked()) {
                strIdBuffer.append(checkBox.getText().toString() + ",");
            }

        }
        strTagHobby = strIdBuffer.toString();
        textParamMap.put("strTagHobby", strTagHobby);
        doRequestNormal("SetNewsTagHobbyServlet", BaseGlobal.class, -2);
    }

    /**
     * Routes every response by the request code passed to doRequestNormal: -2 saves the tag
     * choices, -1 loads the tag list, 0 loads the columns and 10 plus a tab position loads a page of
     * news for that tab (case 1). A toast is shown afterwards only when a step left a message.
     */
    private void doLogic(int requestType, Object object) {
        String strToastMessage = null;
        // A code of 10 or more is split into a tab position and case 1. For example, 12 gives
        // index 2. Lower codes keep index at currentIndex, but only case 1 reads index.
        int index = currentIndex;
        if (requestType >= 10) {
            index = requestType - 10;
            requestType = 1;
        }
        switch (requestType) {
            case -2:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal global = (BaseGlobal) object;
                    // A null result string throws here and ends in the catch, which shows the
                    // generic data error.
                    if (global.getStrRlt().equals("true")) {
                        strToastMessage = "新闻标签设置成功";
                        // A successful save resets the selected tab to page 1 and reloads it. No
                        // new dialog is opened, because the save dialog was just closed.
                        curPage = 1;
                        if (intCurPages != null)
                            intCurPages.set(currentIndex, curPage);
                        getListData(false);
                    } else {
                        strToastMessage = global.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strToastMessage = getString(R.string.data_error);
                }
                break;

            case -1://新闻标签设置
                try {
                    NewsTagListBean bean = (NewsTagListBean) object;
                    String strRlt = bean.getStrRlt();
                    if (strRlt == null || !strRlt.equals("true")) {
                        strToastMessage = bean.getStrError();
                        break;
                    }
                    strId = bean.getStrId();
                    ArrayList<NewsTagListBean.NewsTag> objList = bean.getObjList();
                    // An empty tag list opens no dialog and leaves no toast.
                    if (objList == null || objList.size() <= 0) break;
                    initNewsTagList(objList);
                } catch (Exception e) {
                    e.printStackTrace();
                    strToastMessage = getString(R.string.data_error);
                }
                break;
            // On success the loading dialog is not closed here. initTab goes on to call getListData(true),
            // which reuses the open dialog because it only shows one when none is showing, and
            // case 1 closes it.
            case 0:
                try {
                    NewsColumnListBean bean = (NewsColumnListBean) object;
                    String strRlt = bean.getStrRlt();
                    if (strRlt == null || !strRlt.equals("true")) {
                        prgDialog.closePrgDialog();
                        strToastMessage = bean.getStrError();
                        break;
                    }
                    objList = bean.getObjList();
                    // With no columns, no tabs are built and no toast is shown.
                    if (objList == null || objList.size() <= 0) {
                        prgDialog.closePrgDialog();
                        break;
                    }
                    initTab();
                } catch (Exception e) {
                    e.printStackTrace();
                    prgDialog.closePrgDialog();
                    strToastMessage = getString(R.string.data_error);
                }
                break;
            case 1:
                prgDialog.closePrgDialog();
                ZrcListView listView = null;
                try {
                    // The page view, adapter and page number are those of the tab that sent the
                    // request, so the rows go to that tab even after a tab switch.
                    View pageView = myViews.get(index);
                    listView = (ZrcListView) pageView.findViewById(R.id.zrcListview);
                    TextView tv_empty = (TextView) pageView.findViewById(R.id.tv_empty);
                    NewsAdapter adapter = adapters.get(index);
                    // Page 1 replaces the tab's rows, and any later page appends to them.
                    int page = intCurPages.get(index);

                    InfoListBean bean = (InfoListBean) object;
                    String strRlt = bean.getStrRlt();
                    if (strRlt == null || !strRlt.equals("true")) {
                        stopLoadingOnError(listView, index);
                        strToastMessage = bean.getStrError();
                    } else {
                        ArrayList<InfoListBean.ObjInfo> myObjList = bean.getObjList();
                        if (myObjList == null || myObjList.size() <= 0) {
                            listView.setRefreshSuccess();
                            listView.stopLoadMore();
                            // Only an empty first page clears the rows and shows the empty view.
                            // An empty later page just ends the load-more state.
                            if (page == 1) {
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(listView, "");
                                tv_empty.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This retry uses currentIndex and curPage at the time of
                                        // the click, not the tab that got the empty reply.
                                        getListData(true);
                                    }
                                });
                            }
                        } else {
                            tv_empty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.setRefreshSuccess();
                            listView.stopLoadMore();
                            if (page == 1) {
                                if (adapter == null) {
                                    listView.setAdapter(new NewsAdapter(activity, myObjList));
                                } else {
                                    adapter.setObjList(myObjList);
                                    adapter.notifyDataSetChanged();
                                }
                                // With a total of 45, page 1 turns load-more on because 45 > 20.
                                // Page 2 turns it on again because 45 > 40. Page 3 does not,
                                // because 45 > 60 is false.
                                if (bean.getIntAllCount() > 20) {
                                    listView.startLoadMore();
                                }
                            } else {
                                // Later pages add to the list the adapter already holds, so
                                // earlier rows stay in place.
                                adapter.getObjList().addAll(myObjList);
                                adapter.notifyDataSetChanged();
                                if (bean.getIntAllCount() > page * 20) {
                                    listView.startLoadMore();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopLoadingOnError(listView, index);
                    strToastMessage = getString(R.string.data_error);
                }
                // Marks the requesting tab as loaded after a news response that left no message.
                // The size check covers responses that arrive before initTab has filled the list.
                if (strToastMessage == null && isNotLoads != null && isNotLoads.size() > 0)
                    isNotLoads.set(index, true);
                break;

        }

        if (GIStringUtil.isNotEmpty(strToastMessage))
            GIToastUtil.showMessage(activity, strToastMessage);

    }


    /**
     * Ends the refresh/load-more state of the list and steps the page counter of tab index back
     * after a failed news request; curPage follows only while that tab is selected.
     */
    private void stopLoadingOnError(ZrcListView listView, int index) {
        // listView is null when the exception happened before the list was looked up.
        if (listView != null) {
            listView.setRefreshSuccess();
            listView.stopLoadMore();
        }
        // Page 1 never drops below 1. A failed page 3 steps back to 2, so the next load-more asks
        // for page 3 again.
        if (intCurPages != null && intCurPages.get(index) > 1) {
            intCurPages.set(index, intCurPages.get(index) - 1);
            if (index == currentIndex)
                curPage = intCurPages.get(index);
        }
    }

    private void initNewsTagList(ArrayList<NewsTagListBean.NewsTag> objList) {
        // A fresh dialog and a fresh tagCheckBoxes list are built for every tag list reply.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_ALL);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tag_setting, null);

        final WrapLinearlayout ll_tag = (WrapLinearlayout) view.findViewById(R.id.ll_tag);
        builder.setView(view);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagCheckBoxes = new ArrayList<>();
        for (int i = 0; i < objList.size(); i++) {
            CheckBox cb = new CheckBox(activity);
            cb.setTextSize(14);
            // Without the check mark, the checked state shows only through the background selector
            // and the text color set below.
            cb.setButtonDrawable(null);
            cb.setGravity(Gravity.CENTER);
            cb.setTextColor(getResources().getColor(R.color.font_content));
            cb.setBackgroundResource(R.drawable.cb_zxta_submit_bg_selector);
            cb.setPadding(GIDensityUtil.dip2px(activity, 10), GIDensityUtil.dip2px(activity, 4), GIDensityUtil.dip2px(activity, 6), GIDensityUtil.dip2px(activity, 4));
            cb.setText(objList.get(i).getStrName() + "");
            cb.setMinHeight(cb.getHeight());
            cb.setLayoutParams(lp);

            ll_tag.addView(cb);
            tagCheckBoxes.add(cb);
            // The initial state is set before the listener is attached, so it does not trigger the
            // listener. That is why the color is set directly here.
            if (objList.get(i).isChecked()) {
                cb.setChecked(true);
                cb.setTextColor(getResources().getColor(R.color.view_head_bg));
            } else {
                cb.setTextColor(getResources().getColor(R.color.font_content));
                cb.setChecked(false);
            }

            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any change recolors every box. Calling setChecked with the state a box
                    // already has does not notify listeners, so the loop does not call itself
                    // again.
                    for (int j = 0; j < tagCheckBoxes.size(); j++) {
                        CheckBox tmpCb = tagCheckBoxes.get(j);
                        if (tmpCb.isChecked()) {
                            tmpCb.setChecked(true);
                            tmpCb.setTextColor(getResources().getColor(R.color.view_head_bg));
                        } else {
                            tmpCb.setTextColor(getResources().getColor(R.color.font_content));
                            tmpCb.setChecked(false);
                        }
                    }
                }
            });
        }
        // The dialog cannot be cancelled with back or an outside touch; only its two buttons close
        // it.
        builder.setCancelable(false);
        builder.setPositiveButton("确认保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doSubmitTag();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tag_AlertDialog.dismiss();
            }
        });
        tag_AlertDialog = builder.create();
        Window window = tag_AlertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With top gravity, a y of 120 places the dialog 120 pixels below the top edge, and its
        // width matches the screen.
        params.x = 0;
        params.y = 120;
        params.width = GIDensityUtil.getScreenW(activity);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        tag_AlertDialog.show();

    }

    /**
     * 初始化tab
     */
    private void initTab() {
        // Each successful column reply rebuilds everything from the first tab.
        currentIndex = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        new LinearLayout.LayoutParams(dm.widthPixels / objList.size(),
                LinearLayout.LayoutParams.MATCH_PARENT);
        myViews = new ArrayList<>();
        adapters = new ArrayList<>();
        tabTextViews = new ArrayList<>();
        isNotLoads = new ArrayList<>();
        intCurPages = new ArrayList<>();
        // Each column gets one page view and one adapter, starts at page 1 and is marked not
        // loaded.
        for (int i = 0; i < objList.size(); i++) {
            // 对标示符进行处理
            intCurPages.add(1);
            isNotLoads.add(false);
            //将listView添加到ViewPager页面中
            initAddView();
        }

        viewPagerAdapter = new MyViewPagerAdapter(myViews, objList);
        viewPager.setAdapter(viewPagerAdapter);

        /**
         * 设置选项卡页面改变监听
         */
        viewPager.addOnPageChangeListener(pageListener);

        tabLayout.setupWithViewPager(viewPager);

        // The first tab's column id and first load are set here directly, with a dialog. That
        // request reuses the dialog that getColunm opened.
        viewPager.setCurrentItem(0);
        strColumnId = objList.get(0).getStrId();
        getListData(true);
    }

    private void initAddView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager_add_view, null);
        final ZrcListView listView = (ZrcListView) view.findViewById(R.id.zrcListview);
        zrcListViewUtil.initDataListView(listView);
        myViews.add(view);
        // Every page starts with an empty adapter, so case 1 finds a non-null adapter for each
        // tab.
        NewsAdapter adapter = new NewsAdapter(activity, new ArrayList<InfoListBean.ObjInfo>());
        listView.setAdapter(adapter);
        adapters.add(adapter);
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                InfoListBean.ObjInfo objInfo = (InfoListBean.ObjInfo) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                // The detail screen receives this screen's header title and the URL of the tapped
                // item.
                bundle.putString("headTitle", head_title_TextView.getText().toString());
                bundle.putString("strUrl", objInfo.getStrUrl());
                showActivity(activity, WebViewActivity.class, bundle);
            }
        });
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // These listeners write to currentIndex, the selected tab, which is the one whose
                // list the user can pull. Pull-to-refresh starts again from page 1.
                curPage = 1;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more moves to the next page, for example from 2 to 3. stopLoadingOnError
                // steps it back if the request fails.
                curPage = curPage + 1;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });
    }


    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            currentIndex = position;
            // The column id and page are restored for the newly selected tab before any request is
            // made.
            strColumnId = objList.get(position).getStrId();
            curPage = intCurPages.get(currentIndex);

            // Only tabs not yet loaded refresh when selected. Tabs that are already loaded keep
            // their rows until the user pulls to refresh.
            if (!isNotLoads.get(currentIndex)) {
                ZrcListView listView = (ZrcListView) myViews.get(currentIndex).findViewById(R.id.zrcListview);
                listView.refresh();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


}
