/*
 * Shows one member's profile and four record sections (meetings, activities, proposals,
 * public-opinion reports) for a chosen year, loaded by a request to MemRecordServlet. initDatas
 * reads the optional user id, builds the last five years and calls getMemDetail. The response
 * comes back through requestCallBack to doLogic, which fills the header and the four lists and
 * then, after a delay, stores each section heading's top in widgetPos. The tab row built in
 * initMenu and the scroll listener share widgetPos, lastSign and isClickMenu: tapping a tab
 * scrolls to its section, and scrolling highlights the tab of the section in view. Picking a year
 * in the popup sends the request again.
 */
package com.gartevik.ihold_zxztc.activity.duty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIDensityUtil;
import com.gavin.giframe.utils.GIExitUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.ListViewForScrollView;
import com.gavin.giframe.widget.RoundImageView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.gartevik.ihold_zxztc.adapter.MemberDetail_Active_ExLVAdapter;
import com.gartevik.ihold_zxztc.adapter.MemberDetail_Metting_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.Social_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.ZxtaList_LVAdapter;
import com.gartevik.ihold_zxztc.bean.MemRecordBean;
import com.gartevik.ihold_zxztc.bean.SocialListBean;
import com.gartevik.ihold_zxztc.bean.ZxtaListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.MyExpandableListView;
import com.gartevik.ihold_zxztc.widget.ObservableScrollView;
import com.gartevik.ihold_zxztc.widget.ScrollViewListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 委员详情
 */
public class MemberDetaillActivity extends BaseActivity {
    @BindView(id = R.id.iv_person_head)
    private RoundImageView head_ImageView;
    @BindView(id = R.id.tv_name)
    private TextView name_TextView;
    @BindView(id = R.id.tv_msg)
    private TextView msg_TextView;
    @BindView(click = true, id = R.id.btn_showDetail)
    private TextView showDetail_Button;

    @BindView(id = R.id.ll_menu)
    private LinearLayout menu_Layout;
    @BindView(id = R.id.view_line)
    private View line_View;

    @BindView(id = R.id.listview)
    private ListViewForScrollView listView;
    @BindView(id = R.id.tv_meeting)
    private TextView meeting_TextView;

    @BindView(id = R.id.lv_active)
    private MyExpandableListView active_ListView;
    @BindView(id = R.id.tv_active)
    private TextView active_TextView;

    @BindView(id = R.id.lv_zxta)
    private ListViewForScrollView zxta_ListView;
    @BindView(id = R.id.tv_zxta)
    private TextView zxta_TextView;

    @BindView(id = R.id.lv_opinion)
    private ListViewForScrollView opinion_ListView;
    @BindView(id = R.id.tv_opinion)
    private TextView opinion_TextView;
    @BindView(id = R.id.scrollview)
    private ObservableScrollView scrollView;

    /**
     * Top offsets of the four section headings, indexed like menu. They are filled by the delayed
     * runnable in doLogic and read both as scroll targets for tab clicks and as section boundaries
     * in the scroll listener. They stay 0 until the first successful response.
     */
    private int[] widgetPos = new int[4];

    /**
     * Tab labels. Each index becomes the tab's view id and its index into widgetPos, so this order
     * must match the order of the sections in the layout.
     */
    private String[] menu = {"参加会议", "参加活动", "政协提案", "社情民意"};

    /**
     * Index of the highlighted tab. Both tab clicks and the scroll listener set it, so the
     * listener recolours the tabs only when the section actually changes.
     */
    private int lastSign;
    /**
     * Set by a tab click just before it calls scrollTo, so the scroll callback that follows does
     * not redo the highlighting. The listener clears it on every callback.
     */
    private boolean isClickMenu;
    /**
     * Member whose record is shown. When it is blank, the request carries no user id and Back
     * exits the app instead of closing this screen.
     */
    private String strUserId;
    private String strYear = "";//当前年份
    /**
     * The current year and the four before it, newest first; a current year of Y gives {Y, Y-1,
     * Y-2, Y-3, Y-4}.
     */
    private String[] yearArray = new String[5];

    @BindView(click = true, id = R.id.btn_spinner)
    private Button spinner_Button;
    /**
     * Year picker popup, created once in initDatas and reused for every show.
     */
    private SimpleCustomPop mQuickCustomPopup;

