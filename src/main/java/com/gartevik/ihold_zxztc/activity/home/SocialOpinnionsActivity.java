/*
 * Shows a rotating set of notice titles above a tabbed pager with a year picker. initDatas
 * requests the notice list, and doLogic hands a successful result to initZjtz, which adds one
 * TextView per notice and builds the handler that fades views out and in. startEffect runs from
 * onResume and starts a background thread. Every 5 seconds that thread posts an out message for
 * the view at index and an in message for the next one. onPause clears runFlag to end it, and the
 * year button opens SimpleCustomPop, which writes the picked year back into year and the button
 * label.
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
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SocialOpinions_VPAdapter;
import com.gartevik.ihold_zxztc.bean.AppointNoticeListBean;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * ClassName:SocialOpinnionsActivity
 */
public class SocialOpinnionsActivity extends BaseActivity {

    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    @BindView(id = R.id.tv_label)
    private TextView label_TextView;
    @BindView(id = R.id.ll_container)
    private LinearLayout container_LinearLayout;
    @BindView(click = true, id = R.id.btn_spinner)
    private Button spinner_Button;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;

    /**
     * Selected year: the current calendar year at first, -1 when isHF is set, then whatever is
     * picked in the popup.
     */
    private int year;
    public String sessionCode, sessionId;
    /**
     * Filled in initDatas with the current year followed by the four years before it.
     */
    public String[] yearArray = new String[5];//年度数组
    public ArrayList<LoginBean.SessionBean> sessionBeans;

    /**
     * Shared by the UI thread and the rotation thread; onPause clears it and startEffect sets it
     * again.
     */
    private boolean runFlag = true;
    /**
     * Volatile so a running rotation thread sees when a newer one replaces it; each thread
     * compares itself with this field to decide whether to keep going.
     */
    private volatile Thread effectThread;
    private Handler mHandler;
    /**
     * Position in container_LinearLayout of the notice view shown last; the rotation thread
     * advances it and wraps it to 0, and onSaveInstanceState stores it.
     */
    private int index = 0;
    private Animation fade_in;
    private Animation fade_out;

