/*
 * Shows two paged lists of history records, pending audit and audited, as the tabs of a ViewPager.
 * Each tab owns an inflated list view, a list adapter and a page number, kept at the same index in
 * myViews, adapters and intCurPages. Switching tabs sets strType and intState and triggers that
 * tab's pull-to-refresh. Refresh, load-more and a return from a detail screen each reset or
 * advance curPage, store it for the current tab and call getListData. The request is tagged with
 * the tab, so doLogic fills the right tab and toggles its empty view and load-more footer.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.MeetingSpeakAdapter;
import com.gartevik.ihold_zxztc.adapter.MeetingSpeakViewPagerAdapter;
import com.gartevik.ihold_zxztc.bean.MeetingSpeakListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryDataAuditListActivity extends BaseActivity {

    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    /**
     * Parallel lists indexed by tab position, 0 for pending and 1 for audited; addView adds
     * exactly one entry per tab to each in the same order, so index i in one list matches index i
     * in the others.
     */
    private ArrayList<MeetingSpeakAdapter> adapters;
    private ArrayList<String> titles;
    private ArrayList<View> myViews;
    /**
     * Holds Integer page numbers per tab although typed Object; doLogic casts each back to int to
     * decide between replacing and appending rows.
     */
    private ArrayList<Object> intCurPages;
    /**
     * Sent as the strType request parameter and passed to the detail screen; onPageSelected sets
     * "1" for tab 0 and "2" for tab 1.
     */
    private String strType = "1";//区分待审核和已审核
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * Page number sent by getListData; one counter is shared by both tabs and is copied into
     * intCurPages at currentIndex before each request.
     */
    private int curPage = 1;
    private int currentIndex = 0;
    private String strOnlyType;
    private String headTitle;
    /**
     * Overwritten from the extras in initDatas, where a missing key yields 0, and by
     * onPageSelected on every tab change.
     */
    private int intState = 2;//2 待审核 3 已审核

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the detail WebViewActivity opened from a list row; on RESULT_OK the
        // current tab reloads from page 1 without the loading dialog.
        if ((1 == requestCode || 2 == requestCode) && RESULT_OK == resultCode) {
            curPage = 1;
            intCurPages.set(currentIndex, curPage);
            getListData(false);
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_assessment);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Every response for this screen goes to doLogic with its request code.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int method, Object obj) {
                doLogic(method, obj);
            }
        };
        zrcListViewUtil = new ZrcListViewUtil(activity);
        myViews = new ArrayList<>();
        titles = new ArrayList<>();
        intCurPages = new ArrayList<>();
        adapters = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras supply the title, the strOnlyType sent with every request and the
            // starting intState.
            setHeadTitle(bundle.getString("headTitle"));
            strOnlyType = bundle.getString("strOnlyType");
            intState = bundle.getInt("intState");
        }
        // Clears the header button text; onPageSelected shows the button only on the audited tab.
        goto_Button.setText("");
        // Title order must match the tab order that addView and the strType and intState mapping
        // assume.
        titles.add("待审核");
        titles.add("已审核");
        addView();
        MeetingSpeakViewPagerAdapter adapter = new MeetingSpeakViewPagerAdapter(myViews, titles);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        pager.setCurrentItem(0);
        // First load is tab 0, page 1, with the loading dialog, tagged with request code 10.
        getListData(true);//获取数据
    }

    @Override
    public void setListeners() {
        super.setListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    strType = "1";
                    goto_Button.setVisibility(View.INVISIBLE);
                } else {
                    strType = "2";
                    goto_Button.setVisibility(View.VISIBLE);
                }
                // Maps tab to the state parameter: position 0 gives 2, position 1 gives 3.
                intState = position + 2;
                pager.setCurrentItem(position);
                // currentIndex must be set before refresh, because the refresh callback and the
                // request both read it to pick the tab's page and list.
                currentIndex = position;
                ZrcListView zrcListView = (ZrcListView) (myViews.get(currentIndex)).findViewById(R.id.zrcListview);
                // refresh fires the refresh-start listener set in addView, which resets to page 1
                // and requests the new tab's data.
                zrcListView.refresh();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 设置ViewPager的View,并且设置他的一些属性
     */
    private void addView() {
        // Two iterations, one per title, building each tab's view, adapter and starting page.
        for (int i = 0; i < 2; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager_add_view, null);
            ZrcListView zrcListView = (ZrcListView) view.findViewById(R.id.zrcListview);
            zrcListView.setDivider(null);
            // The divider is removed before ZrcListViewUtil configures the list.
            zrcListViewUtil.initDataListView(zrcListView);
            myViews.add(view);
            // Each tab starts with an empty adapter and page 1, so doLogic always finds an adapter
            // at its index.
            MeetingSpeakAdapter meetingSpeakAdapter = new MeetingSpeakAdapter(activity, new ArrayList<MeetingSpeakListBean.MeetingSpeakBean>(), true);
            adapters.add(meetingSpeakAdapter);
            intCurPages.add(1);
            zrcListView.setAdapter(meetingSpeakAdapter);
            zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
                @Override
                public void onItemClick(ZrcListView parent, View view, int position, long id) {
                    MeetingSpeakListBean.MeetingSpeakBean meetingSpeakBean = (MeetingSpeakListBean.MeetingSpeakBean) parent.getItemAtPosition(position);
                    Bundle bundle = new Bundle();
                    // The title and strType follow the tab current at click time; request code 2
                    // makes onActivityResult reload on RESULT_OK.
                    if (currentIndex == 0) {
                        bundle.putString("headTitle", "待审信息");
                    } else {
                        bundle.putString("headTitle", "已审信息");
                    }
                    bundle.putBoolean("isHistoryData", true);
                    bundle.putString("strType", strType);
                    bundle.putString("strId", meetingSpeakBean.getStrId());
                    bundle.putString("strUrl", meetingSpeakBean.getStrUrl());
                    showActivity(activity, WebViewActivity.class, bundle, 2);
                }
            });
            zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
                @Override
                public void onStart() {
                    // Pull-to-refresh always restarts the current tab at page 1.
                    curPage = 1;
                    intCurPages.set(currentIndex, curPage);
                    getListData(false);
                }
            });
            zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
                @Override
                public void onStart() {
                    // Load-more advances the shared counter, so after page 1 on tab 1 the next
                    // request is page 2, stored at intCurPages index 1.
                    curPage = curPage + 1;
                    intCurPages.set(currentIndex, curPage);
                    getListData(false);
                }
            });
        }
    }

    private void getListData(boolean isShowLoadDialog) {
        if (isShowLoadDialog) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        textParamMap.put("intCurPage", String.valueOf(curPage));
        // The page size of 20 matches the 20 that doLogic uses to decide whether more pages
        // remain.
        textParamMap.put("intPageSize", String.valueOf(20));
        textParamMap.put("strOnlyType", strOnlyType);
        textParamMap.put("intState", String.valueOf(intState));
        textParamMap.put("strType", strType);
        // Request code 10 plus the tab routes the reply to the list branch of doLogic for that tab.
        doRequestNormal("HistoryPubListByTypeServlet", MeetingSpeakListBean.class, 10 + currentIndex);
    }

    /**
     * Handles the list response for the tab that sent the request, with that tab's page, so a
     * reply that lands after a tab switch still fills its own tab.
     */
    private void doLogic(int method, Object obj) {
        prgDialog.closePrgDialog();
        String strHit = null;
        // Request codes 10 and 11 become tab index 0 and 1 and are folded into case 0; any other
        // code keeps the current tab and falls to default.
        int index = currentIndex;
        if (method >= 10) {
            index = method - 10;
            method = 0;
        }
        switch (method) {
            case 0:
                // The page stored for the reply's tab decides whether rows replace the list (page
                // 1) or are appended.
                int page = (int) intCurPages.get(index);
                View view = myViews.get(index);
                ZrcListView zrcListView = (ZrcListView) view.findViewById(R.id.zrcListview);
                TextView textView = (TextView) view.findViewById(R.id.tv_empty);
                MeetingSpeakAdapter meetingSpeakAdapter = adapters.get(index);
                MeetingSpeakListBean meetingSpeakListBean = (MeetingSpeakListBean) obj;
                String strRlt = meetingSpeakListBean.getStrRlt();
                if (strRlt != null && strRlt.equals("true")) {
                    // Any successful reply marks this screen's result as RESULT_OK, which the
                    // opening screen reads on return.
                    setResult(RESULT_OK);
                    ArrayList<MeetingSpeakListBean.MeetingSpeakBean> meetingSpeakBeans = meetingSpeakListBean.getObjList();
                    if (meetingSpeakBeans != null && meetingSpeakBeans.size() > 0) {
                        textView.setVisibility(View.GONE);
                        zrcListView.setVisibility(View.VISIBLE);
                        // Both refresh and load-more indicators are stopped first; load-more is
                        // re-enabled below only when more records remain.
                        zrcListView.setRefreshSuccess();
                        zrcListView.stopLoadMore();
                        if (page == 1) {
                            // 第一次加载
                            if (meetingSpeakAdapter == null) {
                                meetingSpeakAdapter = new MeetingSpeakAdapter(activity, meetingSpeakBeans, true);
                                meetingSpeakAdapter.setSign(1);
                                zrcListView.setAdapter(meetingSpeakAdapter);
                            } else {
                                meetingSpeakAdapter.setObjList(meetingSpeakBeans);
                                meetingSpeakAdapter.setSign(1);
                                meetingSpeakAdapter.notifyDataSetChanged();
                            }
                            // For example, intAllCount 45 is greater than 20, so load-more is
                            // enabled after the first page.
                            if (meetingSpeakListBean.getIntAllCount() > 20) {
                                // 第一页如果不够一页就不显示没有更多选项
                                zrcListView.startLoadMore();
                            }
                        } else {
                            // 不是第一次加载，比如说是第2次，第3次加载
                            meetingSpeakAdapter.getObjList().addAll(meetingSpeakBeans);
                            meetingSpeakAdapter.notifyDataSetChanged();
                            // With intAllCount 45, page 2 gives 45 > 40 and load-more stays on,
                            // while page 3 gives 45 > 60, false, so the footer stays stopped.
                            if (meetingSpeakListBean.getIntAllCount() > page * 20) {
                                zrcListView.startLoadMore();
                            }
                        }
                    } else {
                        // 没有数据,例如第一次请求就没有数据
                        zrcListView.setRefreshSuccess();
                        zrcListView.stopLoadMore();
                        // An empty later page only stops loading and keeps the rows already shown.
                        if (page == 1) {
                            if (meetingSpeakAdapter != null) {
                                // Page 1 with no rows clears the adapter, then swaps the list for
                                // the empty text.
                                meetingSpeakAdapter.setObjList(null);
                                meetingSpeakAdapter.notifyDataSetChanged();
                            }
                            zrcListView.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                            // Tapping the empty text retries with the loading dialog, using the
                            // current curPage and tab.
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getListData(true);
                                }
                            });
                        }
                    }
                } else {
                    // A failed reply leaves the list as it is and shows the server's error as a
                    // toast.
                    strHit = meetingSpeakListBean.getStrError();
                }
                break;
            default:
                break;
        }
        // 处理错误
        if (strHit != null) {
            showToast(strHit);
        }
    }
}
