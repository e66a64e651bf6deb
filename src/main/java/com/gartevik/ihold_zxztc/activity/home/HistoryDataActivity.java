/*
 * Shows a tabbed pager of history data, a year picker covering the current year and the four
 * before it, and a strip of collection notices that rotate one at a time. initDatas requests the
 * notices from NoticeListServlet with strType "4". Only when the intent has extras does it also
 * set up the title, year button, popup, label font and pager. A successful response makes initZjtz
 * add one TextView per notice to the container and create mHandler. A background thread started in
 * each onResume sends mHandler a message every 5 seconds to fade the current notice out and the
 * next one in. onPause stops that thread through runFlag, and index, the position of the current
 * notice, is written to shared preferences when instance state is saved.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.HistoryData_VPAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.AppointNoticeListBean;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class HistoryDataActivity extends BaseActivity {
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    @BindView(id = R.id.tv_label)
    private TextView label_TextView;
    @BindView(id = R.id.ll_container)
    private LinearLayout container_LinearLayout;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    @BindView(id = R.id.btn_spinner, click = true)
    private Button spinner_Button;

    /**
     * Set by startEffect and cleared by onPause or by an interrupt. The rotation thread reads it
     * before sleeping and again after waking.
     */
    private boolean runFlag = true;
    /**
     * Holds the newest rotation thread, so any thread that finds itself replaced here ends its
     * loop.
     */
    private volatile Thread effectThread;
    /**
     * Child position of the notice currently shown. The rotation thread advances it and wraps it
     * to 0, and onSaveInstanceState stores it.
     */
    private int index = 0;
    private Handler mHandler;
    private Animation fade_in;
    private Animation fade_out;
    private int intUserRole;
    private String headTitle;
    private int curPage = 1;
    private int year;
    /**
     * Filled in initDatas with the current year and the four years before it, newest first; for a
     * year Y this gives Y, Y-1, Y-2, Y-3, Y-4. It is the list shown in the year popup.
     */
    public String[] yearArray = new String[5];
    private SimpleCustomPop mQuickCustomPopup;

    public String sessionId;
    public String sessionCode;
    public ArrayList<LoginBean.SessionBean> sessionBeans;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_social_opinions);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object resultObj) {
                doLogic(requestType, resultObj);
            }
        };
        // The notice request is sent before the extras are checked, so notices load even when no
        // extras were passed.
        getListData(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);

            year = Calendar.getInstance().get(Calendar.YEAR);
            // The year is followed by a glyph character, and the button is switched to iconFont so
            // that glyph renders.
            spinner_Button.setText(year + " \ue627");
            spinner_Button.setTypeface(iconFont);
            spinner_Button.setVisibility(View.VISIBLE);
            goto_Button.getLayoutParams().width = 10;
            for (int i = 0; i < 5; i++)
                yearArray[i] = (year - i) + "";
            mQuickCustomPopup = new SimpleCustomPop(activity);
            spinner_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mQuickCustomPopup.anchorView(v).show();
                }
            });

            label_TextView.setTypeface(Typeface.createFromAsset(getAssets(), "FZZCHJW--GB1-0.TTF"));
            HistoryData_VPAdapter historyData_VPAdapter = new HistoryData_VPAdapter(getSupportFragmentManager());
            pager.setAdapter(historyData_VPAdapter);
            indicator.setViewPager(pager);

        }
    }

    private void getListData(boolean isShowDialog) {
        if (isShowDialog)
            prgDialog.showLoadDialog();
        textParamMap = new HashMap<String, String>();
        textParamMap.put("intUserRole", intUserRole + "");
        textParamMap.put("strType", "4");
        // Request type 0 is the only type that doLogic handles.
        doRequestNormal("NoticeListServlet", AppointNoticeListBean.class, 0);
    }

    /**
     * 逻辑处理
     */
    private void doLogic(int requstType, Object resultObj) {
        String errorMsg = null;
        if (requstType == 0) {
            prgDialog.closePrgDialog();
            try {
                final AppointNoticeListBean appointNoticeListBean = (AppointNoticeListBean) resultObj;
                String isSuccess = appointNoticeListBean.getStrRlt();
                // A result other than "true", or an empty list, leaves the container empty and
                // shows no toast. A null strRlt throws here and ends in the catch block, which
                // shows data_error.
                if (isSuccess.equals("true")) {
                    ArrayList<AppointNoticeListBean.AppointNoticeBean> appointNoticeBeans = appointNoticeListBean.getObjList();

                    if (appointNoticeBeans != null && appointNoticeBeans.size() > 0) {
                        //征集通知显示处理
                        initZjtz(appointNoticeBeans);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.data_error);
            }
        }
        if (errorMsg != null) {
            showToast(errorMsg);
        }
    }

    private void initZjtz(final ArrayList<AppointNoticeListBean.AppointNoticeBean> appointNoticeBean) {
        // 设置动画
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // A Handler made with no arguments uses the looper of the thread running this code, so the
        // fades and visibility changes are done on that thread. Message 0 hides the view passed in
        // msg.obj and message 1 shows it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        TextView textView = (TextView) msg.obj;
                        Log.d("tag", "out->" + textView.getId());
                        textView.startAnimation(fade_out);
                        textView.setVisibility(View.GONE);
                        break;
                    case 1:
                        TextView textView1 = (TextView) msg.obj;
                        Log.d("tag", "in->" + textView1.getId());
                        textView1.startAnimation(fade_in);
                        textView1.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        for (int i = 0; i < appointNoticeBean.size(); i++) {
            final TextView tvTemp = new TextView(this);
            tvTemp.setGravity(Gravity.CENTER_VERTICAL);
            tvTemp.setTextColor(Color.parseColor("#333333"));
            tvTemp.setTextSize(15);
            tvTemp.setText(appointNoticeBean.get(i).getStrTitle());
            // The listener removes itself on the first pre-draw and returns false, which cancels
            // only that one drawing pass of the view.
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
            // The view id is set to its list position, from 0 to n-1, so the click handler can map
            // a tapped view back to its notice.
            tvTemp.setId(i);
            // Views are added visible, and the rotation thread's later messages hide and show them
            // one by one.
            container_LinearLayout.addView(tvTemp);
            tvTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local i comes from the view id, not from the loop variable, so it picks
                    // out the notice behind the view that was tapped.
                    int i = v.getId();
                    Bundle bundle = new Bundle();
                    bundle.putString("strUrl", Utils.formatFileUrl(activity, appointNoticeBean.get(i).getStrUrl()));
                    bundle.putString("headTitle",  "征集通知");
                    showActivity(activity, WebViewActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: clearing runFlag lets the current rotation thread exit after its
        // sleep.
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
        // Only the rotation position is saved, and it is written to shared preferences under
        // "indexZjtz" rather than into outState.
        GISharedPreUtil.setValue(activity, "indexZjtz", index);
    }

    /**
     * Each resume starts a new thread. An older one stops on its next check once onPause clears
     * runFlag or a newer thread has replaced it.
     */
    private void startEffect() {
        // runFlag must be set to true before the thread starts, because an earlier onPause may
        // have cleared it.
        runFlag = true;
        effectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (runFlag && effectThread == Thread.currentThread()) {
                    try {
                        // A 5-second pause sets the pace of the rotation, and the flags are
                        // checked again after waking because onPause may have run during the
                        // sleep.
                        Thread.sleep(5000);
                        // The child-count check keeps rotation from starting before notices are
                        // added. mHandler is created before the first notice view is added.
                        if (runFlag && effectThread == Thread.currentThread() && container_LinearLayout.getChildCount() > 0) {
                            // Example with 3 notices and index 2: child 2 is faded out, index
                            // becomes 3, which equals the child count, so it wraps to 0, and child
                            // 0 is faded in.
                            TextView textView = (TextView) container_LinearLayout.getChildAt(index);
                            mHandler.obtainMessage(0, textView).sendToTarget();
                            if (index < container_LinearLayout.getChildCount()) {
                                index++;
                                if (index == container_LinearLayout.getChildCount())
                                    index = 0;
                                TextView textView1 = (TextView) container_LinearLayout.getChildAt(index);
                                mHandler.obtainMessage(1, textView1).sendToTarget();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop by clearing the shared flag, which also stops
                        // any other thread that reads runFlag.
                        runFlag = false;
                        e.printStackTrace();
                    }
                }
            }
        });
        effectThread.start();
    }

    /*简版*/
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
            listView.setAdapter(new SessionCode_LVAdapter(activity, yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The items are the numeric year strings from yearArray, so parsing each one
                    // gives back the chosen year.
                    year =    Integer.parseInt(parent.getItemAtPosition(position).toString());
                    spinner_Button.setText(year + " \ue627");
                    // Choosing a year updates the button text and resets curPage to 1, then closes
                    // the popup.
                    curPage = 1;
                    SimpleCustomPop.this.dismiss();
                }
            });
        }
    }
}
