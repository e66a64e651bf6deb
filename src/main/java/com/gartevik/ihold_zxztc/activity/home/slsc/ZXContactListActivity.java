/*
 * Shows contact people in two tabs, each with its own inflated page and expandable-list adapter,
 * loaded from ContactPersonListServlet for a chosen year. getListData sends the current tab's
 * state (tab index + 2), the year and the page, tagging the request with a sign that encodes a
 * sequence number and the tab. doLogic recovers the tab from the sign, drops replies that a newer
 * request for that tab has superseded, and fills that tab's list or its empty view. Selecting a
 * tab, picking a year in SimpleCustomPop, or RESULT_OK for request code 0 reloads the current tab.
 * showMyDialog confirms, then checks a permission before calling or texting a number.
 */
package com.gartevik.ihold_zxztc.activity.home.slsc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.ViewPagerAdapter;
import com.gartevik.ihold_zxztc.adapter.ZXContactPerson_ExLVAdapter;
import com.gartevik.ihold_zxztc.bean.ContactPersonListBean;
import com.gartevik.ihold_zxztc.view.MyTabLayout;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 联系人列表，分“常委联系”、“委员联系”两个页签展示
 */
public class ZXContactListActivity extends BaseActivity {
    private String headTitle;
    /**
     * currentIndex is the selected tab; getListData uses it for intState and for the sign slot.
     */
    private int year, currentIndex;
    /**
     * Its length sets the number of pages, adapters and sign slots, and is the divisor in the sign
     * encoding.
     */
    private String[] tabs = new String[]{"常委联系", "委员联系"};
    public String[] yearArray = new String[5];
    /**
     * One page number shared by both tabs; the year popup resets it to 1.
     */
    private int curPage = 1;//当前页数
    /**
     * Raised before each request, so every sign is positive and newer than the last.
     */
    private int requestSeq;//请求序号
    /**
     * Per tab, the sign of its newest request; doLogic drops any reply whose sign differs.
     */
    private int[] latestRequestSigns = new int[tabs.length];//每个页签最近一次请求的标识
    /**
     * Filled with 1 for each tab in initTab.
     */
    private ArrayList<Integer> intCurPages;
    private ArrayList<ZXContactPerson_ExLVAdapter> adapters;//每个页签对应的适配器
    /**
     * Per tab, set to true once any reply for that tab reaches doLogic, even a failed one.
     */
    private ArrayList<Boolean> isNotLoads;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<View> myViews;
    private ArrayList<TextView> tabTextViews;
    @BindView(id = R.id.tabLayout)
    private MyTabLayout tabLayout;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.btn_spinner, click = true)
    private Button spinner_Button;
    public SimpleCustomPop mQuickCustomPopup;

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            viewPager.setCurrentItem(index);
            currentIndex = index;
            ExpandableListView exListView = (ExpandableListView) myViews.get(currentIndex).findViewById(R.id.exListView);
            getListData(false);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK for request code 0 reloads the current tab with the load dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    getListData(true);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_global_tablistview);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mQuickCustomPopup = new SimpleCustomPop(activity);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestSign, Object object) {
                doLogic(requestSign, object);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            // Defaults to the current year; without extras year stays 0, and getListData then
            // sends no strYear.
            year = Calendar.getInstance().get(Calendar.YEAR);
            spinner_Button.setText(year + " \ue627");
            spinner_Button.setTypeface(iconFont);
            spinner_Button.setVisibility(View.VISIBLE);
            goto_Button.getLayoutParams().width = 10;
            // For a year Y this gives Y, Y-1, ..., Y-4, the choices shown by the year popup.
            for (int i = 0; i < 5; i++) {
                yearArray[i] = (year - i) + "";
            }
        }

        // Runs even without extras, so the list still loads.
        initTab();

    }


    /**
     * 初始化TabLayout和ViewPager
     */
    private void initTab() {
        currentIndex = 0;
        myViews = new ArrayList<View>();
        adapters = new ArrayList<ZXContactPerson_ExLVAdapter>();
        tabTextViews = new ArrayList<TextView>();
        isNotLoads = new ArrayList<Boolean>();
        intCurPages = new ArrayList<Integer>();
        // One page and one adapter are added per tab in tab order, so index i in myViews and
        // adapters is tab i.
        for (int i = 0; i < tabs.length; i++) {
            intCurPages.add(1);
            isNotLoads.add(false);
            initAddView();
        }

        viewPagerAdapter = new ViewPagerAdapter(myViews, Arrays.asList(tabs));
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);
        tabLayout.setupWithViewPager(viewPager);
        // The first tab is loaded explicitly, with the load dialog.
        viewPager.setCurrentItem(0);
        getListData(true);

    }

    private void getListData(boolean isLoading) {
        // isLoading only decides whether the dialog shows; doLogic closes it either way.
        if (isLoading) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<String, String>();
        textParamMap.put("intUserRole", "0");
        if (year != 0) {
            textParamMap.put("strYear", year + "");
        }
        textParamMap.put("intCurPage", "" + curPage);
        // Tab 0 sends intState 2, tab 1 sends 3.
        textParamMap.put("intState", "" + (currentIndex + 2));
        textParamMap.put("intPageSize", "20");
        // With two tabs, the third request made on tab 1 gets 3 * 2 + 1 = 7, and 7 % 2 = 1
        // recovers the tab.
        int requestSign = ++requestSeq * tabs.length + currentIndex;
        // Marks this request as the newest for its tab, so any reply to an earlier one is dropped.
        latestRequestSigns[currentIndex] = requestSign;
        doRequestNormal("ContactPersonListServlet", ContactPersonListBean.class, requestSign);

    }

    /**
     * The response is written into the tab its request was sent for; older responses for a tab
     * are dropped.
     */
    private void doLogic(int requestSign, Object object) {
        String errorMsg = null;
        // Signs from getListData are always above 0.
        if (requestSign > 0) {
            int tabIndex = requestSign % tabs.length;
            // The dialog is closed before the stale check, so a dropped reply still hides it.
            prgDialog.closePrgDialog();
            // If tab 0 sent sign 2 and then sign 4, a late reply for 2 is ignored here because 4
            // is now the newest.
            if (requestSign != latestRequestSigns[tabIndex]) {
                return;
            }
            try {
                View myView = myViews.get(tabIndex);
                ExpandableListView exeLv_contact_list = (ExpandableListView) myView.findViewById(R.id.exListView);
                TextView tv_empty = (TextView) myView.findViewById(R.id.tv_empty);
                // Taken from the slot initAddView filled, so the existing adapter has its rows
                // replaced.
                ZXContactPerson_ExLVAdapter adapter = adapters.get(tabIndex);
                ContactPersonListBean bean = (ContactPersonListBean) object;
                String strRlt = bean.getStrRlt();
                // A null or non-"true" strRlt counts as failure and shows strError.
                if (strRlt != null && strRlt.equals("true")) {
                    ArrayList<ContactPersonListBean.ContactPerson> objList = bean.getObjList();
                    if (objList != null && objList.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        exeLv_contact_list.setVisibility(View.VISIBLE);
                        if (adapter == null) {
                            ZXContactPerson_ExLVAdapter listviewAdapter = new ZXContactPerson_ExLVAdapter(activity, objList);
                            exeLv_contact_list.setAdapter(listviewAdapter);
                        } else {
                            adapter.setContactPersonList(objList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty result clears the rows, hides the list and shows the empty
                        // text.
                        if (adapter != null) {
                            adapter.setContactPersonList(new ArrayList<ContactPersonListBean.ContactPerson>());
                            adapter.notifyDataSetChanged();
                        }
                        exeLv_contact_list.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                        tv_empty.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the empty text reloads whichever tab is current at the
                                // time of the tap.
                                getListData(true);
                            }
                        });
                    }
                } else {
                    errorMsg = bean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.data_error);
            }
            // The tab is marked even after a failure or an exception.
            if (isNotLoads != null && isNotLoads.size() > 0) {
                isNotLoads.set(tabIndex, true);
            }
        }
        // A toast appears only for a non-empty error message.
        if (GIStringUtil.isNotEmpty(errorMsg)) {
            GIToastUtil.showMessage(activity, errorMsg);
        }
    }


    /**
     * 初始化添加的View
     */
    private void initAddView() {

        // The shared layout holds both a ZrcListView and an ExpandableListView; this screen hides
        // the former and uses the latter.
        View addtion_view = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager_add_view, null);
        ZrcListView zrcListview = (ZrcListView) addtion_view.findViewById(R.id.zrcListview);
        zrcListview.setVisibility(View.GONE);
        ExpandableListView expListView = (ExpandableListView) addtion_view.findViewById(R.id.exListView);
        expListView.setVisibility(View.VISIBLE);
        TextView empty = (TextView) addtion_view.findViewById(R.id.tv_empty);
        myViews.add(addtion_view);

        // Each adapter starts with an empty list and stays at its tab's index for doLogic to
        // reuse.
        ZXContactPerson_ExLVAdapter adapter = new ZXContactPerson_ExLVAdapter(activity, new ArrayList<ContactPersonListBean.ContactPerson>());
        expListView.setAdapter(adapter);
        adapters.add(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_spinner:
                // The year popup opens below the spinner button, shifted by (-5, -10), with the
                // background dimmed.
                mQuickCustomPopup.showAnim(null).dismissAnim(null).anchorView(spinner_Button).offset(-5, -10).dimEnabled(true).gravity(Gravity.BOTTOM).show();
                break;
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
    }

    /**
     * Type 0 offers a call; any other type offers a text message. Either way the number is
     * appended to the dialog text after a colon.
     */
    public void showMyDialog(String title, String mobile, int type) {
        // The default animations are replaced by reflection; if that throws, the defaults stay.
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        if (type == 0) {
            title += "：" + mobile;
            dialog.content(title)
                    .btnText("取消", "呼叫")
                    .showAnim(bas_in)
                    .dismissAnim(bas_out).show();
        } else {
            title += "：" + mobile;
            dialog.content(title)
                    .btnText("取消", "发短信")
                    .showAnim(bas_in)
                    .dismissAnim(bas_out).show();
        }
        dialog.isTitleShow(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The left button only closes the dialog.
                        dialog.superDismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The right button closes the dialog, then checks the needed permission
                        // before acting.
                        dialog.superDismiss();
                        if (type == 0) {
                            // The call needs CALL_PHONE granted first; if it is refused,
                            // nothing happens.
                            HiPermission.create(activity)
                                    .checkSinglePermission(Manifest.permission.CALL_PHONE, new PermissionCallback() {
                                        @Override
                                        public void onClose() {
                                        }

                                        @Override
                                        public void onFinish() {
                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {

                                        }

                                        @SuppressLint("MissingPermission")
                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            Uri uri = Uri.parse("tel:" + mobile);
                                            Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                            startActivity(intent);
                                        }
                                    });
                        } else {
                            // Texting needs SEND_SMS granted first; the smsto: intent then opens a
                            // messaging app addressed to the number, and nothing happens if
                            // permission is refused.
                            HiPermission.create(activity)
                                    .checkSinglePermission(Manifest.permission.SEND_SMS, new PermissionCallback() {
                                        @Override
                                        public void onClose() {
                                        }

                                        @Override
                                        public void onFinish() {
                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {

                                        }

                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            Uri uri = Uri.parse("smsto:" + mobile);
                                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                            startActivity(intent);
                                        }
                                    });

                        }
                    }
                });
    }

    /**
     * Popup listing yearArray; picking an entry changes the year and reloads the list.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {

        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            View inflate = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            // listView is kept here because setUiBeforShow fills it.
            listView = (ListView) inflate.findViewById(R.id.listview);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The adapter is rebuilt from yearArray each time the popup is prepared.
            SessionCode_LVAdapter adapter = new SessionCode_LVAdapter(activity, yearArray);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String value = parent.getItemAtPosition(position).toString();
                    // yearArray holds only digit strings, so the entry parses back to the chosen
                    // year.
                    year = Integer.parseInt(value);
                    spinner_Button.setText(year + " \ue627");
                    // Only the current tab reloads now, without the dialog; the other tab picks up
                    // the new year when it is next selected.
                    curPage = 1;
                    getListData(false);
                    dismiss();
                }
            });
        }
    }

}