    private MemberDetail_Metting_LVAdapter mettingAdapter;
    private MemberDetail_Active_ExLVAdapter activeAdapter;
    private ZxtaList_LVAdapter zxtaAdapter;
    private Social_LVAdapter opinionAdapter;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes this screen when it was opened for a given member; otherwise GIExitUtil
        // exits the whole app. Returning true for every key code consumes all key presses here,
        // not only Back.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (GIStringUtil.isNotBlank(strUserId))
                    finish();
                else
                    GIExitUtil.create().exit(activity);
                break;
        }
        return true;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_member_detaill);
    }

    @Override
    public void initDatas() {
        // Every response is handed to doLogic together with its request flag; only flag 0 is sent
        // from this screen.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int flag, Object obj) {
                doLogic(flag, obj);
            }
        };
        Bundle data = getIntent().getExtras();
        if (data != null) {
            strUserId = data.getString("strUserId");
        }
        // The icon font lets the glyph added to this button's text render as an icon.
        showDetail_Button.setTypeface(iconFont);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        strYear = String.valueOf(currentYear);
        // The subtraction happens before the string concatenation, so i = 2 gives the text of
        // currentYear - 2, not a joined string.
        for (int i = 0; i < 5; i++) {
            yearArray[i] = currentYear - i + "";
        }
        spinner_Button.setText(currentYear + " \ue627");
        spinner_Button.setTypeface(iconFont);
        spinner_Button.setVisibility(View.VISIBLE);
        mQuickCustomPopup = new SimpleCustomPop(activity);
        // Loads the current year's record. Building the menu below does not depend on the
        // response, which arrives later through doLogic.
        getMemDetail();
        initMenu();
        super.initDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_spinner:
                // Shows the year list below the spinner button, with no animations and a dimmed
                // background. The list is filled in setUiBeforShow each time the popup is shown.
                mQuickCustomPopup
                        .showAnim(null)
                        .dismissAnim(null)
                        .anchorView(spinner_Button)
                        .offset(-5, -10)
                        .dimEnabled(true)
                        .gravity(Gravity.BOTTOM)
                        .show();
                break;
            case R.id.btn_showDetail:
                // The score detail screen opens for every package name but one. It gets the same
                // user id and the year chosen at that moment.
                if (!getPackageName().equals("com.gartevik.zxztc_hfszx")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("strUserId", strUserId);
                    bundle.putString("strYear", strYear);
                    showActivity(activity, ScoreDetailActivity.class, bundle);
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    public void setListeners() {
        scrollView.setScrollViewListener(onScrollChangeListener);
        // Returning true consumes group clicks. The groups, which doLogic expands, therefore
        // cannot be collapsed by tapping them.
        active_ListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        active_ListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child is fetched from activeAdapter rather than the parent view. Its id is
                // passed along with a fixed title and sign value.
                MemRecordBean.ActiveBean.ActiveOneBean item = (MemRecordBean.ActiveBean.ActiveOneBean) activeAdapter.getChild(groupPosition, childPosition);
                Bundle bundle = new Bundle();
                bundle.putString("strId", item.getStrId());
                bundle.putString("headTitle", "活动详情");
                bundle.putInt("sign", 8001);
                showActivity(activity, Meet_Active_DetailActivity.class, bundle);
                return false;
            }
        });

        zxta_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item. The cast relies on zxtaAdapter
                // holding ZxtaBean entries.
                ZxtaListBean.ZxtaBean item = (ZxtaListBean.ZxtaBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("strId", item.getStrId());
                bundle.putInt("zxtaType", 101);
                showActivity(activity, ZxtaDetailActivity.class, bundle);
            }
        });

        opinion_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SocialListBean.SocialBean item = (SocialListBean.SocialBean) parent.getItemAtPosition(position);
                // The item's stored path goes through Utils.formatFileUrl before the web view
                // loads it.
                String strUrl = Utils.formatFileUrl(activity, item.getStrUrl());
                Bundle bundle = new Bundle();
                bundle.putString("strUrl", strUrl);
                bundle.putString("headTitle", "社情民意");
                showActivity(activity, WebViewActivity.class, bundle);
            }
        });
        super.setListeners();
    }


    /**
     * Builds a new parameter map on each call, so a year change replaces the previous request's
     * values. The role comes from shared preferences. The user id is sent only when it is not
     * blank. Flag 0 routes the response to the matching branch of doLogic, which also closes the
     * dialog shown here.
     */
    private void getMemDetail() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("strYear", strYear);
        if (GIStringUtil.isNotBlank(strUserId))
            textParamMap.put("strUserId", strUserId);
        doRequestNormal("MemRecordServlet", MemRecordBean.class, 0);
    }

    private void doLogic(int flag, Object obj) {
        // Collects any error text; a non-null value ends in a toast.
        String msg = null;
        if (flag == 0) {
            // The dialog is closed before parsing, so it goes away on success, on a server error
            // and on an exception alike.
            prgDialog.closePrgDialog();
            try {
                MemRecordBean bean = (MemRecordBean) obj;
                String strRlt = bean.getStrRlt();
                // Only the exact string "true" counts as success; any other value shows the
                // server's strError. A null strRlt throws here and ends in the data_error toast.
                if (strRlt.equals("true")) {
                    String strPhotoUrl = Utils.formatFileUrl(activity, bean.getStrPhotoUrl());
                    getPhoto(strPhotoUrl, head_ImageView);
                    name_TextView.setText(bean.getStrName());
                    msg_TextView.setText(bean.getStrSector() + "/" + bean.getStrFaction());
                    // The inherited strUseMemberExam and isHF fields choose the label. "0" shows
                    // the grade name, any other value shows the total score, and isHF drops the
                    // trailing icon glyph that hints the label can be tapped.
                    if (strUseMemberExam.equals("0")) {
                        if (isHF) {
                            showDetail_Button.setText("考核等级：" + bean.getStrGradeName());
                        } else {
                            showDetail_Button.setText("考核等级：" + bean.getStrGradeName() + " \ue67f");
                        }
                    } else {
                        if (isHF) {
                            showDetail_Button.setText("履职得分：" + bean.getDbAllScore());
                        } else {
                            showDetail_Button.setText("履职得分：" + bean.getDbAllScore() + " \ue67f");
                        }
                    }
                    //参加会议
                    List<MemRecordBean.MeetingBean> objMeeting_list = bean.getObjMeeting_list();
                    // Each section gets a new adapter even when it has no data, so switching to an
                    // empty year clears the rows of the previous year.
                    if (objMeeting_list != null && objMeeting_list.size() > 0) {
                        mettingAdapter = new MemberDetail_Metting_LVAdapter(activity, objMeeting_list);
                        listView.setAdapter(mettingAdapter);
                    } else {
                        List<MemRecordBean.MeetingBean> list = new ArrayList<>();
                        mettingAdapter = new MemberDetail_Metting_LVAdapter(activity, list);
                        listView.setAdapter(mettingAdapter);
                    }
                    //参加活动
                    ArrayList<MemRecordBean.ActiveBean> objActive_list = bean.getObjActive_list();
                    if (objActive_list != null && objActive_list.size() > 0) {
                        activeAdapter = new MemberDetail_Active_ExLVAdapter(activity, objActive_list);
                        active_ListView.setAdapter(activeAdapter);
                        // Expands every group so that all activities show at once.
                        for (int i = 0; i < objActive_list.size(); i++) {
                            active_ListView.expandGroup(i);
                        }
                    } else {
                        activeAdapter = new MemberDetail_Active_ExLVAdapter(activity, null);
                        active_ListView.setAdapter(activeAdapter);
                    }
                    //政协提案
                    ArrayList<ZxtaListBean.ZxtaBean> objRefercase_list = bean.getObjRefercase_list();
                    if (objRefercase_list != null && objRefercase_list.size() > 0) {
                        zxtaAdapter = new ZxtaList_LVAdapter(activity, 0);
                        zxtaAdapter.setZxtaBeans(objRefercase_list);
                        zxta_ListView.setAdapter(zxtaAdapter);
                    } else {
                        zxtaAdapter = new ZxtaList_LVAdapter(activity, 0);
                        zxtaAdapter.setZxtaBeans(null);
                        zxta_ListView.setAdapter(zxtaAdapter);
                    }
                    //社情民意
                    ArrayList<SocialListBean.SocialBean> objPublication_list = bean.getObjPublication_list();
                    if (objPublication_list != null && objPublication_list.size() > 0) {
                        opinionAdapter = new Social_LVAdapter(activity, objPublication_list, 1);
                        opinion_ListView.setAdapter(opinionAdapter);
                    } else {
                        opinionAdapter = new Social_LVAdapter(activity, null, 1);
                        opinion_ListView.setAdapter(opinionAdapter);
                    }
                    // Heading tops are read 500 ms later so that the newly filled lists have been
                    // laid out; read at once, they would reflect the old content. Scrolling back
                    // to 0 then starts the view at the first section.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            widgetPos[0] = meeting_TextView.getTop();
                            widgetPos[1] = active_TextView.getTop();
                            widgetPos[2] = zxta_TextView.getTop();
                            widgetPos[3] = opinion_TextView.getTop();
                            scrollView.scrollTo(0, 0);
                        }
                    }, 500);
                } else {
                    msg = bean.getStrError();
                }
            } catch (Exception e) {
                // Any failure while filling the screen, such as a bad cast or a null field, gives
                // the generic data_error message.
                e.printStackTrace();
                msg = getString(R.string.data_error);
            }
        }
        if (msg != null)
            showToast(msg);
    }

    /**
     * Maps the scroll y to a section using the heading tops. With widgetPos = {0, 800, 1500,
     * 2100}, y = 1000 gives sign 1 and y = 2500 gives sign 3. When the section changes, the
     * matching tab is coloured and the 2dp underline is resized to that tab's width and moved to
     * its left edge. The listener does nothing while isClickMenu is set.
     */
    ScrollViewListener onScrollChangeListener = new ScrollViewListener() {
        public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
            if (!isClickMenu) {
                int sign = 0;
                // widgetPos[0] is never compared: anything above the second heading counts as the
                // first section.
                if (y < widgetPos[1]) {
                    sign = 0;
                } else if (y > widgetPos[1] && y < widgetPos[2]) {
                    sign = 1;
                } else if (y > widgetPos[2] && y < widgetPos[3]) {
                    sign = 2;
                } else if (y > widgetPos[3]) {
                    sign = 3;
                }
                if (sign != lastSign) {
                    for (int i = 0; i < 4; i++) {
                        TextView child_TextView = (TextView) menu_Layout.getChildAt(i);
                        if (sign == i) {
                            child_TextView.setTextColor(getResources().getColor(R.color.view_head_bg));
                            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(child_TextView.getWidth(), GIDensityUtil.dip2px(activity, 2f));
                            lineParams.leftMargin = child_TextView.getLeft();
                            line_View.setLayoutParams(lineParams);
                        } else {
                            child_TextView.setTextColor(getResources().getColor(R.color.font_title));
                        }
                    }
                }
                lastSign = sign;
            }
            // Cleared on every callback, so a tab click suppresses only the next callback.
            isClickMenu = false;
        }
    };

    /**
     * Adds one equally weighted tab per label to menu_Layout. Each tab's view id is its index,
     * which a click uses to pick both the highlight and the scroll target in widgetPos.
     */
    private void initMenu() {
        for (int i = 0; i < menu.length; i++) {
            final TextView textview = new TextView(activity);
            textview.setText(menu[i]);
            textview.setTextColor(getResources().getColor(R.color.font_title));
            textview.setTextSize(16f);
            textview.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, GIDensityUtil.dip2px(activity, 40));
            params.gravity = Gravity.CENTER;
            // WRAP_CONTENT width with weight 1 spreads the remaining width of the row evenly
            // across the tabs.
            params.weight = 1;
            textview.setId(i);
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets all four tabs to the normal colour, then highlights the tapped one.
                    // The fixed count of 4 must match the length of menu.
                    for (int i = 0; i < 4; i++) {
                        ((TextView) menu_Layout.getChildAt(i)).setTextColor(getResources().getColor(R.color.font_title));
                    }
                    TextView textView = (TextView) v;
                    textView.setTextColor(getResources().getColor(R.color.view_head_bg));

                    int id = v.getId();
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(v.getWidth(), GIDensityUtil.dip2px(activity, 2f));
                    lineParams.leftMargin = v.getLeft();
                    line_View.setLayoutParams(lineParams);
                    // Setting lastSign here means the scroll listener sees no section change when
                    // it later agrees with this tab.
                    lastSign = id;
                    isClickMenu = true;
                    // Jumps to the heading's stored top. Until doLogic has measured the headings,
                    // every entry is 0, so this stays at the top.
                    scrollView.scrollTo(0, widgetPos[id]);
                }
            });
            if (i == 0) {//初始化
                textview.setTextColor(getResources().getColor(R.color.view_head_bg));
                // Posting defers the work until the tab has been laid out, so getWidth() returns
                // its real width. The underline starts under the first tab at left margin 0.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(textview.getWidth(), GIDensityUtil.dip2px(activity, 2f));
                        lineParams.leftMargin = 0;
                        line_View.setLayoutParams(lineParams);
                    }
                });
            }
            menu_Layout.addView(textview, params);
        }
    }

    /**
     * Year picker popup. onCreatePopupView inflates the list once, and setUiBeforShow attaches the
     * adapter and click handler before each show.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private ListView listView;

        SimpleCustomPop(Context context) {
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
            // The list shows yearArray, which is built once in initDatas.
            listView.setAdapter(new SessionCode_LVAdapter(activity, yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a year updates strYear (which the score detail screen also
                    // receives), relabels the button, reloads the record for that year and closes
                    // the popup.
                    strYear = parent.getItemAtPosition(position).toString();
                    spinner_Button.setText(strYear + " \ue627");
                    getMemDetail();
                    dismiss();
                }
            });
        }
    }
}
