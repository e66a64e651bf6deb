/*
 * Shows a paged, searchable list of files with a rotating notice strip above it. initDatas reads
 * sign and headTitle from the extras and fires two requests: the notice list with code 1 and the
 * first page of files with code 0. Pull-to-refresh, load-more and keyword callbacks from
 * OptionSearch all adjust the shared curPage, isSearch and strKeyValue fields, then call
 * getListData. doLogic merges each reply into the adapter or builds the notice views. A background
 * thread started in onResume and stopped through runFlag in onPause posts messages to mHandler
 * every five seconds to fade one notice out and the next one in.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.MeetFile_Speak_LVAdapter;
import com.gartevik.ihold_zxztc.bean.AppointNoticeListBean;
import com.gartevik.ihold_zxztc.bean.MeetFile_SpeakListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页---会议文件
 */
public class MeetFile_Speak_ListActivity extends BaseActivity implements OptionSearch.IFinishListener {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private MeetFile_Speak_LVAdapter adapter;
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * True only for keyword searches; doLogic uses it to keep the search box visible when a search
     * returns nothing.
     */
    private boolean isSearch;
    /**
     * Refresh and load-more do not clear this, so they stay filtered by the last keyword typed.
     */
    private String strKeyValue = "";
    /**
     * One-based page number: refresh and search reset it to 1, and load-more increments it before
     * requesting.
     */
    private int curPage = 1;
    /**
     * Taken from the extras; only 3001 makes list items open a page.
     */
    private int sign;
    private String headTitle;
    @BindView(id = R.id.et_search)
    private ClearEditText search_EditText;
    private OptionSearch mOptionSearch;
    private int intUserRole;//角色
    /**
     * Cleared by onPause and set by startEffect; the effect thread checks it before and after each
     * sleep.
     */
    private boolean runFlag = true;
    /**
     * Volatile so a running thread sees when startEffect has replaced it with a newer thread.
     */
    private volatile Thread effectThread;
    /**
     * Stays null until notices arrive and initZjtz builds it; the effect thread skips its work
     * while it is null.
     */
    private Handler mHandler;
    private Animation fade_out;
    private Animation fade_in;
    @BindView(id = R.id.ll_notice_main)
    private LinearLayout notice_Layout;
    @BindView(id = R.id.ll_container)
    private LinearLayout container_LinearLayout;
    /**
     * Position of the notice the rotation is on; the effect thread advances and wraps it, and
     * onSaveInstanceState stores it.
     */
    private int index = 0;
    @BindView(id = R.id.tv_label)
    private TextView label_TextView;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_zrclistview);
    }

    /**
     * Set when the first page comes back empty and cleared when a first page has rows; while set,
     * a tap on the screen reloads.
     */
    private boolean isEmpty=false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view consumed. In the empty state a press
        // reloads page 1, since isEmpty is only set when curPage is 1, and shows the loading
        // dialog.
        if(isEmpty){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getListData(true);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        label_TextView.setTypeface(Typeface.createFromAsset(getAssets(), "FZZCHJW--GB1-0.TTF"));
        notice_Layout.setVisibility(View.VISIBLE);
        // Bound to the current looper; OptionSearch reports keywords back through getKeyword.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(this);
        intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");
        zrcListViewUtil = new ZrcListViewUtil(activity);
        //初始化ZrcListView
        zrcListViewUtil.initDataListView(zrcListView);
        // 初始化数据回调
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object object) {
                doLogic(requestCode, object);
            }
        };

        Bundle bundle = getIntent().getExtras();
        // Without extras neither request is sent and sign stays 0.
        if (bundle != null) {
            sign = bundle.getInt("sign");
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            search_EditText.setHint("输入标题");
            // Each request builds its own textParamMap just before doRequestNormal, so the second
            // call does not reuse the first one's parameters.
            getNoticeData();//获取征集通知
            getListData(true);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // 刷新监听
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Refresh clears isSearch but keeps strKeyValue and reloads page 1 without the
                // loading dialog.
                isSearch = false;
                curPage = 1;
                getListData(false);
            }
        });
        // 加载更多监听
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                isSearch = false;
                curPage++;
                getListData(false);
            }
        });
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {//点击监听
            @Override
            public void onItemClick(ZrcListView zrcListView, View view, int position, long id) {
                MeetFile_SpeakListBean.ObjListBean objListBean = (MeetFile_SpeakListBean.ObjListBean) zrcListView.getItemAtPosition(position);
                Bundle bundle;
                bundle = new Bundle();
                bundle.putString("headTitle", headTitle);
                // Only sign 3001 opens an item; for any other sign a tap does nothing.
                switch (sign) {
                    case 3001://文件征集
                        bundle.putString("strUrl", Utils.formatFileUrl(activity, objListBean.getStrUrl()));
                        showActivity(activity, WebViewActivity.class, bundle);
                        break;
                }
            }
        });
        search_EditText.setOnKeyListener(new View.OnKeyListener() {//点击回车按钮关闭软键盘
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false so the Enter key still reaches the edit text after the keyboard is
                // closed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    GIUtil.closeSoftInput(activity);
                }
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 输入变化后交给OptionSearch触发搜索
                mOptionSearch.optionSearch(editable.toString().trim());
            }
        });
    }

    @Override
    public void getKeyword(String keyword) {
        // A new keyword always restarts at page 1, with no loading dialog.
        isSearch = true;
        strKeyValue = keyword;
        curPage = 1;
        getListData(false);
    }

    /***
     * 获取征集通知的数据
     */
    private void getNoticeData() {
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", intUserRole + "");
        textParamMap.put("intPageSize", "20");//获取条数
        textParamMap.put("strType", "2");
        doRequestNormal("NoticeListServlet", AppointNoticeListBean.class, 1);
    }

    /**
     * 获取界面数据
     */
    private void getListData(boolean isShowLoading) {
        if (isShowLoading) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        textParamMap.put("intCurPage", curPage + "");
        // The page size of 20 here must match the threshold in doLogic that turns on load-more.
        textParamMap.put("intPageSize", "20");//每页取20条数据
        textParamMap.put("strKeyValue", strKeyValue);//关键字
        textParamMap.put("intUserRole", intUserRole + "");//角色
        doRequestNormal("UfcaListServlet", MeetFile_SpeakListBean.class, 0);
    }

    private void doLogic(int requestCode, Object object) {
        // Closed for both request codes before parsing, so a refresh or load-more that started no
        // dialog is unaffected.
        prgDialog.closePrgDialog();
        String result;
        String errorMsg = null;
        switch (requestCode) {
            case 0://获取界面数据
                try {
                    // Both the refresh and the load-more indicator are ended, whichever one
                    // started this request.
                    zrcListView.setRefreshSuccess();
                    zrcListView.setLoadMoreSuccess();
                    MeetFile_SpeakListBean bean = (MeetFile_SpeakListBean) object;
                    result = bean.getStrRlt();
                    if (result != null && result.equals("true")) {
                        ArrayList<MeetFile_SpeakListBean.ObjListBean> objLists = bean.getObjList();
                        // An empty first page clears the adapter, shows the empty view and sets
                        // isEmpty, and hides the search box unless the empty result came from a
                        // search. An empty later page stops load-more, which ends paging.
                        if (objLists == null || objLists.size() <= 0) {//无数据情况
                            if (curPage == 1) {
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                isEmpty=true;
                                if (!isSearch)
                                    search_EditText.setVisibility(View.GONE);
                            } else {//加载更多的情况空数据
                                zrcListView.stopLoadMore();
                            }
                            return;
                        } else {//有数据情况
                            if (curPage == 1) {
                                isEmpty=false;
                                if (adapter == null) {
                                    adapter = new MeetFile_Speak_LVAdapter(activity, objLists, sign);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setObjList(objLists);
                                    adapter.notifyDataSetChanged();
                                }
                                // With a total of 45 the first 20 rows turn on load-more, later
                                // pages append 20 and then 5 rows, and a following empty page
                                // stops it.
                                if (bean.getIntAllCount() > 20)
                                    zrcListView.startLoadMore();
                            } else {//加载更多的情况添加数据
                                // Later pages are appended to the adapter's own list; page 1
                                // replaces it.
                                adapter.getObjList().addAll(objLists);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        errorMsg = bean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = getString(R.string.data_error);
                }
                break;
            case 1://征集通知
                prgDialog.closePrgDialog();
                try {
                    AppointNoticeListBean appointNoticeListBean = (AppointNoticeListBean) object;
                    result = appointNoticeListBean.getStrRlt();
                    // Notices are built only on success with at least one entry; an unsuccessful
                    // reply shows no error.
                    if (result.equals("true")) {
                        ArrayList<AppointNoticeListBean.AppointNoticeBean> appointNoticeBean = appointNoticeListBean.getObjList();
                        if (appointNoticeBean != null && appointNoticeBean.size() > 0) {
                            initZjtz(appointNoticeBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = getString(R.string.data_error);
                }
                break;
        }
        // One toast at the end covers the error from either branch.
        if (StringUtils.isNotBlank(errorMsg))
            showToast(errorMsg);
    }

    /**
     * 征集通知
     */
    private void initZjtz(final ArrayList<AppointNoticeListBean.AppointNoticeBean> appointNoticeBean) {
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        for (int i = 0; i < appointNoticeBean.size(); i++) {
            final TextView tvTemp = new TextView(this);
            tvTemp.setGravity(Gravity.CENTER_VERTICAL);
            tvTemp.setTextColor(Color.parseColor("#333333"));
            tvTemp.setTextSize(15);
            tvTemp.setText(appointNoticeBean.get(i).getStrTitle());
            // Returning false cancels the pending draw pass; the listener removes itself, so only
            // the first pass is skipped.
            tvTemp.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    tvTemp.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });

            tvTemp.setLines(2);
            tvTemp.setMaxLines(1);
            tvTemp.setEllipsize(TextUtils.TruncateAt.END);
            // The id equals the list index, and the click handler reads it back to find the
            // notice's URL.
            tvTemp.setId(i);
            container_LinearLayout.addView(tvTemp);
            tvTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    Bundle bundle = new Bundle();
                    bundle.putString("strUrl", Utils.formatFileUrl(activity, appointNoticeBean.get(id).getStrUrl()));
                    bundle.putString("headTitle", "征集通知");
                    showActivity(activity, WebViewActivity.class, bundle);
                }
            });

        }
        // Message what 0 fades a view out and hides it; what 1 fades a view in and shows it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        TextView tv = (TextView) msg.obj;
                        Log.d("tag", "out->" + tv.getId());
                        tv.startAnimation(fade_out);
                        tv.setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        TextView tv = (TextView) msg.obj;
                        Log.d("tag", "in->" + tv.getId());
                        tv.startAnimation(fade_in);
                        tv.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        };

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only clears the flag; the thread exits after its current sleep.
        stopEffect();
    }

    private void stopEffect() {
        runFlag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        startEffect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the rotation position in shared preferences under "indexZjtz".
        GISharedPreUtil.setValue(activity, "indexZjtz", index);
    }

    /**
     * Every onResume starts a new thread; onPause only clears runFlag, so an old thread that is
     * still sleeping checks runFlag and whether it is still the current thread after waking, and
     * exits.
     */
    private void startEffect() {
        runFlag = true;
        effectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (runFlag && effectThread == Thread.currentThread()) {
                    try {
                        // Five-second interval between rotation steps.
                        Thread.sleep(5000);
                        if (runFlag && effectThread == Thread.currentThread() && mHandler != null && container_LinearLayout.getChildCount() > 0) {
                            TextView tvTemp = (TextView) container_LinearLayout.getChildAt(index);
                            // mHandler is created only after the notice views are added, so the
                            // null check above keeps it from being used before then.
                            mHandler.obtainMessage(0, tvTemp).sendToTarget();
                            // With three notices: index 0 hides 0 and shows 1, index 1 hides 1 and
                            // shows 2, index 2 hides 2, wraps to 0 and shows 0.
                            if (index < container_LinearLayout.getChildCount()) {
                                index++;
                                if (index == container_LinearLayout.getChildCount()) {
                                    index = 0;
                                }
                                tvTemp = (TextView) container_LinearLayout.getChildAt(index);
                                mHandler.obtainMessage(1, tvTemp).sendToTarget();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop by clearing runFlag.
                        runFlag = false;
                        e.printStackTrace();
                    }
                }
            }
        });
        effectThread.start();
    }
}
