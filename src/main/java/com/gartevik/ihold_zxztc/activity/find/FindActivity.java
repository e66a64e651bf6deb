/*
 * Shows a tabbed list of discovery entries. It first asks FindColumnListServlet for the columns,
 * then builds one ViewPager page per column, and each page has its own refreshable list, adapter
 * and page counter. Every reply comes back through requestCallBack into doLogic: request type 0
 * carries the columns, and type 10 plus a tab position carries one page of that tab's list. The
 * index-aligned lists myViews, adapters, isNotLoads and intCurPages are filled together in
 * initTab, so a position means the same column in all of them and in objList. currentIndex,
 * strColumnId and curPage describe the visible tab and must be set before getListData builds its
 * request.
 */
package com.gartevik.ihold_zxztc.activity.find;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIExitUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.FindAdapter;
import com.gartevik.ihold_zxztc.adapter.MyViewPagerAdapter;
import com.gartevik.ihold_zxztc.bean.FindListBean;
import com.gartevik.ihold_zxztc.bean.NewsColumnListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.MyTabLayout;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现列表
 */
public class FindActivity extends BaseActivity {

    @BindView(id = R.id.listview)
    private ZrcListView zrcListView;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.tabLayout)
    private MyTabLayout tabLayout;
    /**
     * Position of the selected tab, which picks the column id, page counter and list used by new
     * requests and by the list listeners.
     */
    private int currentIndex;//当前分组Index
    private MyViewPagerAdapter viewPagerAdapter;
    private ArrayList<View> myViews;
    private ArrayList<FindAdapter> adapters;
    private ArrayList<TextView> tabTextViews;
    /**
     * An entry becomes true once its tab has had a reply without error; false means the tab still
     * needs loading when it is selected.
     */
    private ArrayList<Boolean> isNotLoads;// 每个栏目是否获取过数据
    /**
     * Page number for the visible tab's next request, starting at 1, and copied to and from
     * intCurPages on tab switches and list events.
     */
    private int curPage = 1;
    private ArrayList<Integer> intCurPages;//每个分页listvidew当前Page
    /**
     * Column id sent as strColumnId, taken from objList at the selected position.
     */
    private String strColumnId;
    private String strColId;
    private ArrayList<NewsColumnListBean.NewsColumnBean> objList; //记录Tab分组列表数据
    private ZrcListViewUtil zrcListViewUtil;
   private String strWebUrl;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits through GIExitUtil instead of only closing this screen, and returning true
        // for every key marks all key presses as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GIExitUtil.create().exit(activity);
        }
        return true;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_global_tablistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("发现");
        // Routes each successful reply, with the request type it was sent under, to doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int type, Object object) {
                doLogic(type, object);
            }
        };
        // Created before the columns are requested because initAddView, run once they arrive, uses
        // it for every tab list.
        zrcListViewUtil = new ZrcListViewUtil(activity);

        getColunm();
    }

    /**
     * 分组
     */
    private void getColunm() {
        // Request type 0 marks the column-list reply, and the user role from shared preferences is
        // sent as text, e.g. role 2 becomes "2".
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        doRequestNormal("FindColumnListServlet", NewsColumnListBean.class, 0);
    }

    /**
     * 获取当前栏目列表数据
     */
    private void getListData(boolean showDialog) {
        // The dialog opens only when asked for and not already showing, so pull-to-refresh and
        // load-more, which pass false, rely on the list's own indicator.
        if (!prgDialog.isShowing() && showDialog) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strColumnId", strColumnId);
        textParamMap.put("intCurPage", curPage + "");
        // Page size is fixed at 20, which matches the 20-per-page arithmetic in doLogic.
        textParamMap.put("intPageSize", "20");
        // Request type 10 plus the tab position routes the reply to the list branch of doLogic
        // for that tab.
        doRequestNormal("FindListServlet", FindListBean.class, 10 + currentIndex);
    }

    private void doLogic(int requestType, Object result) {
        String errorMsg = null;
        int index = currentIndex;
        // Any type of 10 or more is a list reply, e.g. type 12 becomes index 2 and case 1, so a
        // reply reaches the tab that asked even after a tab switch.
        if (requestType >= 10) {
            index = requestType - 10;
            requestType = 1;
        }
        switch (requestType) {
            case 0://栏目分组
                prgDialog.closePrgDialog();
                try {
                    NewsColumnListBean raceDataBean = (NewsColumnListBean) result;
                    String strRlt = raceDataBean.getStrRlt();
                    // Only the literal "true" counts as success, and tabs are built only when at
                    // least one column arrives, so an empty list leaves no tabs.
                    if (strRlt != null && strRlt.equals("true")) {
                        objList = raceDataBean.getObjList();
                        if (objList != null && objList.size() > 0) {
                            initTab();
                        }
                    } else {
                        errorMsg = raceDataBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = getString(R.string.data_error);
                }
                break;
            case 1://栏目列表
                prgDialog.closePrgDialog();
                try {
                    // The reply is applied to the tab that sent the request, at that tab's page.
                    View myView = myViews.get(index);
                    final ZrcListView zrcListView = (ZrcListView) myView.findViewById(R.id.zrcListview);
                    final TextView emptyTextView = (TextView) myView.findViewById(R.id.tv_empty);
                    FindAdapter adapter = adapters.get(index);
                    int page = intCurPages.get(index);

                    FindListBean racePageDataBean = (FindListBean) result;
                    String strRlt = racePageDataBean.getStrRlt();
                    if (strRlt != null && strRlt.equals("true")) {
                        ArrayList<FindListBean.Find> pageArticleList = racePageDataBean.getObjList();
                        if (pageArticleList != null && pageArticleList.size() > 0) {
                            emptyTextView.setVisibility(View.GONE);
                            zrcListView.setVisibility(View.VISIBLE);
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();

                            if (page == 1) {//第一页直接设置数据
                                if (adapter == null) {
                                    zrcListView.setAdapter(new FindAdapter
                                            (FindActivity.this.activity, pageArticleList));
                                } else {
                                    adapter.setObjList(pageArticleList);
                                    adapter.notifyDataSetChanged();
                                }
                                //设置分页加载相关
                                if (racePageDataBean.getIntAllCount() > 20) {
                                    // More pages exist only when the total is above one page of
                                    // 20, so for example 15 items leave load-more off.
                                    zrcListView.startLoadMore();
                                }
                            } else {//多页追加数据
                                adapter.getObjList().addAll(pageArticleList);
                                adapter.notifyDataSetChanged();
                                // Load-more stays on while items remain past the pages fetched:
                                // with 45 in total, page 2 (40 shown) turns it on again, but page
                                // 3 does not because 45 is not above 60.
                                if (racePageDataBean.getIntAllCount() > page * 20) {
                                    zrcListView.startLoadMore();
                                }
                            }
                        } else {//该分组下数据没有数据
                            // An empty page ends both indicators, but only on page 1 does the tab
                            // switch to the empty text, which retries on tap.
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            if (page == 1) {
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListView.setVisibility(View.GONE);
                                emptyTextView.setVisibility(View.VISIBLE);
                                emptyTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The retry uses the visible tab's current column id and
                                        // page, and it shows the dialog.
                                        getListData(true);
                                    }
                                });
                            }
                        }
                    } else {
                        // A server-side failure still stops both indicators so the list does not
                        // keep spinning, then strError is shown.
                        zrcListView.setRefreshSuccess();
                        zrcListView.stopLoadMore();
                        errorMsg = racePageDataBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = getString(R.string.data_error);
                }
                //设置当前分组栏目已经加载
                if (errorMsg == null && isNotLoads != null && isNotLoads.size() > 0)
                    isNotLoads.set(index, true);
                break;
        }
        // One toast covers every branch, and a null or empty message shows nothing.
        if (GIStringUtil.isNotEmpty(errorMsg)) {
            GIToastUtil.showMessage(activity, errorMsg);
        }
    }


    /**
     * ViewPager切换事件
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // Restores the chosen tab's column id and saved page into currentIndex, strColumnId and
        // curPage before any request, so that getListData targets this tab.
        @Override
        public void onPageSelected(final int index) {
            //设置对应的位置选中
            viewPager.setCurrentItem(index);
            currentIndex = index;
            strColumnId = objList.get(currentIndex)
                    .getStrId();
            //恢复该栏目的当前页
            curPage = intCurPages.get(currentIndex);
            // A tab whose isNotLoads entry is still false is asked to refresh, while tabs already
            // loaded keep their content.
            if (!isNotLoads.get(currentIndex)) {
                ZrcListView zrcListView = (ZrcListView) myViews.get(currentIndex)
                        .findViewById(R.id.zrcListview);
                zrcListView.refresh();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 初始化分组
     */
    private void initTab() {
        // Resets to the first tab and rebuilds every per-tab list from scratch, one entry per
        // column, in objList order.
        currentIndex = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (dm.widthPixels / objList.size(),
                        LinearLayout.LayoutParams.MATCH_PARENT);
        myViews = new ArrayList<>();
        adapters = new ArrayList<>();
        tabTextViews = new ArrayList<>();
        isNotLoads = new ArrayList<>();
        intCurPages = new ArrayList<>();
        // Each column gets page 1, a false load flag and one inflated page from initAddView, so
        // all lists stay at objList.size() entries.
        for (int i = 0; i < objList.size(); i++) {
            intCurPages.add(1);
            isNotLoads.add(false);
            initAddView();
        }
        viewPagerAdapter = new MyViewPagerAdapter(myViews, objList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);
        //获取数据,初始化
        tabLayout.setupWithViewPager(viewPager);
        this.viewPager.setCurrentItem(0);
        // The first tab is loaded directly here rather than through the page listener.
        strColumnId = objList.get(0)
                .getStrId();
        getListData(true);
    }

    /**
     * 添加项
     */
    private void initAddView() {
        // Inflates one tab page and appends its view and adapter to myViews and adapters, so their
        // position matches the loop index in initTab.
        View addViews = LayoutInflater.from(activity)
                .inflate(R.layout.layout_viewpager_add_view, null);
        final ZrcListView zrcListView = (ZrcListView) addViews.findViewById(R.id.zrcListview);
        zrcListViewUtil.initDataListView(zrcListView);
        myViews.add(addViews);

        FindAdapter adapter = new FindAdapter(activity, new ArrayList<FindListBean.Find>());
        zrcListView.setAdapter(adapter);
        adapters.add(adapter);

        // Opens the tapped entry's strUrl in WebViewActivity, titled with the selected tab's
        // column name.
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                FindListBean.Find article = (FindListBean.Find) parent.getItemAtPosition(position);

                Bundle bundle = new Bundle();
                bundle.putString("headTitle", objList.get(currentIndex)
                        .getStrName());
                bundle.putString("strUrl", article.getStrUrl());
                showActivity(activity, WebViewActivity.class, bundle);
            }
        });

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Pull-to-refresh starts over at page 1 and stores it for the visible tab, not
                // necessarily the tab this list was built for.
                curPage = 1;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });

        // 设置加载更多触发的事件监听
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more moves the visible tab's page forward, e.g. from 1 to 2, saves it in
                // intCurPages and requests it without a dialog.
                curPage++;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });
    }

}
