/*
 * Shows a list of members and units, either for picking joint proposers or for browsing as a
 * contact book, plus a keyword search over both. initDatas reads the mode from intent extras and
 * loads the tab data from MotionJointMemServlet. Searches go to SearchPersonUnitServlet, and
 * doLogic receives both replies, keyed by request code 0 or 3. Ticked ids are kept as concatenated
 * strings in strChooseMemValueId and strSearchValueId, exposed through public accessors. These
 * strings are merged when search mode is left or the confirm button is pressed. In contact mode a
 * popup switches the list type and reloads, and showMyDialog offers to dial a number once the call
 * permission is granted.
 */
package com.gartevik.ihold_zxztc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.adapter.ChooseMemberUnit_VPAdapter;
import com.gartevik.ihold_zxztc.adapter.SearchMem_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.SearchPersonUnitListBean;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 选择联名人
 * 通讯录
 */
public class ChooseMemberActivity extends BaseActivity implements OptionSearch.IFinishListener {
    /**
     * Search result list; it replaces the tab pager while in search mode and is paged by its
     * load-more listener.
     */
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    /**
     * Shown instead of the result list when the first page of a search has no hits.
     */
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    /**
     * List type, sent with the tab request only in contact mode; it starts at 0, and the type
     * popup sets it to 0, 1 or 2.
     */
    private int intType;

    @BindView(id = R.id.et_search)
    private ClearEditText search_EditText;
    /**
     * Checked before isWYContact in initDatas and onClick, so choose mode wins if both extras are
     * true.
     */
    private boolean isChoose;
    private boolean isWYContact;
    /**
     * Kept in a field so the call-button callback, which runs later, dials the number passed to
     * the latest showMyDialog.
     */
    private String mobile;

    public String strChooseValue;//编辑右侧显示的联名人名称
    private String strChooseValueId;//编辑右侧显示的联名人ID，如"员工工号（勾选的人）+员工工号（搜索的人）"
    public String strChooseMemValueId = "";//联名人员工号（勾选的人）
    public String strSearchValueId = "";//联名人员工号（搜索的人）

    /**
     * Current trimmed keyword, shared by both request builders; when it is non-blank, getListData
     * marks the next tab load as an update.
     */
    private String strKeyValue = "";
    /**
     * True while the result list replaces the pager; the goto button then leaves search mode
     * instead of confirming or opening the popup.
     */
    private boolean isSearch = false;
    /**
     * Tells the code-0 handler to refresh the attached pager adapter rather than attach it again;
     * cleared after each successful tab load.
     */
    private boolean isUpdate;
    /**
     * Reset to 1 for each new keyword and incremented by load-more; page 1 replaces the result
     * rows, and later pages are appended.
     */
    private int curPage = 1;//页码标识
    /**
     * Member groups from the last successful tab load; each group's mem_list may be null and is
     * skipped then.
     */
    private ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJointMemBeans;
    private ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJointUnitBeans;//提案单位
    /**
     * Created on the first non-empty result page and reused afterwards, so being non-null means
     * results have been shown.
     */
    private SearchMem_LVAdapter searchPersonUnit_lvAdapter;
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    /**
     * Created lazily by whichever runs first: the code-0 handler or the leave-search branch of
     * onClick.
     */
    private ChooseMemberUnit_VPAdapter adapter;
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * Loaded only in contact mode; supplies the goto label and the popup rows.
     */
    private String[] typeArrays;

    /**
     * Receives the typed text and hands a keyword back through getKeyword, because this activity
     * registers itself as its listener.
     */
    private OptionSearch mOptionSearch;
    /**
     * Created only in contact mode, which is the only branch that shows it.
     */
    private SimpleCustomPop mQuickCustomPopup;

    public String getStrSearchValueId() {
        return strSearchValueId;
    }

    public void setStrSearchValueId(String strSearchValueId) {
        this.strSearchValueId = strSearchValueId;
    }

    /** 搜索过（有搜索结果）后，确定时只读取搜索的选中值 */
    public boolean isSearched() {
        return searchPersonUnit_lvAdapter != null;
    }

