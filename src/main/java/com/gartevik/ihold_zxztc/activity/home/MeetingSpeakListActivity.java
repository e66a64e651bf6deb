/*
 * Shows two tabs of meeting speeches or public opinions, pending and reviewed, each a paged
 * pull-to-refresh list fed by a server request. initDatas builds one page view, adapter and page
 * counter per tab through addView, then loads the first tab; the tab swipe listener, refresh and
 * load-more listeners, and the filter or year popups change the shared query fields and call
 * getListData. getListData sends the request with code 10 plus the current tab, and doLogic uses
 * that code to update the right tab's list. The isSocialOpinions extra decides the tab titles, the
 * servlet, and whether the header button filters by year or by speech type.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.MeetingSpeakAdapter;
import com.gartevik.ihold_zxztc.adapter.MeetingSpeakViewPagerAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.MeetingSpeakListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * @desp:会上发言列表
 */
public class MeetingSpeakListActivity extends BaseActivity {
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    /**
     * Year picker popup, used only when isSocialOpinions is set; built once in initDatas and shown
     * from the header button.
     */
    private SimpleCustomPop mQuickCustomPopup;
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * The views, adapters and page counters below are parallel lists indexed by tab position (0 or
     * 1), all filled together in addView.
     */
    private ArrayList<View> myViews;
    private ArrayList<MeetingSpeakAdapter> adapters;
    /**
     * Holds one Integer page number per tab; doLogic unboxes it with an int cast to decide between
     * replacing and appending rows.
     */
    private ArrayList<Object> intCurPages;
    private ArrayList<String> titles;
    /**
     * A single page number shared by both tabs; it is the value actually sent as intCurPage, and
     * each listener copies it into intCurPages for the current tab.
     */
    private int curPage = 1;
    /**
     * strType is "1" on the first tab and "2" on the second; strMeetSpeakType stays null or empty
     * until a speech-type filter other than all is picked.
     */
    private String headTitle, strType = "1", strMeetSpeakType;
    /**
     * intState follows the tab as index plus 2, so it starts at 2 for tab 0 and becomes 3 on tab
     * 1; year is only set in social-opinion mode.
     */
    private int currentIndex = 0, intState = 2, year;
    /**
     * Filled in initDatas with the current year and the four before it, newest first, as the
     * choices of the year popup.
     */
    private String[] yearArray = new String[5];
    private boolean isSocialOpinions;
    /**
     * Speech-type filter popup, created lazily on first use and reused afterwards.
     */
    private PopupWindow optionWindow;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one item clicks pass when opening the detail page; on RESULT_OK
        // the current tab reloads from page 1 without the loading dialog.
        switch (requestCode) {
            case 1:
            case 2:
                if (RESULT_OK == resultCode) {
                    curPage = 1;
                    intCurPages.set(currentIndex, curPage);
                    getListData(false);
                }
                break;
        }
    }

    /**
     * 用于绑定布局文件
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_assessment);
        isShowBackBtn = true;
    }

    /**
     * 初始化所有数据
     */
    @Override
    public void initDatas() {
        super.initDatas();
        mQuickCustomPopup = new SimpleCustomPop(activity);
        // Every server reply is routed to doLogic with the request code given to doRequestNormal.
        requestCallBack = new RequestCallBack() {
            public void onSuccess(int what, Object info) {
                doLogic(what, info);
            }
        };
        zrcListViewUtil = new ZrcListViewUtil(activity);
        myViews = new ArrayList<View>();
        titles = new ArrayList<String>();
        intCurPages = new ArrayList<Object>();
        adapters = new ArrayList<MeetingSpeakAdapter>();

        //接收参数
        Bundle b = getIntent().getExtras();
        // Without extras, isSocialOpinions stays false and the header title is not set, so the
        // speech-review layout is used.
        if (b != null) {
            isSocialOpinions = b.getBoolean("isSocialOpinions");
            headTitle = b.getString("headTitle");
            setHeadTitle(headTitle);
        }

        if (isSocialOpinions) {
            // With current year Y, yearArray becomes Y, Y-1, Y-2, Y-3, Y-4 and the button shows Y
            // followed by an icon-font glyph.
            year = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 0; i < 5; i++) {
                yearArray[i] = (year - i) + "";
            }
            goto_Button.setVisibility(View.VISIBLE);
            goto_Button.setText(year + "\ue771");
            goto_Button.setTypeface(iconFont);
            titles.add("待审核");
            titles.add("已审核");
        } else {
            // In speech mode the button starts labelled as the all filter; it is shown or hidden
            // per tab by the page listener.
            goto_Button.setText("全部 \ue771");
            goto_Button.setTypeface(iconFont);
            titles.add("待审发言");
            titles.add("已审发言");
        }
        // addView must run before the pager adapter is built because it fills myViews, which that
        // adapter receives.
        addView();
        MeetingSpeakViewPagerAdapter viewPagerAdapter = new MeetingSpeakViewPagerAdapter(myViews, titles);
        pager.setAdapter(viewPagerAdapter);
        indicator.setViewPager(pager);
        pager.setCurrentItem(0);
        //请求数据
        getListData(true);
    }

    /**
     * 所有按钮监听
     */
    @Override
    public void setListeners() {
        super.setListeners();

        goto_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Social-opinion mode opens the year list anchored below the button; speech mode
                // opens the speech-type popup instead.
                if (isSocialOpinions) {
                    mQuickCustomPopup
                            .showAnim(null)
                            .dismissAnim(null)
                            .anchorView(goto_Button)
                            .offset(-5, -10)
                            .dimEnabled(true)
                            .gravity(Gravity.BOTTOM)
                            .show();
                } else {
                    initRecInOptionPopWindow();
                }
            }

        });

        //ViewPager切换时处理事件
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pageIndex) {
                // Tab 0 hides the filter button in speech mode and tab 1 shows it; the check below
                // keeps it visible on both tabs in social-opinion mode.
                if (pageIndex == 0) {
                    strType = "1";
                    goto_Button.setVisibility(View.INVISIBLE);
                } else {
                    strType = "2";
                    goto_Button.setVisibility(View.VISIBLE);
                }
                intState = pageIndex + 2;
                if (isSocialOpinions)
                    goto_Button.setVisibility(View.VISIBLE);
                pager.setCurrentItem(pageIndex);
                // currentIndex must be updated before refresh, because the refresh and load-more
                // listeners and getListData all read it to pick the tab.
                currentIndex = pageIndex;
                ZrcListView zrcListView = (ZrcListView) myViews.get(currentIndex).findViewById(R.id.zrcListview);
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
     * 添加View到Viewpager
     */
    @SuppressWarnings("unchecked")
    private void addView() {
        // Exactly two pages are built, matching the two titles added in initDatas; each gets its
        // own adapter starting with an empty list and a page counter of 1.
        for (int i = 0; i < 2; i++) {
            View mListView = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager_add_view, null);
            final ZrcListView myZrcListView = (ZrcListView) mListView.findViewById(R.id.zrcListview);
            myZrcListView.setDivider(null);
            zrcListViewUtil.initDataListView(myZrcListView);
            //初始化View集合
            myViews.add(mListView);
            //初始化Adapter
            MeetingSpeakAdapter adapter = new MeetingSpeakAdapter(activity,
                    new ArrayList<MeetingSpeakListBean.MeetingSpeakBean>(), isSocialOpinions);
            adapters.add(adapter);
            //初始化当前页集合
            intCurPages.add(1);
            //绑定适配器
            myZrcListView.setAdapter(adapter);
            //条目监听
            myZrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
                @Override
                public void onItemClick(ZrcListView parent, View view, int position, long id) {
                    // In social-opinion mode the detail title depends on which tab was open;
                    // otherwise the title received by this activity is passed on.
                    MeetingSpeakListBean.MeetingSpeakBean meetingSpeakBean = (MeetingSpeakListBean.MeetingSpeakBean) parent.getItemAtPosition(position);
                    Bundle b = new Bundle();
                    if(isSocialOpinions) {
                        if (currentIndex == 0) {
                            b.putString("headTitle", "待审信息");
                        } else {
                            b.putString("headTitle", "已审信息");
                        }
                    }else{
                        b.putString("headTitle", headTitle);
                    }

                    b.putString("strType", strType);
                    b.putString("strId", meetingSpeakBean.getStrId());
                    b.putBoolean("isSocialOpinions", isSocialOpinions);
                    b.putString("strUrl", meetingSpeakBean.getStrUrl());
                    // Request code 2 makes onActivityResult reload the list when the detail page
                    // returns RESULT_OK.
                    showActivity(activity, WebViewActivity.class, b, 2);
                }
            });
            //添加刷新事件
            myZrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
                @Override
                public void onStart() {
                    // Pull-to-refresh always restarts the current tab at page 1 and loads without
                    // the blocking dialog.
                    curPage = 1;
                    intCurPages.set(currentIndex, curPage);
                    getListData(false);
                }
            });
            //添加加载更多事件
            myZrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
                @Override
                public void onStart() {
                    // Load-more increments the shared page, so after a refresh at page 1 the next
                    // call requests page 2 for the current tab.
                    curPage += 1;
                    intCurPages.set(currentIndex, curPage);
                    getListData(false);
                }
            });
        }

    }

    /**
     * 加载列表数据
     */
    private void getListData(boolean showDialog) {
        // Only the first load, the empty-view retry and the popup selections pass true and show
        // the blocking dialog.
        if (showDialog)
            prgDialog.showLoadDialog();
        textParamMap = new HashMap<String, String>();
        textParamMap.put("intCurPage", String.valueOf(curPage));
        textParamMap.put("intPageSize", String.valueOf(20));
        textParamMap.put("intState", String.valueOf(intState));
        textParamMap.put("strType", strType);

        // An empty or null filter leaves the parameter out, so the all choice requests every
        // speech type.
        if (GIStringUtil.isNotBlank(strMeetSpeakType))
            textParamMap.put("strMeetSpeakType", strMeetSpeakType); //strMeetSpeakType 01：口头发言，02：书面发言，03：不采用
        String servletName = "MeetSpeakCheckListServlet";
        // Social-opinion mode uses a different servlet and overrides strType with "1" for both
        // tabs, sending the chosen year; the tab still changes intState.
        if (isSocialOpinions) {
            textParamMap.put("strYear", year + "");
            textParamMap.put("strType", "1");
            servletName = "PubListByTypeServlet";
        }

        // Request code 10 plus the tab routes the reply to the list branch of doLogic for that tab.
        doRequestNormal(servletName, MeetingSpeakListBean.class, 10 + currentIndex);
    }

    /**
     * 对返回数据统一处理逻辑
     */
    @SuppressWarnings("unchecked")
    private void doLogic(int what, Object info) {
        // The dialog is closed for every reply, even if it was never shown.
        prgDialog.closePrgDialog();

        String errorStr = null;
        int index = currentIndex;
        // Codes of 10 or more carry the tab index, for example 11 means tab 1, and are mapped to
        // case 0; any other code keeps the current tab and falls through the switch with no
        // effect.
        if (what >= 10) {
            index = what - 10;
            what = 0;
        }
        switch (what) {
            case 0:
                // The response is applied to the tab that sent the request, even after a tab
                // switch, and read with that tab's page.
                int page = (int) intCurPages.get(index);
                View myView = myViews.get(index);
                ZrcListView mListView = (ZrcListView) myView.findViewById(R.id.zrcListview);
                TextView empty_TextView = (TextView) myView.findViewById(R.id.tv_empty);
                MeetingSpeakAdapter adapter = adapters.get(index);
                MeetingSpeakListBean listData = (MeetingSpeakListBean) info;
                String strRlt = listData.getStrRlt();
                if (strRlt != null && strRlt.equals("true")) {
                    // Any successful reply marks this activity's own result as OK for the screen
                    // that opened it.
                    setResult(RESULT_OK);
                    ArrayList<MeetingSpeakListBean.MeetingSpeakBean> objList = listData.getObjList();
                    if (objList != null && objList.size() > 0) {
                        //隐藏提示
                        empty_TextView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        //设置刷新样式
                        mListView.setRefreshSuccess();
                        // Load-more is stopped after every non-empty response and only restarted
                        // below when more pages remain after the loaded one.
                        mListView.stopLoadMore();
                        //如果是下拉刷新 清空数据 否则添加数据
                        if (page == 1) {
                            //第一次加载
                            if (adapter == null) {
                                GILogUtil.log_e(isSocialOpinions + "==========");
                                mListView.setAdapter(new MeetingSpeakAdapter(activity, objList, isSocialOpinions));
                            } else {
                                adapter.setObjList(objList);
                                adapter.notifyDataSetChanged();
                            }
                            //总数超过一页时开启加载更多
                            if (listData.getIntAllCount() > 20)
                                mListView.startLoadMore();
                        } else {
                            //加载更多
                            adapter.getObjList().addAll(objList);
                            adapter.notifyDataSetChanged();
                            // For example, a total of 45 keeps load-more on after page 2 (45 > 40)
                            // and leaves it off after page 3 (45 > 60 is false).
                            if (listData.getIntAllCount() > page * 20)
                                mListView.startLoadMore();
                        }
                    } else {

                        mListView.setRefreshSuccess();
                        mListView.stopLoadMore();
                        // An empty first page clears the rows and swaps the list for the
                        // empty-state text; an empty later page only ends loading and keeps the
                        // rows already shown.
                        if (page == 1) {
                            if (adapter != null) {
                                adapter.setObjList(null);
                                adapter.notifyDataSetChanged();
                            }
                            mListView.setVisibility(View.GONE);
                            empty_TextView.setVisibility(View.VISIBLE);
                            //提示没有数据
                            empty_TextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the empty-state text retries with the same page,
                                    // filter and tab, showing the loading dialog.
                                    getListData(true);
                                }
                            });
                        }
                    }
                } else {
                    // When strRlt is anything other than "true", the list is left as it was and
                    // the server's error text, if any, is shown as a toast.
                    errorStr = listData.getStrError();
                }
                break;

        }

        if (errorStr != null)
            showToast(errorStr);
    }

    private void initRecInOptionPopWindow() {
        // The popup and its listeners are built once; later calls only dim the screen and show it
        // again.
        if (optionWindow == null) {
            View view = this.getLayoutInflater().inflate(
                    R.layout.view_popwindow_meeting_speak, null);
            //全部按钮
            Button btnAll = (Button) view.findViewById(R.id.btn_all);
            //口头发言按钮
            Button btnOral = (Button) view.findViewById(R.id.btn_oral);
            //书面发言按钮
            Button btnWritten = (Button) view.findViewById(R.id.btn_written);
            //不采用按钮
            Button btnUnused = (Button) view.findViewById(R.id.btn_unused);
            //监听器
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each choice stores its filter code, updates the button label and reloads the
                    // current tab from page 1 with the dialog, then closes the popup.
                    int vID = v.getId();
                    //切换筛选条件后从第一页重新加载
                    curPage = 1;
                    intCurPages.set(currentIndex, curPage);
                    switch (vID) {
                        case R.id.btn_all:
                            strMeetSpeakType = "";
                            goto_Button.setText("全部 \ue771");
                            getListData(true);
                            break;
                        case R.id.btn_oral:
                            goto_Button.setText("口头发言 \ue771");
                            strMeetSpeakType = "01";
                            getListData(true);
                            break;
                        case R.id.btn_written:
                            goto_Button.setText("书面发言 \ue771");
                            strMeetSpeakType = "02";
                            getListData(true);
                            break;
                        case R.id.btn_unused:
                            goto_Button.setText("不采用 \ue771");
                            strMeetSpeakType = "03";
                            getListData(true);
                            break;

                    }
                    // Dismissing triggers popWindowDismissListener, which undoes the dimming
                    // applied before the popup was shown.
                    optionWindow.dismiss();
                }
            };
            //添加监听事件
            btnAll.setOnClickListener(listener);
            btnOral.setOnClickListener(listener);
            btnWritten.setOnClickListener(listener);
            btnUnused.setOnClickListener(listener);

            optionWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable lets the popup take touches and the back key while it is open.
            optionWindow.setFocusable(true);
            // 设置允许在外点击消失
            optionWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置每次出现的位置可以在外侧点击而消失
            optionWindow.setOutsideTouchable(true);
            // 关闭时恢复背景色
            optionWindow.setOnDismissListener(new popWindowDismissListener());
            // 设置动画
            optionWindow.setAnimationStyle(R.style.AnimationPreview);
        }
        // 背景变暗后在按钮下方显示
        backgroundAlpha(0.5f);
        optionWindow.showAsDropDown(goto_Button);

    }

    /**
     * Changes the alpha of the whole activity window; 0.5 is used while the filter popup is open
     * and 1.0 restores it.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window opacity whenever the filter popup closes, whether from a choice or an
     * outside touch.
     */
    class popWindowDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    /**
     * Year chooser built on BasePopup: onCreatePopupView inflates the list once, and
     * setUiBeforShow binds yearArray and the click handler before each show.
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
            // The adapter is rebuilt from yearArray each time the popup is about to appear.
            listView.setAdapter(new SessionCode_LVAdapter(MeetingSpeakListActivity.this.activity, yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen row text is parsed back into an int year, which getListData then
                    // sends as strYear for the current tab from page 1.
                    year = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    goto_Button.setText(year + " \ue627");
                    curPage = 1;
                    intCurPages.set(currentIndex, curPage);
                    getListData(true);
                    dismiss();
                }
            });
        }
    }

}
