/*
 * Builds and drives the home screen. It shows a grid of function menus and a pull-to-refresh list
 * whose header holds a banner, auto-scrolling work messages, a radar chart and news. initDatas
 * reads the login bean from the parent activity's intent, builds the menu and calls getIndexData.
 * Server replies reach doLogic, which uses the request id to choose a branch: 0 is a role-switch
 * login, anything else is index data. A role switch comes from a broadcast or the popup and goes
 * through doLogin, then a fresh index fetch. objList is the shared menu list, and
 * MyGridListener.open turns a menu type code into a screen.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIDensityUtil;
import com.gavin.giframe.utils.GIExitUtil;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIPhoneUtils;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.MainActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.communication.ChatMeetingListActivity;
import com.gartevik.ihold_zxztc.activity.communication.CommunicationActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.ActMtManagerActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesListActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.PlenaryMeetingActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.SlscActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.ZXContactListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalHandleListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalManagementActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaMainActivity;
import com.gartevik.ihold_zxztc.adapter.Home_GVAdapter;
import com.gartevik.ihold_zxztc.adapter.NewsAdapter;
import com.gartevik.ihold_zxztc.adapter.ScrollListviewAdapter;
import com.gartevik.ihold_zxztc.bean.InfoListBean;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.MyGridview;
import com.gartevik.ihold_zxztc.view.NetworkImageHolderView;
import com.gartevik.ihold_zxztc.view.RadarView;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.umeng.message.UTrack;
import com.zrc.widget.ZrcListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {
    /**
     * Replaced with a new adapter on every menu rebuild (initRoleData, addHeadView,
     * showGridViewListInfo with 0), never refreshed in place.
     */
    private Home_GVAdapter grid_homeAdapter;
    private ScrollListviewAdapter scrollListviewAdapter;
    //控件
    private ConvenientBanner convenientBanner;
    /**
     * Hosts the header built in addHeadView; the header-only fields below stay null until that
     * method runs.
     */
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    /**
     * Assigned only from the inflated header in addHeadView; it shows the work messages that
     * TimeTaskScroll scrolls.
     */
    private ListView scroll_listview;
    private LinearLayout msg_LinearLayout;
    @BindView(id = R.id.ll_search)
    private LinearLayout search_LinearLayout;
    /**
     * Bound from the activity layout, then reassigned in addHeadView to the header's own
     * ll_container view.
     */
    @BindView(id = R.id.ll_container)
    private LinearLayout container_LinearLayout;
    private LinearLayout news_LinearLayout;
    private MyGridview home_GridView;
    @BindView(id = R.id.rl_head)
    private RelativeLayout head_RelativeLayout;
    @BindView(id = R.id.et_search, click = true)
    private ClearEditText search_EditText;
    @BindView(id = R.id.tv_camera, click = true)
    private TextView camera_TextView;
    /**
     * A TextView, despite its name; doLogic fills it with the HTML rank text from strRankShow.
     */
    private TextView details_WebView;
    private LinearLayout radarInfo_LinearLayout;
    private RadarView radarView;
    private TextView msg_right_TextView, more_TextView;
    private Animation fade_in, fade_out;
    /**
     * Source of the role, the menu list and the session codes; MyGridListener reads it at click
     * time, so it must hold the current login after a role switch.
     */
    private LoginBean loginBean;
    /**
     * The parent activity, cast in initDatas; initRoleData clears its refresh flag.
     */
    private MainActivity mainActivity;
    //图片轮播
    private ArrayList<InfoListBean.ObjInfo> objImageList;
    //工作消息
    private ArrayList<InfoListBean.ObjInfo> workMsgList;
    /**
     * Current menu list shared by the grid, the count update in doLogic and showGridViewListInfo;
     * it may contain the synthetic "更多" entry (type "100") at index 7.
     */
    private List<LoginBean.HomeMenuBean> objList;
    private String strMessage, username;
    private boolean isRefresh = false;
    /**
     * Role from the latest login: 0 to 3 add the list header, 0 also shows the camera button and
     * the "更多" menu entry.
     */
    private int intUserRole;
    private SimpleCustomPop mQuickCustomPopup;//切换角色弹窗
    /**
     * Drives work-message auto-scroll; doLogic creates it only when there are more than two
     * messages, and every re-fetch cancels it first.
     */
    private Timer timer;//定时器
    //新闻资讯
    private ArrayList<InfoListBean.ObjInfo> newsList;
    private NewsAdapter adapter;
    //履职测评
    private ArrayList<InfoListBean.ObjInfo> radarList;
    private ArrayList<LoginBean.HomeMenuBean> functionChangeList;
    //下拉刷新
    private ZrcListViewUtil zrcListViewUtil;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is used by both the camera launch in onClick and the "更多" screen opened
        // by MyGridListener.open, so a successful return from either rebuilds the grid from the
        // saved order.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Rebuilding only happens when a non-blank "strTypes" value has been saved; otherwise
            // the current grid stays as is.
            if (requestCode == 0) {
                String strTypes = GISharedPreUtil.getString(activity, "strTypes");
                if (GIStringUtil.isNotBlank(strTypes)) {
                    showGridViewListInfo(strTypes, 0);
                }
            }
        }
    }

    /**
     * Reorders the menu to a saved order. siginT 0 rebuilds the visible grid right away; siginT 1
     * only replaces objList, for use before initRoleData builds the grid.
     */
    private void showGridViewListInfo(String strTypes, int siginT) {
        // strTypes is a bracketed list string such as "[01, 05, 03]". Removing the first and last
        // characters and splitting on ", " gives ["01", "05", "03"]. The string must be at least
        // two characters long, or substring throws.
        strTypes = strTypes.substring(1, strTypes.length() - 1);
        List<String> typeList = Arrays.asList(strTypes.split(", "));
        functionChangeList = new ArrayList<>();
        // Output follows the saved order, not objList's order. Each saved code takes the first
        // menu item with that type, and codes missing from objList are dropped. For example, with
        // saved "[05, 01]" and a menu of 01, 03, 05, the result is 05, 01.
        for (int i = 0; i < typeList.size(); i++) {
            String strType = typeList.get(i);
            for (int j = 0; j < objList.size(); j++) {
                if (strType.equals(objList.get(j).getStrType())) {
                    functionChangeList.add(objList.get(j));
                    break;
                }
            }
        }
        // Synthetic entry for the "更多" screen; type "100" is what MyGridListener.open matches to
        // open MoreFunctionsActivity.
        LoginBean.HomeMenuBean homeMenuBean = new LoginBean.HomeMenuBean();
        homeMenuBean.setStrName("更多");
        homeMenuBean.setStrType("100");
        if (siginT == 0) {
            // The entry is only inserted when more than 8 functions remain. With 10 functions it
            // lands at index 7, giving 7 functions, then "更多", then the other 3.
            if (functionChangeList.size() > 8)
                functionChangeList.add(7, homeMenuBean);
            objList = functionChangeList;//首页数据刷新时按保存的顺序重建
            grid_homeAdapter = new Home_GVAdapter(activity, functionChangeList);
            home_GridView.setAdapter(grid_homeAdapter);
        } else if (siginT == 1) {
            if (functionChangeList != null) {
                objList = functionChangeList;
            }
            if (objList.size() > 8)
                objList.add(7, homeMenuBean);
        }
    }

    //收到角色切换广播后重新登录
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when the broadcast carries no role; it is passed on to doLogin
            // unchanged.
            int intUserRole = intent.getIntExtra("intUserRole", -1);
            doLogin(intUserRole);
        }
    };

    //监听返回键 退出app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app through GIExitUtil rather than finishing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GIExitUtil.create().exit(activity);
        }
        // Returning true for every key consumes all key events, not only Back, so none reach the
        // default handling.
        return true;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initDatas() {
        // The order below matters: requestCallBack must be set before getIndexData fires, and
        // objList must be read from the bundle before initRoleData builds the grid.
        super.initDatas();
        // One specific package name shows the head bar and hides the search bar; every other
        // package does the opposite.
        if (getPackageName().equals("com.gartevik.zxztc_xgszx")) {
            head_RelativeLayout.setVisibility(View.VISIBLE);
            search_LinearLayout.setVisibility(View.GONE);
        } else {
            head_RelativeLayout.setVisibility(View.GONE);
            search_LinearLayout.setVisibility(View.VISIBLE);
        }
        mQuickCustomPopup = new SimpleCustomPop(activity);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        camera_TextView.setTypeface(iconFont);
        // Assumes this activity is hosted inside MainActivity; the cast throws for any other
        // parent.
        mainActivity = (MainActivity) activity.getParent();

        //zrcListview
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);

        // Every request made from this screen reports back here; doLogic tells login replies (0)
        // from index replies (-1) by the request id.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int request, Object result) {
                doLogic(request, result);
            }
        };
        // The login bean is read from the parent's intent, because the parent activity is the one
        // started with it.
        Intent intent = getParent().getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, no role, menu or header is set up, yet the index request below still
        // goes out.
        if (bundle != null) {
            loginBean = (LoginBean) bundle.getSerializable("loginBean");
            intUserRole = loginBean.getIntUserRole();
            objList = loginBean.getObjList();
            String strTypes = GISharedPreUtil.getString(activity, "strTypes");
            // Only role 0 gets the camera button and the menu reordering. A saved order is applied
            // with siginT 1 because the grid is built just after, in initRoleData.
            if (intUserRole == 0) {
                camera_TextView.setVisibility(View.VISIBLE);
                if (GIStringUtil.isNotBlank(strTypes)) {
                    showGridViewListInfo(strTypes, 1);
                } else {
                    // Without a saved order, "更多" goes to index 7 once there are more than 8 menu
                    // items, matching showGridViewListInfo.
                    if (objList.size() > 8) {
                        LoginBean.HomeMenuBean homeMenuBean = new LoginBean.HomeMenuBean();
                        homeMenuBean.setStrName("更多");
                        homeMenuBean.setStrType("100");
                        objList.add(7, homeMenuBean);
                    }
                }
            } else {
                camera_TextView.setVisibility(View.GONE);
            }
            // Adds the list header once for roles 0 to 3 and attaches the menu grid.
            initRoleData();
        }
        getIndexData();
        //未勾选不再提醒且身份大于1时弹出角色切换框
        boolean isCheck = GISharedPreUtil.getBoolean(activity, "Checked");
        int role = GISharedPreUtil.getInt(activity, "intIdentity");
        if (!isCheck && role > 1) {
            showMyDialog();
        }

        // Role-change broadcasts call doLogin. The receiver is unregistered in onDestroy, so the
        // two calls must stay paired.
        IntentFilter filter = new IntentFilter("com.gartevik.ihold_zxztc.role_change");
        registerReceiver(receiver, filter);
    }

    private void showMyDialog() {
        // Anchored below the search box with a small offset, with no show or dismiss animation and
        // a dimmed background; SimpleCustomPop supplies the content.
        mQuickCustomPopup.showAnim(null)
                .dismissAnim(null)
                .anchorView(search_EditText)
                .offset(-5, 20f)
                .dimEnabled(true)
                .gravity(Gravity.BOTTOM)
                .show(); //显示QuickCustom.
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.et_search://搜索
                showActivity(activity, SearchActivity.class);
                break;
            // Opened with request code 0, so a successful return is handled by onActivityResult
            // and may reorder the grid.
            case R.id.tv_camera://随手拍
                bundle.putString("headTitle", "随手拍");
                showActivity(activity, TakePicturesActivity.class, bundle, 0);
                break;
        }
    }

    private void initRoleData() {
        // The header check keeps the header from being added twice, since this method runs after
        // every login and every index reply.
        if (intUserRole == 0 || intUserRole == 1 || intUserRole == 2 || intUserRole == 3) {
            zrcListView.setVisibility(View.VISIBLE);
            if (zrcListView.getHeaderViewsCount() == 0) {
                addHeadView();
            }
        }
        // Always a new adapter over the current objList, so the counts and order from the latest
        // reply or login show up.
        grid_homeAdapter = new Home_GVAdapter(activity, objList);
        home_GridView.setAdapter(grid_homeAdapter);
        // Clears the parent's refresh flag once the menu has been rebuilt.
        if (mainActivity.isRefresh()) {
            mainActivity.setRefresh(false);
        }
    }

    //请求数据
    private void getIndexData() {
        // The dialog opened here is closed at the start of doLogic; request id -1 sends the reply
        // to doLogic's default branch.
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        // The role goes as a string; the server replies with the banner, messages, radar data and
        // news for that role.
        textParamMap.put("intUserRole", intUserRole + "");
        doRequestNormal("IndexDataServlet", InfoListBean.class, -1);
    }

    //切换角色登录
    private void doLogin(int intUserRole) {
        // The login only goes out after READ_PHONE_STATE is granted; denying or closing the prompt
        // just logs, and the role stays as it was.
        GILogUtil.log_i("此时的角色权限值是多少" + intUserRole);
        HiPermission.create(activity).checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
            @Override
            public void onClose() {
                GILogUtil.log_e("onClose");
            }

            @Override
            public void onFinish() {
                GILogUtil.log_e("onFinish");
            }

            @Override
            public void onDeny(String permission, int position) {
                GILogUtil.log_e("onDeny");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                GILogUtil.log_e("onGuarantee");
                prgDialog.showLoadDialog();
                textParamMap = new HashMap<>();
                // The device code comes from a preference stored elsewhere; intChange and
                // intIdentity are fixed values sent with every role switch.
                textParamMap.put("strUdid", GISharedPreUtil.getString(activity, "deviceCode"));
                textParamMap.put("strVersion", String.valueOf(GIPhoneUtils.getAppVersionCode(activity)));
                textParamMap.put("intUserRole", intUserRole + "");
                textParamMap.put("intChange", "1");
                textParamMap.put("intIdentity", "2");
                // Request id 0 sends the reply to the role-switch branch of doLogic.
                doRequestNormal("AuthServlet", LoginBean.class, 0);
            }
        });

    }


    //解析信息
    private void doLogic(int type, Object result) {
        // Runs for every reply, so the progress dialog closes on success and on failure alike.
        prgDialog.closePrgDialog();
        // Stays null on success; any non-null value ends as one toast after the switch.
        String errorInfo = null;
        switch (type) {
            case 0://切换角色
                prgDialog.closePrgDialog();
                try {
                    loginBean = (LoginBean) result;
                    // A reply without a result field throws here, and the catch turns that into
                    // the generic data error.
                    if (loginBean.getStrRlt().equals("true")) {
                        username = loginBean.getStrName();
                        // The push alias is registered only when strUseYouMeng is "0"; the
                        // callback only logs the outcome.
                        if (GIStringUtil.isNotBlank(strUseYouMeng) && strUseYouMeng.equals("0")) {
                            mPushAgent.addAlias(username, "username", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    GILogUtil.log_i("addAliasisSuccess==" + isSuccess + "\nmessage==" + message);
                                }
                            });
                        }
                        //用登录返回的token连接融云
                        RongIM.connect(loginBean.getStrToken(), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {

                            }

                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                        String strSid = loginBean.getStrSid();
                        String strUserName = loginBean.getStrName();
                        // These preference values are what other screens read as the current
                        // session, so they must be written before the menu-change broadcast goes
                        // out.
                        GISharedPreUtil.setValue(activity, "strUserId", loginBean.getStrUserId());
                        GISharedPreUtil.setValue(activity, "strSid", strSid);
                        GISharedPreUtil.setValue(activity, "strPubUnitId", loginBean.getStrPubUnitId());
                        GISharedPreUtil.setValue(activity, "intUserRole", loginBean.getIntUserRole());
                        GISharedPreUtil.setValue(activity, "strUnitId", loginBean.getStrUnitId());
                        GISharedPreUtil.setValue(activity, "strDuty", loginBean.getStrDuty());
                        intUserRole = loginBean.getIntUserRole();
                        //切换成功后发送广播更新页面
                        Intent intent = new Intent("com.gartevik.ihold_zxztc.menu_change");
                        intent.putExtra("intUserRole", intUserRole);
                        sendBroadcast(intent);

                        // Same "更多" rule as initDatas, but the saved menu order is not applied
                        // after a switch.
                        objList = loginBean.getObjList();
                        if (intUserRole == 0) {
                            camera_TextView.setVisibility(View.VISIBLE);
                            if (objList.size() > 8) {
                                LoginBean.HomeMenuBean homeMenuBean = new LoginBean.HomeMenuBean();
                                homeMenuBean.setStrName("更多");
                                homeMenuBean.setStrType("100");
                                objList.add(7, homeMenuBean);
                            }
                        } else {
                            camera_TextView.setVisibility(View.GONE);
                        }
                        initRoleData();
                        // Cancelled before the re-fetch, since the index reply may create a fresh
                        // timer; without this, two timers would scroll the list.
                        if (timer != null) {
                            timer.cancel();
                        }
                        getIndexData();
                    } else {
                        errorInfo = loginBean.getStrError();
                    }
                } catch (Exception e) {
                    // Any cast failure or null in the reply falls through to the generic
                    // data-error toast.
                    e.printStackTrace();
                    errorInfo = getString(R.string.data_error);
                }
                break;
            default://解析首页数据
                // Index reply from getIndexData, sent by initDatas, a role switch, pull-to-refresh
                // or load-more.
                try {
                    InfoListBean infoListBean = (InfoListBean) result;
                    String strRlt = infoListBean.getStrRlt();
                    if (strRlt != null && strRlt.equals("true")) {
                        // Both counts are saved in preferences and also shown on the grid through
                        // the menu items.
                        GISharedPreUtil.setValue(activity, "intMeetCount", infoListBean.getIntMeetCount());
                        GISharedPreUtil.setValue(activity, "intEventCount", infoListBean.getIntEventCount());
                        List<LoginBean.HomeMenuBean> meetEventList = new ArrayList<>();
                        // Badge counts go by type code: "03" gets the meeting count, "05" the
                        // event count, and every other item is reset to 0, so no old badge stays.
                        // The items are the same objects, put into a new list.
                        for (int i = 0; i < objList.size(); i++) {
                            LoginBean.HomeMenuBean menuBean = objList.get(i);
                            if (menuBean.getStrType().equals("03")) {
                                menuBean.setIntCount(infoListBean.getIntMeetCount());
                            } else if (menuBean.getStrType().equals("05")) {
                                menuBean.setIntCount(infoListBean.getIntEventCount());
                            } else {
                                menuBean.setIntCount(0);
                            }
                            meetEventList.add(menuBean);
                        }
                        objList = meetEventList;
                        initRoleData();
                        // 工作消息
                        workMsgList = infoListBean.getWorkMsgList();
                        // The work-message block shows only when there is at least one message.
                        if (workMsgList != null && workMsgList.size() > 0) {
                            msg_LinearLayout.setVisibility(View.VISIBLE);
                            scrollListviewAdapter = new ScrollListviewAdapter(activity, workMsgList);
                            scroll_listview.setAdapter(scrollListviewAdapter);
                            // measure(0, 0) measures with no size limit, so the list reports its
                            // own wanted height before layout.
                            scroll_listview.measure(0, 0);
                            int scrollHeight = 0;
                            // The minimum height is the measured height for one message and twice
                            // that for two or more.
                            if (workMsgList.size() == 1) {
                                scrollHeight = scroll_listview.getMeasuredHeight();
                                scroll_listview.setMinimumHeight(scrollHeight);
                            } else {
                                scrollHeight = scroll_listview.getMeasuredHeight() * 2;
                                scroll_listview.setMinimumHeight(scrollHeight);
                            }
                            // Auto-scroll only starts with more than two messages: first tick
                            // after 100 ms, then every 5000 ms.
                            if (workMsgList.size() > 2) {
                                timer = new Timer();
                                timer.schedule(new TimeTaskScroll(HomeActivity.this, scroll_listview), 100, 5000);
                            }
                        } else {
                            msg_LinearLayout.setVisibility(View.GONE);
                            // Checking timer first avoids clearing the adapter on a first load
                            // that had no messages.
                            if (timer != null) {
                                scrollListviewAdapter.setObjList(new ArrayList<InfoListBean.ObjInfo>());
                                scrollListviewAdapter.notifyDataSetChanged();
                                timer.cancel();
                            }
                        }
                        //履职测评
                        radarList = infoListBean.getRadarList();
                        strMessage = infoListBean.getStrRankShow();
                        details_WebView.setText(Utils.showHtmlInfo(strMessage));
                        // Reads radarList, which must be assigned before this call.
                        initRadar();

                        //轮播图
                        objImageList = infoListBean.getBannerNewsList();
                        //新闻资讯
                        newsList = infoListBean.getNewsInfoList();
                        // Both outcomes end the pull-to-refresh and load-more states, since either
                        // gesture can start this request.
                        if (newsList != null && newsList.size() > 0) {
                            news_LinearLayout.setVisibility(View.VISIBLE);
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            // The first reply creates and attaches the adapter; later replies swap
                            // in the new list and notify.
                            if (adapter == null) {
                                adapter = new NewsAdapter(activity, newsList);
                                adapter.setObjList(newsList);
                                zrcListView.setAdapter(adapter);
                            } else {
                                adapter.setObjList(newsList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            news_LinearLayout.setVisibility(View.GONE);
                            zrcListView.setRefreshSuccess();
                            zrcListView.stopLoadMore();
                            // An empty adapter is attached, so the list shows only the header.
                            adapter = new NewsAdapter(activity, new ArrayList<InfoListBean.ObjInfo>());
                            zrcListView.setAdapter(adapter);
                        }
                        //轮播图图片及标题
                        ArrayList<String> imagesPath = new ArrayList<>();
                        ArrayList<String> title = new ArrayList<>();
                        // Image URLs pass through Utils.formatFileUrl before loading; titles are
                        // added in the same loop, so they stay index-aligned with the images.
                        if (objImageList != null && objImageList.size() > 0) {
                            for (int i = 0; i < objImageList.size(); i++) {
                                InfoListBean.ObjInfo objInfo = objImageList.get(i);
                                String imagePath = objInfo.getStrImagePath();
                                imagesPath.add(Utils.formatFileUrl(activity, imagePath));
                                title.add(objInfo.getStrTitle());
                            }
                            //图片轮播
                            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                        @Override
                                        public NetworkImageHolderView createHolder() {
                                            return new NetworkImageHolderView();
                                        }
                                    }, imagesPath)
                                    //设置指示器的方向
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                                    //自动翻页
                                    .startTurning(3000)
                                            //设置两个点图片作为翻页指示器
                                    .setPageIndicator(new int[]{R.drawable.shape_dot_normal, R.drawable.shape_dot_checked})
                                    .setImageTitle(title);
                        }
                    } else {
                        errorInfo = infoListBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GILogUtil.log_e(e.getMessage());
                    errorInfo = getString(R.string.data_error);
                }
                break;

        }
        // At most one toast per reply, taken from the server's error text or the generic data
        // error.
        if (errorInfo != null) {
            showToast(errorInfo);
        }
    }

    @Override
    public void setListeners() {
        // The views used below are assigned only in addHeadView, so the header must already exist
        // when this runs.
        super.setListeners();
        // Any message row opens the message notice list; the tapped position is not used.
        scroll_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "消息通知");
                showActivity(activity, MsgNoticeActivity.class, bundle);
            }
        });
        //首页轮播图监听
        convenientBanner.setOnItemClickListener(onItemClickListener);
        // Replaces the listener set in addHeadView with an equal one.
        home_GridView.setOnItemClickListener(new MyGridListener(this));
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // Each news row carries its own URL, which is opened in the web view.
                InfoListBean.ObjInfo objInfo = (InfoListBean.ObjInfo) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "新闻资讯");
                bundle.putString("strUrl", objInfo.getStrUrl());
                showActivity(activity, WebViewActivity.class, bundle);
            }
        });
        // Pull-to-refresh and load-more both re-fetch the whole index; there is no paging, and the
        // timer is cancelled so the reply can start a new one.
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                isRefresh = true;
                if (timer != null) {
                    timer.cancel();
                }
                getIndexData();
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                isRefresh = true;
                if (timer != null) {
                    timer.cancel();
                }
                getIndexData();
            }
        });
    }

    //轮播图点击事件
    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Guards against banner positions outside the current image list, including a click
            // before any data has arrived.
            if (objImageList == null || position < 0 || position >= objImageList.size()) {
                return;
            }
            InfoListBean.ObjInfo objInfo = objImageList.get(position);
            String strUrl = objInfo.getStrUrl();
            // Same URL formatting as the banner images, applied before the page opens.
            strUrl = Utils.formatFileUrl(activity, strUrl);
            Bundle bundle = new Bundle();
            bundle.putString("strUrl", strUrl);
            bundle.putString("headTitle", "资讯");
            showActivity(activity, WebViewActivity.class, bundle);
        }
    };
    //更多新闻资讯
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the full news list from the header's more link.
            showActivity(activity, NewsActivity.class);
        }
    };

    //添加head
    private void addHeadView() {
        // Inflated without a parent and added to the list as a header at the end; every
        // header-only field gets its value here.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_head_wy, null);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        convenientBanner.setOnItemClickListener(onItemClickListener);
        container_LinearLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        news_LinearLayout = (LinearLayout) view.findViewById(R.id.ll_news);
        scroll_listview = (ListView) view.findViewById(R.id.scroll_listview);//工作轮播列表
        home_GridView = (MyGridview) view.findViewById(R.id.gv_home);//功能列表
        // The grid gets an adapter and click listener right away, so it works before the first
        // index reply.
        grid_homeAdapter = new Home_GVAdapter(activity, objList);
        home_GridView.setAdapter(grid_homeAdapter);
        home_GridView.setOnItemClickListener(new MyGridListener(this));  //功能列表监听
        msg_LinearLayout = (LinearLayout) view.findViewById(R.id.ll_msg);//工作消息
        // Measured only to log the message block's height; the value is not used elsewhere.
        msg_LinearLayout.measure(0, 0);
        GILogUtil.log_i("hhhhhhhhhhhhhhhhhhhhhhh" + msg_LinearLayout.getMeasuredHeight());
        radarInfo_LinearLayout = (LinearLayout) view.findViewById(R.id.ll_radar_info);//雷达图

        radarView = (RadarView) view.findViewById(R.id.rv_view);//雷达图

        details_WebView = (TextView) view.findViewById(R.id.tv_details);//测评详情

        msg_right_TextView = (TextView) view.findViewById(R.id.tv_msg_right);//工作消息右侧图标
        more_TextView = (TextView) view.findViewById(R.id.tv_more);
        msg_right_TextView.setTypeface(iconFont);
        more_TextView.setTypeface(iconFont);
        // Icon-font glyphs need iconFont as the typeface, set just above, to draw.
        msg_right_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>&#xe7d1;</font>"));
        more_TextView.setText(Utils.showHtmlInfo("<font color=#a8a8a8>更多</font><font color=#a8a8a8>&#xe7d1;</font>"));

        // Opens NewsActivity through onClickListener.
        more_TextView.setOnClickListener(onClickListener);
        zrcListView.addHeaderView(view);
    }


    //初始化雷达
    private void initRadar() {
        // The radar only shows when the strUseMemberExam setting is "1" and the reply has radar
        // items; otherwise the block is hidden.
        if (strUseMemberExam.equals("1")) {
            if (radarList != null && radarList.size() > 0) {
                String[] titles = new String[radarList.size()];
                ArrayList<Double> data = new ArrayList<>();
                // Titles and values are filled index by index from radarList, so each axis label
                // matches its score.
                for (int i = 0; i < radarList.size(); i++) {
                    titles[i] = radarList.get(i).getStrTypeName();
                    data.add(Double.valueOf(radarList.get(i).getIntScoreRatio()));
                }
                radarInfo_LinearLayout.setVisibility(View.VISIBLE);
                radarView.setTitles(titles);
                radarView.setData(data);
                // Score ratios are drawn against a maximum of 1, so values are expected as
                // fractions of the full score.
                radarView.setMaxValue(1f);
                radarView.setValuePaintColor(Color.parseColor("#ef4b39"));   // 数据的画笔颜色
                radarView.setStrokeWidth(3);// 设置网状图多边形、直线宽度
                radarView.setMainPaintColor(Color.parseColor("#919191"));    // 雷达图主画笔的颜色
                radarView.setTextPaintColor(Color.parseColor("#666666"));    // 文字的画笔颜色
                radarView.setCircleRadius(0);
                radarView.setTextPaintTextSize(28.0f);// 设置文字画笔的textSize
                radarView.setInnerAlpha(130); // 设置内部颜色的透明度
                radarView.setLableCount(6);// 设置雷达图级别
                radarView.setDrawLabels(false);// 是否在雷达图中画出相应的圆周格数
                radarView.setShowValueText(false);
                // Forces a redraw with the new titles, data and styling.
                radarView.invalidate();
            } else {
                radarInfo_LinearLayout.setVisibility(View.GONE);
            }
        } else {
            radarInfo_LinearLayout.setVisibility(View.GONE);
        }
    }

    //工作消息自动滚动
    private class TimeTaskScroll extends TimerTask {
        private ListView listView;
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 增量滚动
                listView.smoothScrollBy(GIDensityUtil.dip2px(activity, 40), 0);//刷新每一次 ListView 的偏移量
                // After 200 ms the list snaps to the last visible item so rows line up; the size
                // check runs again because a later reply may have replaced workMsgList.
                listView.postDelayed(new Runnable() {
                    // 延时给 ListView 做定位
                    public void run() {
                        if (workMsgList.size() > 2) {
                            listView.setSelection(listView.getLastVisiblePosition());//ListView 去定位在上次最后一个 item 的位置。
                        }
                    }
                }, 200);
            }
        };

        public TimeTaskScroll(Context context, ListView listView) {
            this.listView = listView;
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            // Skips the tick when a later reply left two or fewer messages, so the list does not
            // scroll then.
            if (workMsgList.size() > 2) {
                handler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the auto-scroll timer and releases the receiver registered in initDatas.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        unregisterReceiver(receiver);
    }

    /**
     * Role-switch popup: a welcome title, two role buttons and a do-not-remind checkbox. Touching
     * outside does not close it, so only the buttons dismiss it.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {

        private RoundImageView personHead_RoundImageView;
        private TextView title_TextView;
        private Button changeMem_Button, changeWorker_Button;
        private CheckBox remind_CheckBox;

        public SimpleCustomPop(Context context) {
            super(context);
            setCanceledOnTouchOutside(false);
        }

        @SuppressLint("InflateParams")
        @Override
        public View onCreatePopupView() {
            // Views are looked up once and kept in fields for setUiBeforShow.
            View inflate = View.inflate(activity, R.layout.dialog_change_role, null);
            personHead_RoundImageView = (RoundImageView) inflate.findViewById(R.id.iv_person_head);
            title_TextView = (TextView) inflate.findViewById(R.id.tv_title);
            changeMem_Button = (Button) inflate.findViewById(R.id.btn_change_mem);
            changeWorker_Button = (Button) inflate.findViewById(R.id.btn_change_worker);
            remind_CheckBox = (CheckBox) inflate.findViewById(R.id.cb_remind);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The name comes from preferences, not from loginBean.
            title_TextView.setText(GISharedPreUtil.getString(activity, "strName") + "欢迎您登录使用");
            // The stored "Checked" value is what initDatas reads to stop showing this popup.
            remind_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                    if (selected) {
                        GISharedPreUtil.setValue(activity, "Checked", true);
                    } else {
                        GISharedPreUtil.setValue(activity, "Checked", false);
                    }
                }
            });
            // Choosing the current role only closes the popup. Otherwise doLogin starts the
            // permission check and login, and the popup closes without waiting for the result.
            changeMem_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (intUserRole == 0) {
                        dismiss();
                    } else {
                        doLogin(0);
                        dismiss();
                    }
                }
            });
            // Same as the other button, for role 1.
            changeWorker_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (intUserRole == 1) {
                        dismiss();
                    } else {
                        doLogin(1);
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Static so it can be attached to the grid while reaching the activity through the stored
     * reference.
     */
    public static class MyGridListener implements AdapterView.OnItemClickListener {
        private final HomeActivity home;

        public MyGridListener(HomeActivity home) {
            this.home = home;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads home.loginBean at click time, so after a role switch the newest login data is
            // used.
            open(home, home.loginBean, (LoginBean.HomeMenuBean) parent.getItemAtPosition(position));
        }

        /**
         * 按功能代码打开功能页（首页功能菜单和更多页 MoreFunctionsActivity 共用）
         */
        public static void open(BaseActivity activity, LoginBean loginBean, LoginBean.HomeMenuBean menuBean) {
            // headTitle comes from the menu name for every case; codes that match no case do
            // nothing.
            String strType = menuBean.getStrType();
            Bundle bundle = new Bundle();
            int intUserRole = loginBean.getIntUserRole();
            bundle.putString("headTitle", menuBean.getStrName());
            switch (strType) {
                // Most cases pass the role and session codes from loginBean; some also pass
                // intIsCBXT or a fixed sign value that the target screen reads.
                case "01":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("intIsCBXT", loginBean.getIntIsCBXT());
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, ZxtaMainActivity.class, bundle);
                    break;
                case "02":
                    bundle.putInt("sign", 6001);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, SocialOpinnionsActivity.class, bundle);
                    break;
                // "03" and "05" open the same list screen and differ by sign value, with "05" also
                // passing the session codes.
                case "03":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("sign", 7001);
                    activity.showActivity(activity, MeetingActivitiesListActivity.class, bundle);
                    break;
                case "04":
                    // One package name gets a different speech list screen; both receive the same
                    // extras.
                    if (activity.getPackageName().equals("com.gartevik.zxztc_hfszx")) {
                        bundle.putInt("intUserRole", intUserRole);
                        bundle.putInt("sign", 3001);
                        activity.showActivity(activity, HFMeetSpeakListActivity.class, bundle);
                    } else {
                        bundle.putInt("intUserRole", intUserRole);
                        bundle.putInt("sign", 3001);
                        activity.showActivity(activity, MeetFile_Speak_ListActivity.class, bundle);
                    }
                    break;
                case "05":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("sign", 8001);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, MeetingActivitiesListActivity.class, bundle);
                    break;
                case "07":
                    bundle.putInt("sign", 9001);
                    activity.showActivity(activity, TakePicturesListActivity.class, bundle);
                    break;
                case "08":
                    bundle.putInt("intUserRole", intUserRole);
                    activity.showActivity(activity, AssessmentActivity.class, bundle);
                    break;
                case "09":
                    bundle.putInt("intUserRole", intUserRole);
                    activity.showActivity(activity, CluesListActivity.class, bundle);
                    break;
                case "11":
                    bundle.putInt("intUserRole", intUserRole);
                    activity.showActivity(activity, HistoryDataActivity.class, bundle);
                    break;
                case "100"://更多
                    // Drops any type "100" entry so the more screen lists only real functions. It
                    // is opened with request code 0, so a successful return reorders the home grid
                    // through onActivityResult.
                    List<LoginBean.HomeMenuBean> functionList = new ArrayList<>();
                    for (int i = 0; i < loginBean.getObjList().size(); i++) {
                        if (!loginBean.getObjList().get(i).getStrType().equals("100")) {
                            functionList.add(loginBean.getObjList().get(i));
                        }
                    }
                    bundle.putSerializable("functionList", (Serializable) functionList);
                    bundle.putSerializable("loginBean", loginBean);
                    activity.showActivity(activity, MoreFunctionsActivity.class, bundle, 0);
                    break;
                case "13":
                    bundle.putInt("intUserRole", intUserRole);
                    activity.showActivity(activity, BrewListActivity.class, bundle);
                    break;
                case "14":
                    // No bundle is passed here, so this screen gets no headTitle.
                    activity.showActivity(activity, ChatMeetingListActivity.class);
                    break;
                case "15":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("intIsCBXT", loginBean.getIntIsCBXT());
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, ProposalManagementActivity.class, bundle);
                    break;
                case "16":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("intIsCBXT", loginBean.getIntIsCBXT());
                    bundle.putBoolean("isCommissioner", true);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, CommunicationActivity.class, bundle);
                    break;
                // "17" and "18" open the same manager screen and differ only by sign value.
                case "17":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("sign", 7001);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, ActMtManagerActivity.class, bundle);
                    break;
                case "18":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("sign", 8001);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, ActMtManagerActivity.class, bundle);
                    break;
                case "19":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, SocialOpinionsManagerActivity.class, bundle);
                    break;
                case "20":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("intIsCBXT", loginBean.getIntIsCBXT());
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, MeetingSpeakListActivity.class, bundle);
                    break;
                case "22":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("intIsCBXT", loginBean.getIntIsCBXT());
                    bundle.putBoolean("isUnit", true);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, ProposalManagementActivity.class, bundle);
                    break;
                case "23":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, SocialOpinionsManagerActivity.class, bundle);
                    break;
                case "24":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, ProposalHandleListActivity.class, bundle);
                    break;
                case "25":
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putBoolean("isSocialOpinions", true);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, ProposalHandleListActivity.class, bundle);
                    break;
                case "30"://委员查询
                    // Replaces the menu name as headTitle with a fixed title.
                    bundle.putString("headTitle", "委员查询");
                    bundle.putInt("intUserRole", intUserRole);
                    bundle.putInt("intIsCBXT", loginBean.getIntIsCBXT());
                    bundle.putBoolean("isMemSearch", true);
                    bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                    activity.showActivity(activity, CommunicationActivity.class, bundle);
                    break;
                case "31":
                    activity.showActivity(activity, PlenaryMeetingActivity.class, bundle);
                    break;
                case "32":
                    // Which screen opens depends on the stored intContactRole: 3 opens the contact
                    // list, any other value opens SlscActivity.
                    if (GISharedPreUtil.getInt(activity, "intContactRole") == 3) {
                        activity.showActivity(activity, ZXContactListActivity.class, bundle);
                    } else {
                        activity.showActivity(activity, SlscActivity.class, bundle);
                    }
                    break;
                case "33":
                    bundle.putInt("intUserRole", intUserRole);
                    activity.showActivity(activity, HistoryDataManagementActivity.class, bundle);
                    break;
                case "34":
                    activity.showActivity(activity, MessageListActivity.class, bundle);
                    break;
                case "35":
                    activity.showActivity(activity, MessageMangerListActivity.class, bundle);
                    break;

            }
        }

    }
}
