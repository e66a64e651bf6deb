/*
 * Acts as the app's bottom-navigation shell. This TabActivity hosts five tabs, each showing
 * another activity, and a RadioGroup switches between them instead of the TabHost's own
 * indicators. onCreate reads a serialized LoginBean from the launch extras and takes the user role
 * from it. It then decides whether the lzgl button is shown, builds the tab intents and only then
 * adds the tabs. A broadcast with the menu_change action can later replace the role and decide
 * that button's visibility again. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.gartevik.ihold_zxztc.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.jauker.widget.BadgeView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.communication.CommunicationActivity;
import com.gartevik.ihold_zxztc.activity.communication.ConversationListActivity;
import com.gartevik.ihold_zxztc.activity.duty.MemberDetaillActivity;
import com.gartevik.ihold_zxztc.activity.find.FindActivity;
import com.gartevik.ihold_zxztc.activity.home.HomeActivity;
import com.gartevik.ihold_zxztc.activity.my.MyActivity;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.util.DefineUtil;
import com.gartevik.ihold_zxztc.util.Utils;

/**
 * APP主Activity
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {
    private TabHost tabHost;
    /**
     * The lzgl button's visibility is switched by both onCreate and the broadcast receiver;
     * prepareIntent sets the communication button's label.
     */
    private RadioButton lzgl_RadioButton, communication_RadioButton;
    /**
     * prepareIntent fills these and setupIntent hands them to the TabHost as tab content, so they
     * must be built before the tabs are added.
     */
    private Intent home_Intent, lzgl_Intent, communication_Intent, find_Intent, my_Intent;
    protected String strUseMobileBook;
    /**
     * This stays 0 when the launch intent has no extras or no LoginBean. 0 is the only role under
     * which the lzgl button can be shown.
     */
    private int intUserRole;
    private LoginBean loginBean;
    /**
     * changeListener and setupIntent both use these tags, so a radio id only reaches a tab whose
     * tag matches in both places.
     */
    private static final String TAB_TAG_HOME = "tab_tag_home";
    private static final String TAB_TAG_LZGL = "tab_tag_lzgl";
    private static final String TAB_TAG_COM = "tab_tag_com";
    private static final String TAB_TAG_FIND = "tab_tag_find";
    private static final String TAB_TAG_MY = "tab_tag_my";
    private static final String STATE_SELECTED_TAB_INDEX = "selected_tab_index";
    /**
     * Only the public accessors read or write this flag here.
     */
    private boolean isRefresh;
    /**
     * Each badge is attached to one bottom button in setTabDot and starts hidden.
     */
    private BadgeView homeBage;
    private BadgeView lzglBage;
    private BadgeView gtjlBage;
    private BadgeView findBage;
    private BadgeView myBage;
    private MainActivity mainActivity;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    /**
     * Builds a tab whose indicator has a string label and a drawable. Its content is the given
     * Intent, so selecting the tab shows that activity embedded in the tab.
     */
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
                                         final Intent content) {
        return this.tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Utils.showFullView(this);
        //注册广播接收 Action为：com.gartevik.ihold_zxztc.menu_change
        IntentFilter intentFilter = new IntentFilter("com.gartevik.ihold_zxztc.menu_change");
        // The receiver is registered first and must be balanced by the unregisterReceiver call in
        // onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            // A missing or null loginBean leaves intUserRole at 0 and later makes the lzgl button
            // hidden.
            loginBean = (LoginBean) data.getSerializable("loginBean");
            if (loginBean != null)
                intUserRole = loginBean.getIntUserRole();
        }
        final RadioGroup tabRg = (RadioGroup) findViewById(R.id.rg_main_tab);
        this.lzgl_RadioButton = (RadioButton) findViewById(R.id.rb_lzgl);
        communication_RadioButton = (RadioButton) findViewById(R.id.rb_communication);
        // The button shows only for role 0 with StrShowMemExamNav equal to "0". For example, role
        // 2 or StrShowMemExamNav "1" gives GONE.
        if (intUserRole == 0) {
            if (loginBean != null && "0".equals(loginBean.getStrShowMemExamNav()))
                lzgl_RadioButton.setVisibility(View.VISIBLE);
            else
                lzgl_RadioButton.setVisibility(View.GONE);
        } else {
            lzgl_RadioButton.setVisibility(View.GONE);
        }
        // The listener calls tabHost, which only has a value once setupIntent has run a few lines
        // below.
        tabRg.setOnCheckedChangeListener(changeListener);
        // prepareIntent needs intUserRole and communication_RadioButton set above it, and
        // setupIntent needs its intents, so this order matters.
        prepareIntent();
        setupIntent();
        setTabDot();
    }

    private void setTabDot() {
        // Each badge gets a DefineUtil tag, is bound to its btn_* view and is hidden until
        // something elsewhere shows it.
        homeBage = Utils.getBadge(this);
        homeBage.setTag(DefineUtil.home);
        homeBage.setTargetView(findViewById(R.id.btn_home));
        homeBage.setVisibility(View.GONE);
        lzglBage = Utils.getBadge(this);
        lzglBage.setTag(DefineUtil.lzgl);
        lzglBage.setTargetView(findViewById(R.id.btn_lzgl));
        lzglBage.setVisibility(View.GONE);
        gtjlBage = Utils.getBadge(this);
        gtjlBage.setTag(DefineUtil.gtjl);
        gtjlBage.setTargetView(findViewById(R.id.btn_communication));
        gtjlBage.setVisibility(View.GONE);
        findBage = Utils.getBadge(this);
        findBage.setTag(DefineUtil.find);
        findBage.setTargetView(findViewById(R.id.btn_find));
        findBage.setVisibility(View.GONE);
        myBage = Utils.getBadge(this);
        myBage.setTag(DefineUtil.my);
        myBage.setTargetView(findViewById(R.id.btn_my));
        myBage.setVisibility(View.GONE);
    }

    /**
     * Maps the checked radio id to a tab tag. Any id not listed leaves the current tab unchanged.
     */
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_home://首页地址
                    tabHost.setCurrentTabByTag(TAB_TAG_HOME);
                    break;
                case R.id.rb_lzgl:
                    tabHost.setCurrentTabByTag(TAB_TAG_LZGL);
                    break;
                case R.id.rb_communication:
                    tabHost.setCurrentTabByTag(TAB_TAG_COM);
                    break;
                case R.id.rb_find:
                    tabHost.setCurrentTabByTag(TAB_TAG_FIND);
                    break;
                case R.id.rb_my:
                    tabHost.setCurrentTabByTag(TAB_TAG_MY);
                    break;
            }
        }

    };
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A broadcast without the extra resets the role to 0. The check below then applies
                // the same rule as onCreate to the stored loginBean.
                intUserRole = intent.getIntExtra("intUserRole", 0);
                if (intUserRole == 0 && loginBean != null && "0".equals(loginBean.getStrShowMemExamNav())) {
                    lzgl_RadioButton.setVisibility(View.VISIBLE);
                } else {
                    lzgl_RadioButton.setVisibility(View.GONE);
                }
            }
        }
    };

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the receiver registered in onCreate would outlive the activity.
        unregisterReceiver(broadcastReceiver);
        GILogUtil.log_i("com.gartevik.ihold_zxztc.activity.MainActivity.onDestroy");
    }

    /**
     * @see Activity#onConfigurationChanged(Configuration)
     * 手机旋转的时候监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * @see Activity#onSaveInstanceState(Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tabHost is null only if onCreate never reached setupIntent. The communication tab, for
        // example, is saved as index 2.
        if (tabHost != null)
            outState.putInt(STATE_SELECTED_TAB_INDEX,
                    tabHost.getCurrentTab());
    }

    /**
     * @see Activity#onRestoreInstanceState(Bundle)
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved index maps back to the same tab because setupIntent always adds the tabs in
        // the same order.
        if (savedInstanceState.containsKey(STATE_SELECTED_TAB_INDEX)
                && tabHost != null)
            tabHost.setCurrentTab(savedInstanceState
                    .getInt(STATE_SELECTED_TAB_INDEX));
    }

    private void setupIntent() {
        tabHost = getTabHost();
        final TabHost host = tabHost;
        // Addition order fixes the tab indices: home 0, lzgl 1, communication 2, find 3, my 4.
        host.addTab(buildTabSpec(TAB_TAG_HOME, R.string.menu_home,
                R.mipmap.bottom_home, home_Intent));
        host.addTab(buildTabSpec(TAB_TAG_LZGL, R.string.menu_lzgl,
                R.mipmap.bottom_home, lzgl_Intent));
        host.addTab(buildTabSpec(TAB_TAG_COM, R.string.menu_communication,
                R.mipmap.bottom_home, communication_Intent));
        host.addTab(buildTabSpec(TAB_TAG_FIND, R.string.menu_news,
                R.mipmap.bottom_home, find_Intent));
        host.addTab(buildTabSpec(TAB_TAG_MY, R.string.menu_my,
                R.mipmap.bottom_home, my_Intent));

    }

    private void prepareIntent() {
        home_Intent = new Intent(this, HomeActivity.class);
        // One bundle serves two intents. lzgl_Intent takes its extras at this point, before the
        // else branch below overwrites headTitle and adds more keys.
        final Bundle bundle = new Bundle();
        bundle.putString("headTitle", "履职");
        lzgl_Intent = new Intent(this, MemberDetaillActivity.class);
        lzgl_Intent.putExtras(bundle);
        strUseMobileBook = GISharedPreUtil.getString(this, "strUseMobileBook");
        // Only the stored value "1" selects the conversation list, labelled 沟通, with no extras.
        // Any other value, blank or unset, selects the contacts screen.
        if (GIStringUtil.isNotBlank(strUseMobileBook) && strUseMobileBook.equals("1")) {
            communication_RadioButton.setText("沟通");
            communication_Intent = new Intent(this, ConversationListActivity.class);
        } else {//显示通讯录（strUseMobileBook 为 "0" 或未设置）
            communication_RadioButton.setText("通讯录");
            bundle.putString("headTitle", "通讯录");
            bundle.putInt("intUserRole", intUserRole);
            bundle.putBoolean("isMobileBook", true);
            // Without a LoginBean, the contacts screen gets no intIsCBXT or sessionBeans extras.
            if (loginBean != null) {
                bundle.putInt("intIsCBXT", loginBean.getIntIsCBXT());
                bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
            }
            communication_Intent = new Intent(this, CommunicationActivity.class);
            communication_Intent.putExtras(bundle);
        }
        // The my and find tabs launch with no extras.
        my_Intent = new Intent(this, MyActivity.class);
        find_Intent = new Intent(this, FindActivity.class);

    }

}
