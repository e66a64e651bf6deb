/*
 * Shows the user's message reminders as server-defined tabs, each holding a pull-to-refresh list
 * that pages through messages 20 at a time. initDatas asks for the tab columns; the reply replaces
 * the default tab names, builds one page, adapter, page counter and loaded flag per column through
 * initTab, and loads the first tab. Every list request carries 10 plus the sending tab's position,
 * so doLogic writes the reply into that tab even if the user has since swiped away. The fields
 * currentIndex, curPage and strAffirType always describe the selected tab and are reset together
 * when the page changes.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.gartevik.ihold_zxztc.adapter.MsgNoticeAdapter;
import com.gartevik.ihold_zxztc.adapter.ViewPagerAdapter;
import com.gartevik.ihold_zxztc.bean.MsgNoticeColumnListBean;
import com.gartevik.ihold_zxztc.bean.MsgNoticeListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.MyTabLayout;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * @des 全部消息提醒
 */
public class MsgNoticeActivity extends BaseActivity {

    @BindView(id = R.id.tabLayout)
    private MyTabLayout tabLayout;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;

    private ViewPagerAdapter viewPagerAdapter;
    /**
     * strAffirType is the selected column's type, sent as the list filter; onPageSelected and the
     * column reply are the only places that change it.
     */
    private String headTitle, strAffirType;
    private ArrayList<View> myViews;
    /**
     * curPage copies intCurPages at currentIndex; code that changes one writes the other as well,
     * so the two never drift apart for the visible tab.
     */
    private int currentIndex = 0, curPage = 1;
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * adapters, intCurPages, isNotLoads and myViews are parallel lists indexed by tab position,
     * and all are rebuilt together in initTab.
     */
    private ArrayList<MsgNoticeAdapter> adapters;
    private ArrayList<MsgNoticeColumnListBean.MsgNoticeColumn> objList;
    private ArrayList<Integer> intCurPages;
    private ArrayList<Boolean> isNotLoads;
    private ArrayList<TextView> tabTextViews;
    /**
     * These four names only serve until the column reply arrives; doLogic replaces the array with
     * the server's names before initTab sizes everything from its length.
     */
    private String[] tabs = {"全部", "提案动态", "会议通知", "活动通知"};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used when a message detail is opened from a list item. On
        // RESULT_OK the current tab is reloaded from page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    curPage = 1;
                    intCurPages.set(currentIndex, curPage);
                    getListData(true);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_global_tablistview);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The header's extra button opens the already-read list, handled in onClick.
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("查看已读");
        zrcListViewUtil = new ZrcListViewUtil(activity);
        // Every reply for this screen goes through doLogic, which tells column and list replies
        // apart by the request type.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object object) {
                doLogic(requestType, object);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
        }
        // Nothing is listed until the column reply arrives, because the per-tab lists only exist
        // after initTab.
        getColumnListData();
    }

    //初始化tab
    private void initTab() {
        currentIndex = 0;
        myViews = new ArrayList<>();
        adapters = new ArrayList<>();
        tabTextViews = new ArrayList<>();
        isNotLoads = new ArrayList<>();
        intCurPages = new ArrayList<>();
        // Each tab starts on page 1 and not yet loaded; initAddView appends that tab's view and
        // adapter, so every list keeps the same order as the tabs.
        for (int i = 0; i < tabs.length; i++) {
            intCurPages.add(1);
            isNotLoads.add(false);
            initAddView();
        }
        // The pager shows the views in myViews with the names in tabs, so page position n, tab n
        // and objList entry n refer to the same column.
        viewPagerAdapter = new ViewPagerAdapter(myViews, Arrays.asList(tabs));
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    //获取消息列表分类
    private void getColumnListData() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        doRequestNormal("MsgColumnListServlet", MsgNoticeColumnListBean.class, 0);
    }

    //获取消息列表
    private void getListData(boolean isShow) {
        // Pull-to-refresh and load-more pass false, since the list shows its own progress; the
        // dialog is also skipped if it is already up, so it is never shown twice.
        if (!prgDialog.isShowing() && isShow) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strAffirType", strAffirType);
        textParamMap.put("intCurPage", curPage + "");
        // Page size 20 must match the 20 used in doLogic when deciding whether more pages exist.
        textParamMap.put("intPageSize", 20 + "");
        // Request code 10 plus the tab position routes the reply to the list branch of doLogic
        // for that tab.
        doRequestNormal("MsgListServlet", MsgNoticeListBean.class, 10 + currentIndex);
    }

    /**
     * requestType 0 is the column list from getColumnListData and 10 plus a tab position is one
     * page of messages for that tab from getListData. Every error path ends in the single toast
     * at the bottom.
     */
    private void doLogic(int requestType, Object object) {
        String strError = null;
        // Only list replies use index; a reply for tab 2 arrives as 12, giving index 2 and case 1.
        int index = currentIndex;
        if (requestType >= 10) {
            index = requestType - 10;
            requestType = 1;
        }
        switch (requestType) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    MsgNoticeColumnListBean bean = (MsgNoticeColumnListBean) object;
                    objList = bean.getObjList();
                    // An empty column list makes objList.get(0) throw, which the catch turns into
                    // the data-error toast, leaving the screen without tabs.
                    tabs = new String[objList.size()];
                    for (int i = 0; i < objList.size(); i++) {
                        tabs[i] = objList.get(i).getStrName();
                    }
                    initTab();
                    // The first tab is loaded directly here rather than through onPageSelected;
                    // its reply then marks tab 0 as loaded.
                    strAffirType = objList.get(0).getStrAffirType();
                    getListData(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
            case 1:
                prgDialog.closePrgDialog();
                try {
                    // The response is written into the tab that sent the request, with that tab's
                    // page number.
                    int page = intCurPages.get(index);
                    View view = myViews.get(index);
                    ZrcListView zrcListView = (ZrcListView) view.findViewById(R.id.zrcListview);
                    TextView textView = (TextView) view.findViewById(R.id.tv_empty);
                    MsgNoticeAdapter adapter = adapters.get(index);
                    MsgNoticeListBean bean = (MsgNoticeListBean) object;
                    final String strRlt = bean.getStrRlt();
                    // Only the literal "true" counts as success; a missing or different value
                    // takes the error branch with the server's message.
                    if (strRlt != null && strRlt.equals("true")) {
                        ArrayList<MsgNoticeListBean.MsgNotice> objList = bean.getObjList();
                        if (objList != null && objList.size() > 0) {
                            textView.setVisibility(View.GONE);
                            zrcListView.setVisibility(View.VISIBLE);
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            // Page 1 replaces the list and page 2 or later appends. The adapter
                            // created in initAddView is reused, so a refresh swaps its data.
                            if (page == 1) {
                                if (adapter == null) {
                                    zrcListView.setAdapter(new MsgNoticeAdapter(activity, objList));
                                } else {
                                    adapter.setObjList(objList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Example: 45 messages in all. Page 1 gets 20 and 45 > 20 turns
                                // load-more on. Page 2 appends 20 and 40 < 45 keeps it on. Page 3
                                // appends 5 and 60 < 45 is false, so it stays off.
                                if (bean.getIntAllCount() > 20) {
                                    zrcListView.startLoadMore();
                                }
                            } else {
                                adapter.getObjList().addAll(objList);
                                adapter.notifyDataSetChanged();
                                if (page * 20 < bean.getIntAllCount()) {
                                    zrcListView.startLoadMore();
                                }
                            }
                        } else {
                            // An empty page ends both refresh and load-more. Only an empty first
                            // page clears the list and shows the empty view; an empty later page
                            // keeps the rows already shown.
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            if (page == 1) {
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                            }
                        }
                    } else {
                        strError = bean.getStrError();
                        // The tab's page counter takes whatever failedLoad returns for the failed
                        // page, and curPage follows it only when that tab is still selected.
                        intCurPages.set(index, zrcListViewUtil.failedLoad(zrcListView, page));
                        if (index == currentIndex) {
                            curPage = intCurPages.get(index);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                // This marks the tab that sent the request as answered, even on error, so
                // selecting it again does not trigger another automatic refresh.
                if (isNotLoads != null && isNotLoads.size() > 0) {
                    isNotLoads.set(index, true);
                }
                break;
            default:
                break;
        }
        if (GIStringUtil.isNotEmpty(strError)) {
            GIToastUtil.showMessage(activity, strError);
        }
    }

    //初始化添加view，list
    private void initAddView() {
        // Builds one tab page whose list has its own adapter and three listeners. The refresh and
        // load-more listeners read currentIndex, so they act on whichever tab is selected when
        // they fire.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager_add_view, null);
        ZrcListView zrcListView = (ZrcListView) view.findViewById(R.id.zrcListview);
        zrcListViewUtil.initDataListView(zrcListView);
        myViews.add(view);
        MsgNoticeAdapter adapter = new MsgNoticeAdapter(activity, new ArrayList<>());
        zrcListView.setAdapter(adapter);
        adapters.add(adapter);

        //列表点击
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // Opening a detail with request code 0 makes onActivityResult reload the selected
                // tab from page 1 when the detail returns RESULT_OK.
                MsgNoticeListBean.MsgNotice msgNotice = (MsgNoticeListBean.MsgNotice) parent.getItemAtPosition(position);
                String affirTypeName = msgNotice.getStrAffirTypeName();
                Bundle bundle = new Bundle();
                bundle.putString("strMsgType", msgNotice.getStrMsgType());
                bundle.putString("strId", msgNotice.getStrAffirId());
                bundle.putString("strStateId", msgNotice.getStrId());  //这个消息提醒实体的id
                bundle.putBoolean("isFromMsgNotice", true); //是否是从消息提醒进入
                // The choice rests on the type name: proposals open ZxtaDetailActivity, while
                // meetings and activities share Meet_Active_DetailActivity and differ only in
                // headTitle and the sign value. Any other name opens nothing.
                switch (affirTypeName) {
                    case "提案":
                        bundle.putString("headTitle", "提案详情");
                        showActivity(activity, ZxtaDetailActivity.class, bundle, 0);
                        break;
                    case "会议":
                        bundle.putString("headTitle", "会议详情");
                        bundle.putInt("sign", 7001);
                        showActivity(activity, Meet_Active_DetailActivity.class, bundle, 0);
                        break;
                    case "活动":
                        bundle.putString("headTitle", "活动详情");
                        bundle.putInt("sign", 8001);
                        showActivity(activity, Meet_Active_DetailActivity.class, bundle, 0);
                        break;
                }
            }
        });

        //listView 刷新监听事件
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Pull-to-refresh restarts the selected tab at page 1 in both the shared and
                // per-tab counters before requesting.
                curPage = 1;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });

        //listView 加载监听事件
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more moves to the next page. If the request fails, doLogic puts the counter
                // back to the value failedLoad gives.
                curPage = curPage + 1;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });
    }


    //viewpager 滚动监听事件
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            currentIndex = position;
            // Restores the page this tab had reached, so load-more continues from there instead of
            // from the previous tab's page.
            curPage = intCurPages.get(currentIndex);
            // The filter comes from objList at the same position, which matches the tab because
            // tabs was built from objList in order.
            strAffirType = objList.get(position).getStrAffirType();
            // A tab never answered yet is filled by starting its list's refresh, which the refresh
            // listener from initAddView turns into a page 1 request. Tabs already answered, even
            // with an error, keep their rows.
            if (!isNotLoads.get(currentIndex)) {
                View view = myViews.get(currentIndex);
                ZrcListView zrcListView = (ZrcListView) view.findViewById(R.id.zrcListview);
                zrcListView.refresh();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goto:
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "已读消息");
                // No request code is passed here, so returning from the read list does not reload
                // this screen.
                showActivity(activity, HasReadMsgNoticeListActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListeners() {
        // Adds no listeners of its own; the header button reaches onClick through the base class.
        super.setListeners();
    }
}