    /**
     * Starts as the strChooseValueId extra and holds the ids ticked in the tabs; the leave-search
     * and confirm branches read it through this getter.
     */
    public String getStrChooseMemValueId() {
        return strChooseMemValueId;
    }

    public void setStrChooseMemValueId(String strChooseMemValueId) {
        this.strChooseMemValueId = strChooseMemValueId;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_choose_member);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        //请求回调
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                doLogic(requestCode, result);
            }
        };
        // The search box and this title apply in every mode; the branches below replace the title.
        search_EditText.setVisibility(View.VISIBLE);
        setHeadTitle("履职信息");
        Bundle bundle = getIntent().getExtras();
        // With no extras neither mode flag is set, so the goto button is left untouched and the
        // screen only lists and searches.
        if (bundle != null) {
            isChoose = bundle.getBoolean("isChoose");
            strChooseValue = bundle.getString("strChooseValue");
            strChooseValueId = bundle.getString("strChooseValueId");
            setStrChooseMemValueId(strChooseValueId);
            isWYContact = bundle.getBoolean("isWYContact");
            if (isChoose) {
                isShowBackBtn = true;
                setHeadTitle("选择联名人");
                // Choose mode turns the goto button into a confirm button whose handling is in
                // onClick.
                goto_Button.setText("确定");
                goto_Button.setVisibility(View.VISIBLE);
            } else if (isWYContact) {
                setHeadTitle("通讯录");
                typeArrays = getResources().getStringArray(R.array.member_type);//界别 党派 届内机构
                // The label starts at the first type while intType starts at 0; the appended glyph
                // is drawn with iconFont.
                goto_Button.setText(typeArrays[0] + " \uE602");
                goto_Button.setTypeface(iconFont);
                goto_Button.setVisibility(View.VISIBLE);
                mQuickCustomPopup = new SimpleCustomPop(activity);
            }
        }
        // Bound to the looper of the thread that runs initDatas, so keyword callbacks come back on
        // that thread.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(this);
        // isUpdate is still false here, so the first successful reply attaches the adapter to the
        // pager and indicator.
        getListData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto:
                if (isSearch) {//搜索状态
                    // Clearing the text also fires afterTextChanged, which shows the pager the
                    // same way.
                    search_EditText.setText("");
                    zrcListView.setVisibility(View.GONE);
                    pager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    // The selections are merged only if a search has shown results; otherwise the
                    // tabs keep their state.
                    if (searchPersonUnit_lvAdapter != null) {
                        // Rebuild the search selection as the ids ticked in the tabs (starting
                        // from the ids passed in) plus the ids picked in the searches. These are
                        // plain concatenated strings, so an id that appears twice stays twice.
                        strSearchValueId = getStrChooseMemValueId() + searchPersonUnit_lvAdapter.getStrChooseValueId();
                        // Display names are derived from the merged id string by
                        // Utils.getShowAddress.
                        strChooseValue = Utils.getShowAddress(strSearchValueId);
                        // Ticks each member row whose user id occurs in the merged string; nothing
                        // here unticks a row.
                        for (int i = 0; i < zxtaJointMemBeans.size(); i++) {
                            if (zxtaJointMemBeans.get(i).getMem_list() != null) {
                                for (int j = 0; j < zxtaJointMemBeans.get(i).getMem_list().size(); j++) {
                                    ZxtaJointMemListBean.MemUnitBean bean = zxtaJointMemBeans.get(i).getMem_list().get(j);
                                    if (strSearchValueId.contains(bean.getStrUserId())) {
                                        bean.setChecked(true);
                                        zxtaJointMemBeans.get(i).getMem_list().set(j, bean);
                                    }
                                }
                            }
                        }
                        // Same pass over the unit groups, so both tabs reflect picks made in
                        // search.
                        for (int i = 0; i < zxtaJointUnitBeans.size(); i++) {
                            if (zxtaJointUnitBeans.get(i).getMem_list() != null) {
                                for (int j = 0; j < zxtaJointUnitBeans.get(i).getMem_list().size(); j++) {
                                    ZxtaJointMemListBean.MemUnitBean bean = zxtaJointUnitBeans.get(i).getMem_list().get(j);
                                    if (strSearchValueId.contains(bean.getStrUserId())) {
                                        bean.setChecked(true);
                                        zxtaJointUnitBeans.get(i).getMem_list().set(j, bean);
                                    }
                                }
                            }
                        }
                        // The tab load may not have succeeded yet, so the pager adapter is created
                        // here if needed.
                        if (adapter == null) {
                            adapter = new ChooseMemberUnit_VPAdapter(getSupportFragmentManager());
                        }
                        // Both tabs receive the merged selection, then update refreshes the
                        // attached pages.
                        adapter.setMemListBeans(zxtaJointMemBeans, strSearchValueId);
                        adapter.setUnitListBeans(zxtaJointUnitBeans, strSearchValueId);
                        adapter.update();
                    }
                    isSearch = false;
                } else if (isChoose) {
                    strChooseMemValueId = getStrChooseMemValueId();
                    strSearchValueId = getStrSearchValueId();
                    // Once a search adapter exists, strSearchValueId already starts with
                    // the tab selection (it is prefixed when search mode is left). Adding the tab
                    // selection again would repeat those ids.
                    if (searchPersonUnit_lvAdapter == null) {
                        strChooseValueId = strChooseMemValueId + strSearchValueId;
                    } else {
                        strChooseValueId = strSearchValueId;
                    }
                    // For example, if both id strings are empty the result is blank: a toast is
                    // shown and the screen stays open.
                    strChooseValue = Utils.getShowAddress(strChooseValueId);
                    if (GIStringUtil.isBlank(strChooseValueId)) {
                        showToast("请选择联名委员！");
                    } else {
                        Bundle bundle = new Bundle();
                        // The same keys initDatas reads, so the caller can pass the result back in
                        // to reopen with these ticks.
                        bundle.putString("strChooseValue", strChooseValue);
                        bundle.putString("strChooseValueId", strChooseValueId);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (isWYContact) {
                    // Contact mode: the type list opens below the button, with the background
                    // dimmed.
                    mQuickCustomPopup.showAnim(null).dismissAnim(null)
                            .anchorView(goto_Button)
                            .offset(-5, -10)
                            .dimEnabled(true)
                            .gravity(Gravity.BOTTOM)
                            .show();
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * 添加按键的监听
     */
    @Override
    public void setListeners() {
        // Enter searches at once, without waiting for OptionSearch.
        search_EditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The keyword is captured on every key event, not only on enter.
                strKeyValue = search_EditText.getText().toString().trim();
                // Only ACTION_DOWN is accepted, so one press sends one request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    GIUtil.closeSoftInput(activity);
                    // A new search starts at page 1 with load-more stopped, so pages of an older
                    // keyword are not appended.
                    if (GIStringUtil.isNotBlank(strKeyValue)) {
                        GIUtil.closeSoftInput(activity);
                        zrcListView.setVisibility(View.VISIBLE);
                        pager.setVisibility(View.GONE);
                        indicator.setVisibility(View.GONE);
                        isSearch = true;
                        curPage = 1;
                        zrcListView.stopLoadMore();
                        getSearchList();
                    } else {
                        zrcListView.setVisibility(View.GONE);
                        pager.setVisibility(View.VISIBLE);
                        indicator.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false lets the EditText go on handling the key itself.
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                strKeyValue = search_EditText.getText().toString().trim();
                // Emptying the box restores the pager at once, but isSearch keeps its value.
                if (GIStringUtil.isBlank(strKeyValue)) {
                    zrcListView.setVisibility(View.GONE);
                    pager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    // A non-blank keyword goes through OptionSearch, which reports back through
                    // getKeyword.
                    mOptionSearch.optionSearch(editable.toString().trim());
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
     * Callback from OptionSearch; a non-blank keyword starts a fresh page-1 search, as the enter
     * key does, and also sets isUpdate so a later tab load refreshes rather than re-attaches.
     */
    @Override
    public void getKeyword(String strText) {
        strKeyValue = strText;
        if (GIStringUtil.isNotBlank(strKeyValue)) {
            isUpdate = true;
            isSearch = true;
            zrcListView.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            curPage = 1;
            zrcListView.stopLoadMore();
            getSearchList();
        }
    }

    /**
     * 搜索列表
     */
    private void getSearchList() {
        // The parameter map is replaced, not cleared, before each request. strType is always 0,
        // and the page size of 20 matches the load-more threshold in doLogic. For example, curPage
        // 3 sends intCurPage "3"; the reply arrives with code 3.
        textParamMap = new HashMap<String, String>();
        textParamMap.put("strKeyValue", strKeyValue);
        textParamMap.put("strType", "0");
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        doRequestNormal("SearchPersonUnitServlet", SearchPersonUnitListBean.class, 3);
    }

    private void getListData(boolean isShowDialog) {
        // The dialog opened here is closed by the code-0 handler.
        if (isShowDialog) {
            prgDialog.showLoadDialog();
        }
        // A pending keyword turns the reply into an update of the attached adapter.
        if (GIStringUtil.isNotBlank(strKeyValue)) {
            isUpdate = true;
        }
        textParamMap = new HashMap<String, String>();
        textParamMap.put("strKeyValue", strKeyValue);
        // For example, after the popup maps a 党派 label to 1, the request carries intType "1".
        if (isWYContact) {
            textParamMap.put("intType", intType + "");
        }
        doRequestNormal("MotionJointMemServlet", ZxtaJointMemListBean.class, 0);
    }

    /**
     * 回调处理逻辑
     */
    private void doLogic(int requestCode, Object result) {
        // Every failure path sets strError, so at most one toast is shown at the end.
        String strError = null;
        switch (requestCode) {
            case 0:
                // The dialog is closed before parsing, so a failed parse still dismisses it.
                prgDialog.closePrgDialog();
                try {
                    ZxtaJointMemListBean memListBean = (ZxtaJointMemListBean) result;

                    // Any cast or null error in this block is caught below and shown as
                    // data_error.
                    if (memListBean.getStrRlt().equals("true")) {
                        zxtaJointUnitBeans = memListBean.getUnitList();
                        zxtaJointMemBeans = memListBean.getObjList();
                        if (adapter == null) {
                            adapter = new ChooseMemberUnit_VPAdapter(getSupportFragmentManager());
                        }
                        // Both tabs get the original strChooseValueId, which marks the initial
                        // ticks.
                        adapter.setUnitListBeans(zxtaJointUnitBeans, strChooseValueId);//提案单位
                        adapter.setMemListBeans(zxtaJointMemBeans, strChooseValueId);
                        // With isUpdate false, for example on a reload from the type popup with a
                        // blank keyword, the adapter is attached to the pager and indicator again.
                        if (isUpdate) {
                            adapter.update();
                        } else {
                            pager.setAdapter(adapter);
                            indicator.setViewPager(pager);
                        }
                        isUpdate = false;

                    } else {//返回rlt=false
                        strError = memListBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
            case 3:
                try {
                    SearchPersonUnitListBean personUnitBean = (SearchPersonUnitListBean) result;
                    if (personUnitBean.getStrRlt().equals("true")) {
                        ArrayList<SearchPersonUnitListBean.SearchPersonUnitList> searchPersonUnitLists = personUnitBean.getObjList();
                        // Page 1 replaces the rows, and its refresh is marked done before the
                        // result is checked.
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess();
                            if (searchPersonUnitLists != null && searchPersonUnitLists.size() > 0) {
                                zrcListView.setVisibility(View.VISIBLE);
                                empty_TextView.setVisibility(View.GONE);
                                for (int i = 0; i < searchPersonUnitLists.size(); i++) {
                                    GILogUtil.log_i("搜索之后的strChooseValue============" + strChooseValue);
                                    // strChooseValueId is checked for null before it is
                                    // dereferenced, because leaving search mode sets
                                    // strChooseValue without setting strChooseValueId.
                                    if (GIStringUtil.isNotBlank(strChooseValue) && strChooseValueId != null && ("," + strChooseValueId).contains("," + searchPersonUnitLists.get(i).getStrUserId() + ",")) {
                                        searchPersonUnitLists.get(i).setChecked(true);
                                    }
                                }
                                if (searchPersonUnit_lvAdapter == null) {
                                    // The adapter is built with isChoose so it knows the mode.
                                    searchPersonUnit_lvAdapter = new SearchMem_LVAdapter(activity, searchPersonUnitLists, isChoose);
                                    searchPersonUnit_lvAdapter.setsearchPersonUnitLists(searchPersonUnitLists);
                                    zrcListView.setAdapter(searchPersonUnit_lvAdapter);
                                } else {
                                    zrcListView.setAdapter(searchPersonUnit_lvAdapter);
                                    searchPersonUnit_lvAdapter.setsearchPersonUnitLists(searchPersonUnitLists);
                                    searchPersonUnit_lvAdapter.notifyDataSetChanged();
                                }
                                // Load-more is enabled only when the server reports more than 20
                                // matches in total, 20 being the page size sent with the search.
                                if (personUnitBean.getIntAllCount() > 20) {
                                    zrcListView.startLoadMore();//开启LoadingMore功能
                                }
                            } else {
                                // The adapter's rows are cleared, so an old result can't reappear
                                // when the list is shown again.
                                if (searchPersonUnit_lvAdapter != null) {
                                    searchPersonUnit_lvAdapter.setsearchPersonUnitLists(null);
                                    searchPersonUnit_lvAdapter.notifyDataSetChanged();
                                }
                                zrcListView.setVisibility(View.GONE);
                                empty_TextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Later pages mark load-more done before appending.
                            zrcListView.setLoadMoreSuccess();
                            if (searchPersonUnitLists != null && searchPersonUnitLists.size() > 0) {
                                // Rows are appended to the adapter's own list, after the page-1
                                // rows.
                                searchPersonUnit_lvAdapter.getSearchPersonUnitLists().addAll(searchPersonUnitLists);
                                searchPersonUnit_lvAdapter.notifyDataSetChanged();
                            } else {
                                // An empty later page turns load-more off, which ends paging for
                                // this keyword.
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        strError = personUnitBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
        }

        if (strError != null) {
            // Errors from both request codes are reported the same way.
            showToast(strError);
        }
    }

    /**
     * 电话对话框
     */
    public void showMyDialog(String content, String mobile) {
        // The number is stored in the field the call callback reads.
        this.mobile = mobile;
        // These defaults stay in use if the reflective instantiation below throws.
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The content is the given text, a colon and the number; the left button cancels and the
        // right button calls.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.content(content + "："
                + mobile).btnText("取消", "呼叫").showAnim(bas_in).dismissAnim(bas_out).show();
        dialog.isTitleShow(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {

                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();
                    }
                },

                new OnBtnClickL() {

                    @Override
                    public void onBtnClick() {
                        // The dialog is closed first, then the call permission is requested.
                        dialog.superDismiss();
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

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        // ACTION_CALL needs CALL_PHONE granted at runtime, so the
                                        // call is skipped unless the check passes.
                                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        // Dials the number stored by the latest showMyDialog.
                                        startActivity(new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:" + ChooseMemberActivity.this.mobile)));
                                    }
                                });
                    }
                });
    }

    /**
     * Type picker for contact mode; picking a row sets intType, relabels the goto button and
     * reloads the tabs.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            // Inflates the list layout and keeps the ListView for setUiBeforShow.
            View inflate = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            listView = (ListView) inflate.findViewById(R.id.listview);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The adapter is rebuilt from typeArrays on each show.
            SessionCode_LVAdapter adapter = new SessionCode_LVAdapter(activity, typeArrays);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String text = (String) parent.getItemAtPosition(position);
                    // Labels are matched by substring; a label that matches none leaves intType
                    // unchanged but still relabels and reloads.
                    if (text.contains("界别")) {
                        intType = 0;
                    } else if (text.contains("党派")) {
                        intType = 1;
                    } else if (text.contains("届内机构")) {
                        intType = 2;
                    }
                    goto_Button.setText(text + " \uE602");
                    // The reload sends the current strKeyValue too, and a blank keyword makes it
                    // re-attach the adapter.
                    getListData(true);
                    dismiss();
                }
            });
        }
    }
}
