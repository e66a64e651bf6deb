/*
 * Shows the user's text messages in two tabs, sent and received, and each tab is a paged
 * pull-to-refresh list inside a ViewPager, with keyword search on top. initDatas sets up the
 * request callback and then calls initTab, which inflates one list page per title and loads the
 * first page of tab 0. Refresh, load-more and search write the shared curPage and the current
 * tab's slot in intCurPages, then call getListData, which sends the tab index as strType and uses
 * request code 10 plus that index. doLogic turns the code back into a tab index and replaces,
 * appends to or clears that tab's adapter, using the tab's own page number. Typed text goes to
 * OptionSearch, which reports a keyword back through getKeyword.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.MessageListAdapter;
import com.gartevik.ihold_zxztc.adapter.ViewPagerAdapter;
import com.gartevik.ihold_zxztc.bean.MessageListBean;
import com.gartevik.ihold_zxztc.bean.MessageListBean.MessageBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.MyTabLayout;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

// 短信消息
public class MessageMangerListActivity extends BaseActivity implements OptionSearch.IFinishListener {
    @BindView(id = R.id.tabLayout)
    private MyTabLayout tabLayout;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.et_search)
    private ClearEditText search_EditText;
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    /**
     * One adapter per tab, kept in the same index order as myViews, titles, intCurPages and
     * isNotLoads; all five are filled together in initTab.
     */
    private ArrayList<MessageListAdapter> adapters;
    private ArrayList<View> myViews;    //要设置给ViewPage的View的集合
    private ArrayList<String> titles;
    private ArrayList<Integer> intCurPages; //每一个 tab分页的curPage
    /**
     * Set to true for a tab once doLogic has handled any reply for it; onPageSelected refreshes a
     * tab only while its entry is still false.
     */
    private ArrayList<Boolean> isNotLoads;
    private String headTitle;

    private ZrcListViewUtil zrcListViewUtil;

    /**
     * Sent with every list request of either tab; it changes only in getKeyword.
     */
    private String strKeyValue = "";
    /**
     * Shared page counter for whichever tab is current, mirrored into intCurPages on refresh,
     * load-more and search but not read back from it on tab switch.
     */
    private int curPage = 1;
    private boolean isSearch;
    private boolean isEmpty = false;
    /**
     * Read once from shared preferences in initDatas and sent with every list request.
     */
    private int intUserRole;
    private OptionSearch mOptionSearch;
    /**
     * Index of the selected tab; it picks the endpoint and strType, and it picks which intCurPages
     * slot the refresh, load-more and search handlers write.
     */
    private int currentIndex = 0;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_hf_meet_speak_zrclistview);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN) {
            getListData(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        search_EditText.setVisibility(View.VISIBLE);
        // Built on this thread's Looper, with the activity registered to receive the resulting
        // keyword in getKeyword.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(this);
        intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");
        // Must exist before initTab runs, because addView uses it to set up each page's list.
        zrcListViewUtil = new ZrcListViewUtil(activity);
        // Every response goes to doLogic, which handles only list replies (request code 10 plus
        // the tab position).
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object obj) {
                doLogic(requestCode, obj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            search_EditText.setHint("输入关键字");
        }
        // Runs last so that requestCallBack and headTitle are already set when the first request
        // goes out and items become clickable.
        initTab();
    }

    private void initTab() {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Reset so the first getListData below asks for tab 0, the sent messages.
        currentIndex = 0;
        isNotLoads = new ArrayList<>();
        myViews = new ArrayList<View>();
        intCurPages = new ArrayList<>();
        adapters = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("我发送的短信");
        titles.add("我收到的短信");
        // Each title gets a page counter of 1, a not-loaded flag and one inflated list, so every
        // per-tab list stays index-aligned.
        for (int i = 0; i < titles.size(); i++) {
            intCurPages.add(1);
            isNotLoads.add(false);
            addView();
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(myViews, titles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageListener);
        tabLayout.setupWithViewPager(viewPager);
        // Item 0 is already current, so this call does not trigger onPageSelected; the explicit
        // getListData(true) below loads tab 0 with the loading dialog.
        viewPager.setCurrentItem(0);
        getListData(true);
    }

    /**
     * Builds one tab page: the list is set up by ZrcListViewUtil, given an empty adapter, and
     * appended with its adapter, so a page's index equals the order of calls.
     */
    private void addView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager_add_view, null);
        ZrcListView listView = (ZrcListView) view.findViewById(R.id.zrcListview);
        zrcListViewUtil.initDataListView(listView);
        myViews.add(view);
        MessageListAdapter adapter = new MessageListAdapter(activity, new ArrayList<MessageBean>());
        listView.setAdapter(adapter);
        adapters.add(adapter);

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView zrcListView, View view, int position, long id) {
                MessageBean bean = (MessageBean) zrcListView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", headTitle);
                // A null id is passed on as an empty string; isSender is put only while tab 0 is
                // current, so for the received tab the key is absent.
                bundle.putString("strId", GIStringUtil.nullToEmpty(bean.getStrId()));
                if (currentIndex == 0) {
                    bundle.putBoolean("isSender", true);
                }
                showActivity(activity, MessageDetailActivity.class, bundle);
            }
        });

        // 下拉刷新
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Going back to page 1 makes doLogic replace the tab's rows instead of appending;
                // no loading dialog is shown.
                curPage = 1;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });
        // 加载更多
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Advances the shared counter, e.g. from 1 to 2, and records it for the current
                // tab so doLogic appends the reply.
                curPage = curPage + 1;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });
    }

    @Override
    public void setListeners() {
        super.setListeners();
        search_EditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only closes the soft keyboard; returning false leaves the key to the
                // EditText's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        GIUtil.closeSoftInput(activity);
                        return false;
                    }
                }
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the trimmed text to OptionSearch instead of requesting here;
                // the search itself starts from getKeyword.
                mOptionSearch.optionSearch(s.toString().trim());
            }
        });
    }

    @Override
    public void getKeyword(String str) {
        // The keyword stays in strKeyValue for all later requests of both tabs until another
        // keyword replaces it, and the current tab reloads from page 1 without the dialog.
        isSearch = true;
        strKeyValue = str;
        curPage = 1;
        intCurPages.set(currentIndex, curPage);
        getListData(false);
    }

    /**
     * 页面切换监听，未加载过的页面切换时刷新
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Clearing the box on every page change also sends the empty text through the
            // TextWatcher to OptionSearch.
            search_EditText.setText("");
            viewPager.setCurrentItem(position);
            // Must be updated before the refresh below so that the refresh handler and getListData
            // target the newly selected tab.
            MessageMangerListActivity.this.currentIndex = position;

            // Only a tab with no handled reply yet is refreshed on selection; after that,
            // switching back keeps its loaded rows.
            if (!isNotLoads.get(currentIndex)) {
                View view = myViews.get(currentIndex);
                ZrcListView listView = (ZrcListView) view.findViewById(R.id.zrcListview);
                listView.refresh();
                return;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void getListData(boolean isShowLoadDialog) {
        if (isShowLoadDialog) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        // The page is the shared curPage; the page size is fixed at 20, which matches the 20
        // checked in doLogic, and strType is "0" or "1".
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        textParamMap.put("strKeyValue", strKeyValue);
        textParamMap.put("intUserRole", intUserRole + "");
        textParamMap.put("strType", currentIndex + "");
        // Tab 0 asks for sent messages, any other index for received ones; request code 10 plus
        // the tab position routes the reply to that tab in doLogic.
        if (currentIndex == 0) {
            doRequestNormal("MySendMsgServlet", MessageListBean.class, 10 + currentIndex);
        } else {
            doRequestNormal("MyRecieveMsgServlet", MessageListBean.class, 10 + currentIndex);
        }
    }

    /**
     * Applies a list response to the tab that sent the request, with that tab's page number.
     */
    private void doLogic(int requestCode, Object obj) {
        prgDialog.closePrgDialog();
        String strMsg = null;
        int index = currentIndex;
        // A code of 11 gives index 1 and is then set to 0 so it reaches the list branch; codes
        // below 10 keep the current tab and reach case 0 only when they are 0.
        if (requestCode >= 10) {
            index = requestCode - 10;
            requestCode = 0;
        }
        // The tab's own counter is used, not curPage, so a reply for a tab that is no longer
        // current is still applied with its own page.
        int page = intCurPages.get(index);
        switch (requestCode) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    final View view = myViews.get(index);
                    final ZrcListView listView = (ZrcListView) view.findViewById(R.id.zrcListview);
                    final TextView textView = (TextView) view.findViewById(R.id.tv_empty);
                    final MessageListAdapter adapter = adapters.get(index);
                    MessageListBean bean = (MessageListBean) obj;
                    String strRlt = bean.getStrRlt();
                    // A reply counts as a success only when strRlt is exactly "true"; anything
                    // else takes the error branch.
                    if (strRlt != null && strRlt.equals("true")) {
                        ArrayList<MessageBean> param = bean.getObjList();
                        if (param != null && param.size() > 0) {
                            textView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.setRefreshSuccess();
                            listView.stopLoadMore();
                            // Page 1 replaces the rows.
                            if (page == 1) {
                                if (adapter == null) {
                                    listView.setAdapter(new MessageListAdapter(activity, param));
                                } else {
                                    adapter.setObjList(param);
                                    adapter.notifyDataSetChanged();
                                }
                                // Load-more is turned on only when the total is larger than one
                                // page of 20: a total of 35 turns it on, and a total of 20 leaves
                                // it off.
                                if (bean.getIntAllCount() > 20) {
                                    listView.startLoadMore(); //开启LoadingMore功能
                                }
                            } else {
                                // Later pages are appended; load-more stays on while the total is
                                // larger than the rows held: with a total of 35, rows 20 plus 15
                                // make 35, so it stops.
                                adapter.getObjList().addAll(param);
                                adapter.notifyDataSetChanged();
                                if (bean.getIntAllCount() > adapter.getObjList().size()) {
                                    listView.startLoadMore();
                                }
                            }
                        } else {
                            listView.setRefreshSuccess();
                            listView.stopLoadMore();
                            // An empty first page clears the rows and shows tv_empty, and tapping
                            // it reloads the current tab with the dialog; an empty later page only
                            // stops load-more and keeps the rows.
                            if (page == 1) {
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                listView.setVisibility(View.GONE);
                                textView.setVisibility(View.VISIBLE);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getListData(true);
                                    }
                                });
                            }
                        }
                    } else {
                        strMsg = bean.getStrError();
                        // failedLoad gets the list and the page and returns the page number to
                        // keep; curPage is copied back only when the reply belongs to the tab now
                        // shown.
                        intCurPages.set(index, zrcListViewUtil.failedLoad(listView, page));
                        if (index == currentIndex) {
                            curPage = intCurPages.get(index);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, such as obj not being a MessageListBean, gives the
                    // generic data_error message.
                    e.printStackTrace();
                    strMsg = getString(R.string.data_error);
                }
                // The tab counts as loaded after a success, an empty list or a failure alike.
                if (isNotLoads != null && isNotLoads.size() > 0) isNotLoads.set(index, true);
                break;
            default:
                break;
        }
        // A toast appears only when the server's error text or the data_error message is not
        // blank.
        if (StringUtils.isNotBlank(strMsg)) {
            showToast(strMsg);
        }
    }
}