    private int curPage = 1;
    private String headTitle;
    private SimpleCustomPop mQuickCustomPopup;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_social_opinions);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int url, Object result) {
                doLogic(url, result);
            }
        };
        // The request is sent before the extras are read, so notices load even when no bundle was
        // passed.
        getListData(true);//获取征集通知数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            year = Calendar.getInstance().get(Calendar.YEAR);
            // The character after the year is a glyph from iconFont, which the next line applies
            // to the button.
            spinner_Button.setText(year + " \ue627");
            spinner_Button.setTypeface(iconFont);
            spinner_Button.setVisibility(View.VISIBLE);
            goto_Button.getLayoutParams().width = 10;
            // Example: if the current year is Y, the array becomes Y, Y-1, Y-2, Y-3, Y-4.
            for (int i = 0; i < yearArray.length; i++) {
                yearArray[i] = "" + (year - i);
            }
            // This runs after the array is filled, so the popup still lists five years while year
            // holds -1 until the user picks one.
            if (isHF) {
                year = -1;
            }
            // The popup, the year listener and the pager adapter are only set up when extras are
            // present.
            mQuickCustomPopup = new SimpleCustomPop(activity);
            spinner_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mQuickCustomPopup.anchorView(v).show();
                }
            });
            label_TextView.setTypeface(Typeface.createFromAsset(getAssets(), "FZZCHJW--GB1-0.TTF"));
            SocialOpinions_VPAdapter adapter = new SocialOpinions_VPAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);
        }
    }

    private void getListData(boolean isRef) {
        if (isRef)
            prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strType", "30");
        textParamMap.put("intPageSize", "20");
        // The key "strType" is put twice, and the later put replaces the earlier value, so the
        // request carries strType 1 and intPageSize 20; request id 0 routes the response to the
        // url == 0 branch of doLogic.
        textParamMap.put("strType", "1");
        doRequestNormal("NoticeListServlet", AppointNoticeListBean.class, 0);
    }

    private void doLogic(int url, Object result) {
        String errorMsg = null;
        if (url == 0) {//加载 征集通知的数据
            // The dialog is closed whatever the outcome. A strRlt other than "true", or an empty
            // list, leaves the container empty with no message, while an exception such as a
            // failed cast or a null strRlt shows data_error.
            prgDialog.closePrgDialog();
            try {
                AppointNoticeListBean bean = (AppointNoticeListBean) result;
                if (bean.getStrRlt().equals("true")) {
                    final ArrayList<AppointNoticeListBean.AppointNoticeBean> data = bean.getObjList();
                    if (data != null && data.size() > 0)
                        initZjtz(data);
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

    /**
     * description:初始化征集通知视图
     */
    private void initZjtz(final ArrayList<AppointNoticeListBean.AppointNoticeBean> data) {
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // Each notice's TextView gets its list position as view id, so the click listener can use
        // v.getId() to find the matching bean in data.
        for (int i = 0; i < data.size(); i++) {
            final TextView tvTemp;
            tvTemp = new TextView(this);
            tvTemp.setGravity(Gravity.CENTER_VERTICAL);
            tvTemp.setTextColor(Color.parseColor("#333333"));
            tvTemp.setTextSize(15);
            tvTemp.setText(data.get(i).getStrTitle());
            ViewTreeObserver vto = tvTemp.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver obs = tvTemp.getViewTreeObserver();
                    obs.removeOnPreDrawListener(this);
                    return false;
                }

            });
            tvTemp.setLines(2);
            tvTemp.setMaxLines(1);
            tvTemp.setEllipsize(TextUtils.TruncateAt.END);
            tvTemp.setId(i);
            container_LinearLayout.addView(tvTemp);
            tvTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    Bundle b = new Bundle();
                    // The notice URL goes through Utils.formatFileUrl before WebViewActivity is
                    // opened with it.
                    b.putString("strUrl", Utils.formatFileUrl(activity, data.get(id).getStrUrl()));
                    b.putString("headTitle", "\u5f81\u96c6\u901a\u77e5");
                    showActivity(activity, WebViewActivity.class, b);
                }
            });
        }

        // The handler only exists after the first successful load, so until then the rotation
        // thread skips its work. View changes run on the handler's thread: what 0 fades a view out
        // and hides it, what 1 fades a view in and shows it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        TextView out = (TextView) msg.obj;
                        Log.d("tag", "out->" + out.getId());
                        out.startAnimation(fade_out);
                        out.setVisibility(View.GONE);
                        break;
                    case 1:
                        TextView in = (TextView) msg.obj;
                        Log.d("tag", "in->" + in.getId());
                        in.startAnimation(fade_in);
                        in.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the flag is cleared; the thread leaves its loop once its current 5-second sleep
        // ends.
        stopEffect();
    }

    private void stopEffect() {
        runFlag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new rotation thread. The earlier one stops once it is no longer
        // the current rotation thread.
        startEffect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is written to shared preferences under "indexZjtz"; nothing in this
        // activity reads it back.
        GISharedPreUtil.setValue(activity, "indexZjtz", index);
    }

    private void startEffect() {
        runFlag = true;
        effectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when runFlag is cleared or when a later startEffect has put a
                // different thread into effectThread.
                while (runFlag && effectThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(5000);
                        // These conditions are checked again after the sleep, because onPause or a
                        // new startEffect may have happened during it.
                        if (runFlag && effectThread == Thread.currentThread() && mHandler != null
                                && container_LinearLayout.getChildCount() > 0) {
                            TextView out = (TextView) container_LinearLayout.getChildAt(index);
                            mHandler.obtainMessage(0, out).sendToTarget();
                            // Example with 3 children and index 2: child 2 is sent out, index
                            // becomes 3, which equals the count and wraps to 0, and child 0 is
                            // sent in.
                            if (index < container_LinearLayout.getChildCount()) {
                                index++;
                                if (index == container_LinearLayout.getChildCount()) {
                                    index = 0;
                                }
                                TextView in = (TextView) container_LinearLayout.getChildAt(index);
                                mHandler.obtainMessage(1, in).sendToTarget();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends this loop and also clears the shared flag.
                        runFlag = false;
                        e.printStackTrace();
                    }
                }
            }
        });
        effectThread.start();
    }

    /**
     * Popup listing yearArray; one instance is created in initDatas and reused each time the year
     * button is tapped.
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
            // A fresh adapter over yearArray is set each time before the popup is shown.
            listView.setAdapter(new SessionCode_LVAdapter(activity, yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked item's text is parsed back to an int, and curPage goes back to 1;
                    // nothing in this class reloads the pager after a pick.
                    year = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    spinner_Button.setText(year + " \ue627");
                    curPage = 1;
                    dismiss();
                }
            });
        }
    }

}
