/*
 * Shows a contact directory in three tabs chosen by strUserType (1 grouped members, 0 a unit tree,
 * 2 a flat list), searches it with paged results, lets the user pick members to return or to build
 * a group, and dials or texts a number. initDatas turns the launch extras into mode flags and
 * calls getListData, and every server reply comes back through requestCallBack into doLogic, whose
 * what code (0 list, 1 group created, 2 members added, 3 search page) picks the handler.
 * strUserType, curPage, strKeyValue and strChooseValue are shared by the tab clicks, the search
 * listeners, the request builders and doLogic. As a result, both a request's parameters and the
 * way its reply is drawn depend on their values at that moment. Chosen members travel as name and
 * id strings, read back from the list adapters before each request or result.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIExitUtil;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIPermissionUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gartevik.ihold_zxztc.adapter.Contact_TreeLVAdapter;
import com.gartevik.ihold_zxztc.adapter.Member_ExLVAdapter;
import com.gartevik.ihold_zxztc.adapter.SZXContactAdapter;
import com.gartevik.ihold_zxztc.adapter.SearchPersonUnit_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.BaseUser;
import com.gartevik.ihold_zxztc.bean.GroupInfoBean;
import com.gartevik.ihold_zxztc.bean.MyUnit;
import com.gartevik.ihold_zxztc.bean.SearchPersonUnitListBean;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;
import com.gartevik.ihold_zxztc.treelist.Node;
import com.gartevik.ihold_zxztc.treelist.OnTreeNodeClickListener;
import com.gartevik.ihold_zxztc.util.DefineUtil;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.gartevik.ihold_zxztc.widget.MyScrollExpandableListView;
import com.gartevik.ihold_zxztc.widget.ScrollExpandableListener;
import com.zrc.widget.ZrcListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 描    述：常用通讯录
 */
public class CommunicationActivity extends BaseActivity implements OptionSearch.IFinishListener {

    /**
     * Only the mobile-book launch mode swaps the layouts: this one is hidden and title1_Layout is
     * shown.
     */
    @BindView(id = R.id.ll_title, click = false)
    private LinearLayout title_Layout;

    @BindView(id = R.id.ll_title1, click = false)
    private LinearLayout title1_Layout;

    @BindView(id = R.id.tv_empty, click = false)
    private TextView empty_TextView;

    /**
     * Floating group header over the grouped list, rewritten by the scroll listener in doCheck and
     * hidden while search results are shown.
     */
    @BindView(id = R.id.tv_float_group, click = false)
    private TextView floatGroup_TextView;

    /**
     * Made visible only in group-creation mode, and onClick checks that visibility to decide
     * whether a group name is required.
     */
    @BindView(id = R.id.et_group_name, click = false)
    private EditText groupName_EditText;

    @BindView(id = R.id.et_search, click = false)
    private ClearEditText search_EditText;

    /**
     * Holds search results only, and is shown over the directory lists while a keyword is active.
     */
    @BindView(id = R.id.zrcListview, click = false)
    private ZrcListView zrcListView;

    /**
     * Shows the unit tree for strUserType 0 and the flat list for strUserType 2.
     */
    @BindView(id = R.id.lv_recent_contact, click = false)
    private ListView listView;

    /**
     * Shows the grouped member list for strUserType 1, filled by doCheck.
     */
    @BindView(id = R.id.exListview, click = false)
    private MyScrollExpandableListView exListView;

    /**
     * The three tab views are bound with click = true so that taps reach onClick, which switches
     * strUserType and reloads.
     */
    @BindView(id = R.id.tv_contact_wy, click = true)
    private TextView wyContact_TextView;

    @BindView(id = R.id.tv_contact_jg, click = true)
    private TextView jgContact_TextView;

    @BindView(id = R.id.tv_contact_szx, click = true)
    private TextView szxContact_TextView;

    /**
     * Rewritten on every key event and text change, then sent unchanged by getSearchList.
     */
    private String strKeyValue = ""; //查询关键字

    /**
     * Rebuilt by doCheck on each grouped-list reply and null until the first one arrives, which is
     * why onClick and getListData check it before reading its choice strings.
     */
    private Member_ExLVAdapter adapter;
    private Contact_TreeLVAdapter treeAdapter;
    private ZrcListViewUtil zrcListViewUtil;

    /**
     * Text typed in the search box is passed to it from afterTextChanged, and this activity is
     * registered as its listener.
     */
    private OptionSearch mOptionSearch;
    /**
     * Created on the first non-empty search result and reused after that, and its own selection is
     * merged with the grouped list's in onClick.
     */
    private SearchPersonUnit_LVAdapter searchPersonUnit_lvAdapter;

    /**
     * Groups from the last strUserType 1 reply, kept so the selection made during a search can be
     * checked back into the grouped list once the search box is cleared.
     */
    private List<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJointMemBeans;
    /**
     * The group named "群聊" is stored in groupListBeans and every other group in memListBeans, so
     * when several other groups arrive only the last one remains.
     */
    public ArrayList<ZxtaJointMemListBean.MemUnitBean> groupListBeans, memListBeans;
    private ArrayList<ZxtaJointMemListBean.MemUnitBean> objSimpleList;

    /**
     * Flattened tree nodes built by initListData, which starts from a new list on each unit reply.
     */
    private List<Node> mDatas;

    /**
     * Also set to true in the search-assistant mode, so every later isMobileBook check covers that
     * mode as well.
     */
    private boolean isMobileBook;
    /**
     * Created only in the three launch modes that show the display-type menu.
     */
    private SimpleCustomPop mQuickCustomPopup;
    /**
     * Menu labels, where the chosen index becomes strTypeCommissioner and is sent as strType (0 is
     * the flat layout).
     */
    private String[] typeArrays;

    private boolean isChoose; //联名委员选择页面
    private boolean isCreateGroup = false, isAddMember = false; //创建群聊、添加成员
    /**
     * Matching against these strings uses String.contains on member names, so any member whose
     * name occurs inside strChooseValue is shown as checked.
     */
    private String strChooseValue = "", strChooseValueId = ""; //选择的成员
    /**
     * Filled only when adding members, and sent both with the list request and with the group
     * request.
     */
    private String strGroupId = "";
    private String strGroupName;
    private boolean isWYContact = false;
    private String groupName;
    /**
     * The number last passed to showMyDialog, which the permission callbacks read when permission
     * is granted rather than when the dialog opens.
     */
    private String mobile;
    /**
     * Page of the search results, sent as intCurPage: a new search sets it to 1 and stops the
     * previous search's load-more; load-more raises it, and doLogic case 3 appends that page.
     */
    private int curPage = 1;
    /**
     * Stays 0 unless a different entry is picked in SimpleCustomPop, and any value other than 0 is
     * sent to the server as strType.
     */
    private int strTypeCommissioner = 0; //展示方式：平铺展示、界别、党派、专委会
    private boolean isCommissioner; //委员身份页面跳转
    /**
     * Starts at 1, which matches the member tab that initDatas styles as selected.
     */
    private int strUserType = 1; //0：单位联系人信息； 1：委员通讯录信息；2：统战部
    private boolean isPrivate = false;
    private boolean isMemSearch; //小助手-搜索
    /**
     * Sent as intType only in the isWYContact branch of getListData.
     */
    private int intType;

    /**
     * Grant handler that acts only on requestCode 3, placing a call to mobile.
     */
    private GIPermissionUtil.PermissionGrant mPermissionGrant = new GIPermissionUtil.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // CALL_PHONE is checked again here because ACTION_CALL dials directly and needs that
            // permission.
            if (requestCode == 3 && ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
            }
        }
    };

    /**
     * The back button is enabled before the layout is set, and the mobile-book mode turns it off
     * again in initDatas.
     */
    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_communication);
    }

    /**
     * Styles the member tab as selected to match strUserType 1, reads the launch mode, sets up
     * search, and starts the first list load with a progress dialog.
     */
    @Override
    public void initDatas() {
        super.initDatas();
        wyContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_selected_bg));
        wyContact_TextView.setTextColor(getResources().getColor(R.color.view_head_bg));
        jgContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_normal_bg));
        jgContact_TextView.setTextColor(getResources().getColor(R.color.white));
        String strLoginUserType = GISharedPreUtil.getString(activity, "strLoginUserType");
        // The third tab appears only when the stored login user type is exactly "11"; otherwise it
        // is removed from the layout.
        if (GIStringUtil.isNotBlank(strLoginUserType) && strLoginUserType.equals("11")) {
            szxContact_TextView.setVisibility(View.VISIBLE);
            szxContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_normal_bg));
            szxContact_TextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            szxContact_TextView.setVisibility(View.GONE);
        }
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        // Routes every successful reply to doLogic, where the what code given to doRequestNormal
        // selects the handling.
        requestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int what, Object baseBeanObj) {
                CommunicationActivity.this.doLogic(what, baseBeanObj);
            }
        };
        search_EditText.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        // Without extras every mode flag stays false, so a plain member list is loaded with no
        // choose or menu behaviour.
        if (bundle != null) {
            isCommissioner = bundle.getBoolean("isCommissioner");
            isMobileBook = bundle.getBoolean("isMobileBook");
            isMemSearch = bundle.getBoolean("isMemSearch");
            GILogUtil.log_e("isCommissioner" + isCommissioner);
            // The modes are checked in order (commissioner, mobile book, search assistant) and
            // only the last branch reads the choose and group extras, so those extras are ignored
            // in the first three modes.
            if (isCommissioner) {//委员
                setHeadTitle(bundle.getString("headTitle"));
                goto_Button.setText("\ue62d");
                goto_Button.setTypeface(iconFont);
                goto_Button.setVisibility(View.VISIBLE);
                typeArrays = new String[]{"平铺展示", "界别", "党派", "专委会"};
                mQuickCustomPopup = new SimpleCustomPop(activity);
            } else if (isMobileBook) {//小助手-通讯录
                title_Layout.setVisibility(View.GONE);
                title1_Layout.setVisibility(View.VISIBLE);
                isShowBackBtn = false;
                setHeadTitle(bundle.getString("headTitle"));
                goto_Button.setText("\ue62d");
                goto_Button.setTypeface(iconFont);
                goto_Button.setVisibility(View.VISIBLE);
                typeArrays = new String[]{"平铺展示", "界别", "党派", "专委会"};
                mQuickCustomPopup = new SimpleCustomPop(activity);
            } else if (isMemSearch) {//小助手-搜索
                // Copying the flag makes the menu, the request parameters, the adapters and the
                // back-key handling treat this mode exactly like mobile book, while the back
                // button stays visible.
                isMobileBook = isMemSearch;
                isShowBackBtn = true;
                setHeadTitle(bundle.getString("headTitle"));
                goto_Button.setText("\ue62d");
                goto_Button.setTypeface(iconFont);
                goto_Button.setVisibility(View.VISIBLE);
                typeArrays = new String[]{"平铺展示", "界别", "党派", "专委会"};
                mQuickCustomPopup = new SimpleCustomPop(activity);
            } else {
                isChoose = bundle.getBoolean("isChoose");
                isAddMember = bundle.getBoolean("isAddMember", false);
                if (isAddMember) {
                    strGroupName = bundle.getString("strGroupName");
                    strGroupId = bundle.getString("strGroupId");
                }
                isCreateGroup = bundle.getBoolean("isCreateGroup", false);
                // Names already chosen by the caller, which doCheck and the search results mark as
                // checked; defaults to "".
                strChooseValue = bundle.getString("strChooseValue", "");
                isWYContact = bundle.getBoolean("isWYContact");
                // In choose mode group creation wins over adding members, which wins over picking
                // joint members, for the title and the button text.
                if (isChoose) {
                    if (isCreateGroup) {
                        groupName_EditText.setVisibility(View.VISIBLE);
                        setHeadTitle("创建群组");
                        goto_Button.setText("创建");

                    } else if (isAddMember) {
                        setHeadTitle("邀请新成员");
                        goto_Button.setText("确定");
                    } else {
                        setHeadTitle("选择联名委员");
                        goto_Button.setText("确定");
                    }
                    goto_Button.setVisibility(View.VISIBLE);
                }  else {
                    if (isWYContact) {
                        setHeadTitle("沟通");
                        goto_Button.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // Built on the current thread's looper, the main thread inside initDatas, so its callbacks
        // arrive on the UI thread.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(this);
        getListData(true);

    }

    /**
     * Cases 0 to 2 close the progress dialog and case 3 does not, because searches never open one.
     * A failed cast or a null field is caught and reported as data_error, and whatever errorMsg
     * holds at the end is shown as a toast.
     */
    private void doLogic(int what, Object baseBeanObj) {
        String errorMsg = null;
        switch (what) {
            case 0: {
                prgDialog.closePrgDialog();
                try {
                    ZxtaJointMemListBean bean = (ZxtaJointMemListBean) baseBeanObj;
                    if (bean.getStrRlt().equals("true")) {
                        // The drawing is chosen by strUserType at the time the reply arrives.
                        if (strUserType == 0) {
                            ArrayList<MyUnit> objUnits_list = bean.getObjUnits_list();
                            // The tree is rebuilt from scratch, and initListData gives the top
                            // units the parent id "-1".
                            mDatas = new ArrayList<Node>();
                            initListData(null, objUnits_list);
                            treeAdapter = new Contact_TreeLVAdapter(listView, activity, mDatas, 1);
                            listView.setAdapter(treeAdapter);
                            listView.setVisibility(View.VISIBLE);
                            exListView.setVisibility(View.GONE);

                            // The detail listener is attached only when the app's channel name
                            // differs from the zxztc_hfszx enum value, so in that channel tapping
                            // a person does nothing.
                            if (!DefineUtil.ProjectEnum.zxztc_hfszx.toString().equals(Utils.getChannelName(activity))) { //合肥市政协不显示详情
                                treeAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
                                    @Override
                                    public void onClick(Node node, int position) {
                                        // Unit rows carry no BaseUser and are ignored, while
                                        // person rows open the member detail page as a private
                                        // view.
                                        BaseUser user = node.getBaseUser();
                                        if (user != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("strUserId", user.getStrUserId());
                                            bundle.putBoolean("isPrivate", true);
                                            bundle.putInt("intUserRole", 1);
                                            showActivity(activity, MemberBaseInfoActivity.class, bundle);

                                        }
                                    }
                                });
                            }
                        } else if (strUserType == 1) {
                            listView.setVisibility(View.GONE);
                            zxtaJointMemBeans = bean.getObjList();
                            // An empty or null member list hides the grouped list and shows the
                            // empty text instead of building an adapter.
                            if (zxtaJointMemBeans != null && zxtaJointMemBeans.size() > 0) {
                                for (int i = 0; i < zxtaJointMemBeans.size(); i++) {
                                    if (zxtaJointMemBeans.get(i).getStrName().equals("群聊")) { //群聊
                                        groupListBeans = zxtaJointMemBeans.get(i).getMem_list();
                                    } else {
                                        memListBeans = zxtaJointMemBeans.get(i).getMem_list();
                                    }
                                }
                                exListView.setVisibility(View.VISIBLE);
                                empty_TextView.setVisibility(View.GONE);

                                doCheck(zxtaJointMemBeans);
                            } else {
                                exListView.setVisibility(View.GONE);
                                empty_TextView.setVisibility(View.VISIBLE);
                            }
                        } else if (strUserType == 2) {
                            listView.setVisibility(View.VISIBLE);
                            exListView.setVisibility(View.GONE);
                            objSimpleList = bean.getObjSimpleList();
                            if (objSimpleList != null && objSimpleList.size() > 0) {
                                empty_TextView.setVisibility(View.GONE);
                                SZXContactAdapter szxContactAdapter = new SZXContactAdapter(activity, objSimpleList);
                                listView.setAdapter(szxContactAdapter);
                            } else {
                                // An empty flat list keeps listView visible underneath the empty
                                // text.
                                listView.setVisibility(View.VISIBLE);
                                empty_TextView.setVisibility(View.VISIBLE);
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
            }
            case 1:
                prgDialog.closePrgDialog();
                try {
                    GroupInfoBean bean = (GroupInfoBean) baseBeanObj;
                    if (bean.getStrRlt().equals("true")) {
                        // errorMsg is reused to toast success. The group cache is refreshed with
                        // the new id, name and formatted image path before finishing with
                        // RESULT_OK.
                        errorMsg = "创建成功！";
                        RongIM.getInstance().refreshGroupInfoCache(new Group(bean.getStrGroupId(), bean.getStrGroupName(), Uri.parse(
                               Utils.formatFileUrl(this, bean.getStrPathUrl()))));
                       setResult(RESULT_OK);
                       finish();
                    } else {
                        errorMsg = bean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = getString(R.string.data_error);
                }
                break;
            case 2:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal bean = (BaseGlobal) baseBeanObj;
                    if (bean.getStrRlt().equals("true")) {
                        // On success the server's strError text is shown as the toast before
                        // returning RESULT_OK.
                        errorMsg = bean.getStrError();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        errorMsg = bean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = getString(R.string.data_error);
                }
                break;
            case 3://全局搜索人员
                try {
                    SearchPersonUnitListBean searchPersonUnitListBean = (SearchPersonUnitListBean) baseBeanObj;
                    if (searchPersonUnitListBean.getStrRlt().equals("true")) {
                        // strUserType 2 replies are not paged here: each reply replaces the whole
                        // adapter list and load-more is never started.
                        if (2 == strUserType) { //统战部
                            zrcListView.setVisibility(View.VISIBLE);
                            floatGroup_TextView.setVisibility(View.GONE);
                            ArrayList<SearchPersonUnitListBean.SearchPersonUnitList> personUnits = searchPersonUnitListBean.getObjSimpleList();
                            if (personUnits != null && personUnits.size() > 0) {
                                // The adapter is created once, and later replies set it on the
                                // list again and swap in the new data.
                                if (searchPersonUnit_lvAdapter == null) {
                                    searchPersonUnit_lvAdapter = new SearchPersonUnit_LVAdapter(activity, personUnits, isChoose);
                                    searchPersonUnit_lvAdapter.setsearchPersonUnitLists(personUnits);
                                    searchPersonUnit_lvAdapter.setWYContact(isWYContact);
                                    searchPersonUnit_lvAdapter.setMobileBook(isMobileBook);
                                    zrcListView.setAdapter(searchPersonUnit_lvAdapter);
                                } else {
                                    zrcListView.setAdapter(searchPersonUnit_lvAdapter);
                                    searchPersonUnit_lvAdapter.setMobileBook(isMobileBook);
                                    searchPersonUnit_lvAdapter.setWYContact(isWYContact);
                                    searchPersonUnit_lvAdapter.setsearchPersonUnitLists(personUnits);
                                    searchPersonUnit_lvAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty result replaces the adapter with a new one holding no
                                // data, which empties the list.
                                searchPersonUnit_lvAdapter = new SearchPersonUnit_LVAdapter(activity, null, isChoose);
                                zrcListView.setAdapter(searchPersonUnit_lvAdapter);
                            }
                        } else {
                            ArrayList<SearchPersonUnitListBean.SearchPersonUnitList> personUnits = searchPersonUnitListBean.getObjList();
                            // Page 1 means a fresh search, so the list's refresh state is closed
                            // and the rows are replaced instead of appended.
                            if (curPage == 1) {
                                zrcListView.setRefreshSuccess();
                                if (personUnits != null && personUnits.size() > 0) {
                                    floatGroup_TextView.setVisibility(View.GONE);
                                    zrcListView.setVisibility(View.VISIBLE);
                                    int size = personUnits.size();
                                    // Rows whose name occurs in strChooseValue are pre-checked, so
                                    // selections made before searching stay visible.
                                    for (int i = 0; i < size; i++) {//判断哪个被选中
                                        if (GIStringUtil.isNotBlank(strChooseValue) && strChooseValue.contains(personUnits.get(i).getStrName())) {
                                            personUnits.get(i).setChecked(true);
                                        }
                                    }
                                    if (searchPersonUnit_lvAdapter == null) {
                                        searchPersonUnit_lvAdapter = new SearchPersonUnit_LVAdapter(activity, personUnits, isChoose);
                                        searchPersonUnit_lvAdapter.setsearchPersonUnitLists(personUnits);
                                        searchPersonUnit_lvAdapter.setWYContact(isWYContact);
                                        searchPersonUnit_lvAdapter.setMobileBook(isMobileBook);
                                        zrcListView.setAdapter(searchPersonUnit_lvAdapter);
                                    } else {
                                        zrcListView.setAdapter(searchPersonUnit_lvAdapter);
                                        searchPersonUnit_lvAdapter.setMobileBook(isMobileBook);
                                        searchPersonUnit_lvAdapter.setWYContact(isWYContact);
                                        searchPersonUnit_lvAdapter.setsearchPersonUnitLists(personUnits);
                                        searchPersonUnit_lvAdapter.notifyDataSetChanged();
                                    }
                                    // Load-more is started only when the total is above 20, the
                                    // page size sent with the search.
                                    if (searchPersonUnitListBean.getIntAllCount() > 20) {
                                        zrcListView.startLoadMore();
                                    }
                                } else {
                                    // An empty first page clears any old rows and lets
                                    // zrcListViewUtil show the empty state.
                                    if (searchPersonUnit_lvAdapter != null) {
                                        searchPersonUnit_lvAdapter.setsearchPersonUnitLists(null);
                                        searchPersonUnit_lvAdapter.notifyDataSetChanged();
                                    }
                                    zrcListViewUtil.emptyDataListView(zrcListView, "");
                                }
                            } else {
                                // A later page is appended to the adapter's list. For example, a
                                // total of 45 loads 20, 20 and 5 rows on pages 1 to 3; page 4
                                // comes back empty and stops load-more.
                                zrcListView.setLoadMoreSuccess();
                                if (personUnits != null && personUnits.size() > 0) {
                                    searchPersonUnit_lvAdapter.getSearchPersonUnitLists().addAll(personUnits);
                                    searchPersonUnit_lvAdapter.notifyDataSetChanged();
                                } else {
                                    zrcListView.stopLoadMore();
                                }
                            }
                        }
                    } else {
                        errorMsg = searchPersonUnitListBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = getString(R.string.data_error);
                }
                break;
        }
        if (errorMsg != null) {
            showToast(errorMsg);
        }
    }

    /**
     * The action button does something different in each mode, and the three tabs reset the search
     * box, restyle the headers, set strUserType and reload. super.onClick runs after the switch
     * for every view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto:
                if (isChoose) {
                    if (isCreateGroup || isAddMember) {
                        if (adapter != null) {
                            if (searchPersonUnit_lvAdapter != null) {
                                // Names and ids are joined by plain concatenation, grouped list
                                // first and search results second. If the grouped adapter is still
                                // null, the previous strChooseValue is kept.
                                strChooseValue = adapter.getStrChooseValue() + searchPersonUnit_lvAdapter.getStrChooseValue();
                                strChooseValueId = adapter.getStrChooseValueId() + searchPersonUnit_lvAdapter.getStrChooseValueId();
                            } else {
                                strChooseValue = adapter.getStrChooseValue();
                                strChooseValueId = adapter.getStrChooseValueId();
                            }

                        }
                        groupName = groupName_EditText.getText().toString().trim();
                        // A name is required only when the name box is visible, that is, in
                        // creation mode. Adding members uses strGroupName in createGroup.
                        if (GIStringUtil.isBlank(groupName) && (groupName_EditText.getVisibility() == View.VISIBLE)) {
                            showToast("请输入群名称");
                            break;
                        }
                        createGroup(groupName, strChooseValue, strChooseValueId);
                    } else {
                        // Joint-member choice returns the names and ids to the caller as extras,
                        // and nothing happens while the grouped adapter is null.
                        if (adapter != null) {
                            strChooseValue = adapter.getStrChooseValue();
                            strChooseValueId = adapter.getStrChooseValueId();
                            if (GIStringUtil.isBlank(strChooseValue)) { //未选中委员
                                showToast("请选择联名委员！");
                                break;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("strChooseValueId", strChooseValueId);
                            bundle.putString("strChooseValue", strChooseValue);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else if (isCommissioner || isMobileBook) {
                    // Opens the display-type menu below the action button with the screen dimmed.
                    mQuickCustomPopup.showAnim(null).dismissAnim(null).
                            anchorView(goto_Button).
                            offset(-5f, -10f).
                            dimEnabled(true).
                            gravity(Gravity.BOTTOM).show();
                }
                break;
            case R.id.tv_contact_wy:
                // Clearing the text runs afterTextChanged, which hides the search results before
                // the new list loads.
                search_EditText.setText("");
                wyContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_selected_bg));
                wyContact_TextView.setTextColor(getResources().getColor(R.color.view_head_bg));
                jgContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_normal_bg));
                jgContact_TextView.setTextColor(getResources().getColor(R.color.white));
                szxContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_normal_bg));
                szxContact_TextView.setTextColor(getResources().getColor(R.color.white));
                goto_Button.setVisibility(View.VISIBLE);

                // Only the member tab keeps the action button visible, and the other two tabs hide
                // it.
                strUserType = 1;
                isPrivate = true;
                getListData(true);
                break;
            case R.id.tv_contact_jg:
                search_EditText.setText("");
                jgContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_selected_bg));
                jgContact_TextView.setTextColor(getResources().getColor(R.color.view_head_bg));
                wyContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_normal_bg));
                wyContact_TextView.setTextColor(getResources().getColor(R.color.white));
                szxContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_normal_bg));
                szxContact_TextView.setTextColor(getResources().getColor(R.color.white));
                goto_Button.setVisibility(View.GONE);

                strUserType = 0;
                isPrivate = false;
                getListData(true);
                break;
            case R.id.tv_contact_szx:
                search_EditText.setText("");
                wyContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_normal_bg));
                wyContact_TextView.setTextColor(getResources().getColor(R.color.white));
                jgContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_normal_bg));
                jgContact_TextView.setTextColor(getResources().getColor(R.color.white));
                szxContact_TextView.setBackground(getResources().getDrawable(R.drawable.shape_contact_header_selected_bg));
                szxContact_TextView.setTextColor(getResources().getColor(R.color.view_head_bg));
                goto_Button.setVisibility(View.GONE);

                strUserType = 2;
                isPrivate = true;
                getListData(true);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * 创建群聊
     */
    private void createGroup(String groupName, String strUserName, String strUserId) {
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<String, String>();
        if (isCreateGroup) {//创建群聊
            textParamMap.put("strType", "0");
            textParamMap.put("strGroupName", groupName);
        }
        if (isAddMember) { //添加成员
            textParamMap.put("strType", "1");
            textParamMap.put("strGroupName", strGroupName);
            textParamMap.put("strGroupId", strGroupId);
        }
        textParamMap.put("strUserName", strUserName);
        textParamMap.put("strUserId", strUserId);
        if (isCreateGroup) {//创建群聊
            doRequestNormal("GroupOptionServlet", GroupInfoBean.class, 1);
        }
        if (isAddMember) { //添加成员
            doRequestNormal("GroupOptionServlet", BaseGlobal.class, 2);
        }
    }

    /**
     * Wires the child-click rule, the keyboard search, the live text search and load-more paging
     * before calling the base listeners.
     */
    @Override
    public void setListeners() {
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // In the commissioner and mobile-book modes a child click only shows a toast with
                // its positions and is consumed. In other modes false lets the list handle it
                // normally.
                if (isCommissioner || isMobileBook) {
                    showToast("groupPosition:" + groupPosition + "childPosition" + childPosition);
                    return true;
                } else {
                    return false;
                }
            }
        });
        search_EditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                strKeyValue = search_EditText.getText().toString().trim();
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (GIStringUtil.isNotBlank(strKeyValue)) {
                        GIUtil.closeSoftInput(activity);
                        zrcListView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        exListView.setVisibility(View.GONE);
                        floatGroup_TextView.setVisibility(View.GONE);
                        // Resetting curPage and stopping the previous load-more makes the first
                        // reply take the page-1 branch of doLogic.
                        curPage = 1;
                        zrcListView.stopLoadMore();
                        getSearchList();
                    } else { //回车搜索，但是没有输入内容，默认切换成联系人界面。
                        zrcListView.setVisibility(View.GONE);
                        if (strUserType == 0) {//单位
                            listView.setVisibility(View.VISIBLE);
                            exListView.setVisibility(View.GONE);
                        } else if (strUserType == 1) {//委员
                            listView.setVisibility(View.GONE);
                            exListView.setVisibility(View.VISIBLE);
                        } else if (strUserType == 2) {//统战部
                            listView.setVisibility(View.VISIBLE);
                            exListView.setVisibility(View.GONE);
                        }
                    }
                }
                // Returning false lets the EditText go on processing the key itself.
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
                // A blank box restores the directory view for the current tab, and any other text
                // is passed to mOptionSearch.
                strKeyValue = search_EditText.getText().toString().trim();
                if (GIStringUtil.isBlank(strKeyValue)) {//当搜索为空时，显示常用联系人界面
                    zrcListView.setVisibility(View.GONE);
                    if (2 == strUserType || 0 == strUserType) { //统战部、单位
                        listView.setVisibility(View.VISIBLE);
                    } else {//委员
                        exListView.setVisibility(View.VISIBLE);
                        // After a search in the member tab, the search adapter's selection
                        // replaces strChooseValue and strChooseValueId, and the matching members
                        // are checked and their groups expanded in the grouped list.
                        if (searchPersonUnit_lvAdapter != null && zxtaJointMemBeans != null) { //搜索填充完想要查找的委员后，清空搜索框再跳过来这。
                            // 搜索中选中的成员
                            strChooseValue = searchPersonUnit_lvAdapter.getStrChooseValue();
                            strChooseValueId = searchPersonUnit_lvAdapter.getStrChooseValueId();

                            //按名称勾选列表中的对应成员
                            for (int i = 0; i < zxtaJointMemBeans.size(); i++) {
                                if (zxtaJointMemBeans.get(i).getMem_list() != null) {
                                    for (int j = 0; j < zxtaJointMemBeans.get(i).getMem_list().size(); j++) {
                                        ZxtaJointMemListBean.MemUnitBean joinMemListBean = zxtaJointMemBeans.get(i).getMem_list().get(j);
                                        if (strChooseValue.contains(joinMemListBean.getStrName())) {
                                            joinMemListBean.setChecked(true);
                                            exListView.expandGroup(i);
                                            zxtaJointMemBeans.get(i).getMem_list().set(j, joinMemListBean);
                                        }
                                    }
                                }
                            }
                            adapter.setZxtaJointMemBeans(zxtaJointMemBeans);
                            adapter.notifyDataSetChanged();
                        }

                    }
                } else {
                    // Non-blank text goes through OptionSearch instead of requesting directly.
                    mOptionSearch.optionSearch(s.toString().trim());
                }
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The next page of the current search is asked for and appended by doLogic.
                curPage++;
                getSearchList();
            }
        });
        super.setListeners();
    }

    /**
     * 搜索关键字
     */
    public void getKeyword(String strKeyValue) {
        this.strKeyValue = strKeyValue;
        exListView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        curPage = 1;
        zrcListView.stopLoadMore();
        getSearchList();
    }

    /**
     * 根据关键字搜索
     */
    private void getSearchList() {
        textParamMap = new HashMap<String, String>();
        textParamMap.put("strKeyValue", strKeyValue);
        if (isChoose) { //选择联名委员
            textParamMap.put("strType", "0");
        } else {
            textParamMap.put("strType", "1");
        }
        textParamMap.put("strUserType", "" + strUserType);
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");

        if (2 == strUserType) { //统战部
            doRequestNormal("SzxMemListServlet", SearchPersonUnitListBean.class, 3);
        } else if (isCommissioner || isMobileBook) {
            doRequestNormal("MemberSessionListServlet", SearchPersonUnitListBean.class, 3);
        } else {
            //搜索人员、单位
            doRequestNormal("SearchPersonUnitServlet", SearchPersonUnitListBean.class, 3);
        }
    }

    /**
     * 获取列表数据，strType
     * 1,普通联系人列表
     * 2,创建群聊或添加群成员时的人员选择
     */
    private void getListData(boolean isShowDialog) {
        if (isShowDialog) {
            prgDialog.showLoadDialog();
        }
        if (adapter != null) {
            strChooseValue = adapter.getStrChooseValue();
        }
        textParamMap = new HashMap<String, String>();
        // The unit tab sends only strUserType "0", and its reply is drawn as a tree in doLogic.
        if (strUserType == 0) {//单位
            textParamMap.put("strUserType", strUserType + "");
            doRequestNormal("MemberSessionListServlet", ZxtaJointMemListBean.class, 0);
        } else if (strUserType == 1) {//委员

            if (isCommissioner) {
                textParamMap.put("strMobileBook", "0");
                if (strTypeCommissioner != 0) {
                    textParamMap.put("strUserType", strUserType + "");
                    textParamMap.put("strType", strTypeCommissioner + "");
                }
                doRequestNormal("MemberSessionListServlet", ZxtaJointMemListBean.class, 0);
            } else if (isMobileBook) {
                textParamMap.put("strMobileBook", "1");
                if (strTypeCommissioner != 0) {
                    textParamMap.put("strUserType", strUserType + "");
                    textParamMap.put("strType", strTypeCommissioner + "");
                }
                doRequestNormal("MemberSessionListServlet", ZxtaJointMemListBean.class, 0);
            } else {
                // Member selection for a group sends strType "2" and plain contacts send "1".
                // Adding members also sends the group id.
                if (isCreateGroup || isAddMember) {
                    textParamMap.put("strType", "2");
                } else {
                    textParamMap.put("strType", "1");
                }
                if (isAddMember) {
                    textParamMap.put("strGroupId", strGroupId);
                }
                if (isWYContact) {
                    textParamMap.put("intType", "" + intType);
                }
                doRequestNormal("MotionJointMemServlet", ZxtaJointMemListBean.class, 0);
            }
        } else if (strUserType == 2) {//统战部
            // The third tab sends an empty parameter map.
            doRequestNormal("SzxMemListServlet", ZxtaJointMemListBean.class, 0);
        }
    }

    /**
     * 列表加事件
     */
    private void doCheck(List<ZxtaJointMemListBean.ZxtaJointMemBean> objList) {
        adapter = new Member_ExLVAdapter(activity, objList, isChoose);
        adapter.setWYContact(isWYContact);
        if (isCommissioner) {
            adapter.setCommissioner(isCommissioner);
            adapter.setPaved(isCommissioner && strTypeCommissioner == 0);
        } else if (isMobileBook) {
            adapter.setMobileBook(isMobileBook);
            adapter.setPaved(isMobileBook && strTypeCommissioner == 0);
        }
        adapter.setStrChooseValue(strChooseValue);
        adapter.setStrChooseValueId(strChooseValueId);
        exListView.setAdapter(adapter);
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if ((isCommissioner || isMobileBook) && strTypeCommissioner == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // In the flat layout the group indicator is removed and all groups are opened. Other
        // layouts leave the groups collapsed and hide the floating header.
        if (isCommissioner || isMobileBook) {
            if (strTypeCommissioner == 0) { //选择的是平铺化
                exListView.setGroupIndicator(null);
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    exListView.expandGroup(i);
                }
                exListView.setGroupIndicator(null);
            }
            if (strTypeCommissioner == 0) {
                floatGroup_TextView.setVisibility(View.VISIBLE);
            } else {
                floatGroup_TextView.setVisibility(View.INVISIBLE);
            }
            // The last group shown is kept in shared preferences under "groupPosition", so it
            // outlasts this activity. Scrolling from group 0 into group 1 compares 1 with the
            // stored 0, sets the header to the name of group 1 and stores 1. A child position of
            // -1 means the top row is a group header.
            exListView.setScrollViewListener(new ScrollExpandableListener() {
                @Override
                public void onScrollChanged(MyScrollExpandableListView scrollView, int x, int y, int oldx, int oldy) {
                    {
                        int mChildPosition;
                        int mGroupPosition;
                        // 获取可视的第一个条目
                        int mPos = exListView.getFirstVisiblePosition();
                        long mExpandablePos = exListView.getExpandableListPosition(mPos);
                        // 获取组位置
                        mGroupPosition = ExpandableListView.getPackedPositionGroup(mExpandablePos);
                        // 获取子控件位置
                        mChildPosition = ExpandableListView.getPackedPositionChild(mExpandablePos);

                        // 位于第一组的组头，或滚动到新的组时，更新悬浮组名
                        if (mGroupPosition == 0 && mChildPosition == -1
                                || mGroupPosition != GISharedPreUtil.getInt(activity, "groupPosition")) {
                            List<String> mGroupNames = adapter.getGroupNames();
                            floatGroup_TextView.setText(mGroupNames.get(mGroupPosition));
                            GISharedPreUtil.setValue(activity, "groupPosition", mGroupPosition);
                        }
                    }
                }
            });
        } else { //跳过来是为了选择联名委员，当有选中项的时候
            // In the other modes, members whose names occur in strChooseValue are checked and
            // their groups expanded before the adapter is refreshed.
            if (GIStringUtil.isNotBlank(strChooseValue)) {
                for (int i = 0; i < objList.size(); i++) {
                    if (objList.get(i).getMem_list() != null) {
                        for (int j = 0; j < objList.get(i).getMem_list().size(); j++) {
                            ZxtaJointMemListBean.MemUnitBean joinMemListBean = objList.get(i).getMem_list().get(j);
                            if (strChooseValue.contains(joinMemListBean.getStrName())) {
                                joinMemListBean.setChecked(true);
                                exListView.expandGroup(i);
                                objList.get(i).getMem_list().set(j, joinMemListBean);
                            }
                        }
                    }
                }
                adapter.setZxtaJointMemBeans(objList);
                adapter.notifyDataSetChanged();
            }
            // A list with a single group is always opened.
            if (objList.size() == 1) { //只有一个分组的时候，默认展开
                exListView.expandGroup(0);
            }
        }
    }


    /**
     * Type 0 offers a call and any other type offers a text message. With type 0, a string such as
     * "111,222" is split at commas into two entries of a list dialog instead. The enter and exit
     * animations are made by reflection; if that fails, the BounceTopEnter defaults stay.
     */
    public void showMyDialog(String tag, String mobile, final int type) {
        this.mobile = mobile;
        if (this.mobile.contains(",") && type == 0) {
            showChooseDialog(tag, this.mobile.split(","));
        } else {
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
                dialog.content(tag + "：" + this.mobile)//
                        .btnText("取消", "呼叫")
                        .showAnim(bas_in)//
                        .dismissAnim(bas_out)//
                        .show();
            } else {
                dialog.content(tag + "：" + this.mobile)//
                        .btnText("取消", "发短信")
                        .showAnim(bas_in)//
                        .dismissAnim(bas_out)//
                        .show();
            }

            // The title is hidden after the dialog is shown, so only the number line appears.
            dialog.isTitleShow(false);
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {//left btn click listener
                        @Override
                        public void onBtnClick() {
                            dialog.superDismiss();
                        }
                    },
                    new OnBtnClickL() {//right btn click listener
                        @Override
                        public void onBtnClick() {
                            // The dialog is closed before the permission check. On grant the
                            // number is read from the field, so a later showMyDialog call would
                            // change what is dialed.
                            dialog.superDismiss();
                            if (type == 0) {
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

                                            // The call is placed only after CALL_PHONE is
                                            // granted through HiPermission. The lint check for
                                            // CALL_PHONE is suppressed here.
                                            @SuppressLint("MissingPermission")
                                            @Override
                                            public void onGuarantee(String permission, int position) {
                                                //6.0之后的权限动态管理
                                                Uri uri = Uri.parse("tel:" + CommunicationActivity.this.mobile);
                                                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                                startActivity(intent);
                                            }
                                        });
                            } else {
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
                                                //6.0之后的权限动态管理
                                                Uri uri = Uri.parse("smsto:" + CommunicationActivity.this.mobile);
                                                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                                startActivity(intent);
                                            }
                                        });
                            }
                        }
                    }
            );
        }
    }

    /**
     * 对话弹窗
     */
    private void showChooseDialog(String headTitle, final String[] items) {
        final NormalListDialog normalListDialog = new NormalListDialog(activity, items);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String item = items[position];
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
                                //6.0之后的权限动态管理
                                Uri uri = Uri.parse("tel:" + item);
                                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                startActivity(intent);
                            }
                        });
                normalListDialog.dismiss();
            }
        });
        // The title uses the header colour with white text.
        normalListDialog.title(headTitle);
        normalListDialog.titleBgColor(activity.getResources().getColor(R.color.view_head_bg));
        normalListDialog.titleTextColor(Color.WHITE);
        normalListDialog.show();
    }

    /**
     * Reloads the current tab's list without a progress dialog, whenever a broadcast arrives for
     * the filter registered in onResume.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getListData(false);
        }
    };

    /**
     * In the mobile-book and search-assistant modes the back key is consumed and handed to
     * GIExitUtil, and other modes use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isMobileBook && keyCode == KeyEvent.KEYCODE_BACK) {
            GIExitUtil.create().exit(activity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered each time the activity resumes and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.gartevik.ihold_zxztc");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Drop-down menu of typeArrays. Picking a different index stores it in strTypeCommissioner and
     * reloads with a progress dialog, and picking the current index only closes the menu. For
     * example, going from 0 to 2 sends strType "2", and doCheck then leaves groups collapsed with
     * the floating header hidden.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            // The inflated list is kept in the field so that setUiBeforShow can attach its
            // adapter.
            View inflate = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            listView = (ListView) inflate.findViewById(R.id.listview);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The adapter and the click handler are set again every time the menu opens.
            listView.setAdapter(new SessionCode_LVAdapter(activity, typeArrays));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (strTypeCommissioner != position) {
                        strTypeCommissioner = position;
                        getListData(true);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Walks the units depth first and adds each unit under its parent id (top units under "-1"),
     * then its people under the unit's id, then its sub-units. For example, A with people u1 and
     * u2 and sub-unit B holding u3 gives A, u1, u2, B, u3, with B under A and u3 under B. A null
     * list adds nothing.
     */
    private void initListData(MyUnit unit, ArrayList<MyUnit> units) {
        if (units != null) {
            String strParentId = "-1";
            if (unit != null) {
                strParentId = unit.getStrUnit_id();
            }
            for (int i = 0; i < units.size(); i++) {
                MyUnit myUnit = units.get(i);
                mDatas.add(new Node(strParentId, myUnit, false));
                ArrayList<BaseUser> objUsers_list = myUnit.getObjUsers_list();
                if (objUsers_list != null && objUsers_list.size() > 0) {
                    for (int j = 0; j < objUsers_list.size(); j++) {
                        BaseUser baseUser = objUsers_list.get(j);
                        mDatas.add(new Node(myUnit.getStrUnit_id(), baseUser, false));
                    }
                }
                ArrayList<MyUnit> myUnits = myUnit.getObjUnits_list();
                if (myUnits != null && myUnits.size() > 0) {
                    initListData(myUnit, myUnits);
                }
            }
        }
    }
}
