/*
 * Shows a paged list of motions from the server and lets the user filter it by session and by
 * keyword. The intent's zxtaType (101, 102 or 103) picks the endpoint. Every load goes through
 * getListData, which builds its parameters from the shared fields curPage, sessionId, sessionCode
 * and strKeyValue. Every response returns through requestCallBack into doLogic with id 0. Refresh,
 * search, a session change and a return from a child screen all restart at page 1, while load-more
 * raises curPage; doLogic replaces the list on page 1 and appends on later pages.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.ZxtaList_LVAdapter;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ZxtaListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OptionSearch.IFinishListener so the keyword typed into the search box reaches
 * getKeyword.
 */
public class ZxtaListActivity extends BaseActivity implements OptionSearch.IFinishListener {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    @BindView(id = R.id.btn_spinner, click = true)
    private Button spinner_Button;
    @BindView(id = R.id.et_search)
    private ClearEditText search_EditText;
    private ZxtaList_LVAdapter adapter;            //listview适配器
    private ZrcListViewUtil zrcListViewUtil;    //ZrcListView工具类

    /**
     * Selects the server endpoint, the item-click target screen and the search hint; read once
     * from the intent extras.
     */
    private int zxtaType;
    private OptionSearch mOptionSearch;
    /**
     * sessionId and sessionCode hold the currently selected session and are sent with each
     * request; they start as the first entry of sessionBeans.
     */
    private String headTitle, sessionId, sessionCode;
    private int intUserRole;
    private ArrayList<LoginBean.SessionBean> sessionBeans;
    private SimpleCustomPop mQuickCustomPopup;
    /**
     * Kept between requests, so a pull-to-refresh or load-more still filters by the last keyword
     * typed.
     */
    private String strKeyValue = "";
    /**
     * True only while the current load came from a keyword search; it stops an empty search result
     * from hiding the search box.
     */
    private boolean isSearch;
    /**
     * One-based page number sent as intCurPage; a value of 1 makes doLogic replace the list rather
     * than append to it.
     */
    private int curPage = 1;
    private boolean isEmpty = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes back from the detail screen (types 101 and 103), and request code 1
        // from the submit screen (type 102).
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Clears the search flag and reloads page 1 without the loading dialog,
                    // keeping the current keyword.
                    isSearch = false;
                    refreshList();
                    break;
                case 1:
                    curPage = 1;
                    getListData(true);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_zrclistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // OptionSearch is built on the main thread's looper and reports keywords back through
        // getKeyword.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(this);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int id, Object result) {
                doLogic(id, result);
            }
        };

        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            zxtaType = bundle.getInt("zxtaType");
            intUserRole = bundle.getInt("intUserRole");
            sessionBeans = (ArrayList<LoginBean.SessionBean>) bundle.getSerializable("sessionBeans");
            // With no session list, no initial request is made and the list stays empty until a
            // later refresh.
            if (sessionBeans != null && sessionBeans.size() > 0) {
                // Type 102 skips the session button, so its requests carry no session id or code.
                if (zxtaType != 102) {
                    sessionId = sessionBeans.get(0).getStrSessionId();
                    sessionCode = sessionBeans.get(0).getStrSessionCode();
                    // Appends an icon-font glyph to the session name, which is why iconFont is
                    // applied on the next line.
                    spinner_Button.setText(sessionBeans.get(0).getStrSessionName() + " \ue627");
                    spinner_Button.setTypeface(iconFont);
                    spinner_Button.setVisibility(View.VISIBLE);
                    goto_Button.getLayoutParams().width = 10;
                }
                getListData(true);
            }
            // Zxta types not listed here fall to the default hint, which is the same as the one
            // for 1008.
            switch (zxtaType) {
                case 1008:
                    search_EditText.setHint("输入题目");
                    break;
                case 1002:
                    search_EditText.setHint("输入题目/提案者");
                    break;
                case 1003:
                    search_EditText.setHint("输入题目/提案者/主办单位/会办单位");
                    break;
                case 1004:
                    search_EditText.setHint("输入题目/案号");
                    break;
                default:
                    search_EditText.setHint("输入题目");
                    break;
            }
        }
        mQuickCustomPopup = new SimpleCustomPop(activity);
        // A fresh adapter is attached here; doLogic also builds one if adapter is still null when
        // a first page arrives.
        adapter = new ZxtaList_LVAdapter(activity, zxtaType);
        zrcListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_spinner:
                // Shows the session popup anchored below goto_Button, with no show or dismiss
                // animation and the background dimmed.
                mQuickCustomPopup.showAnim(null).dismissAnim(null).anchorView(goto_Button).offset(-5, -10).dimEnabled(true).gravity(Gravity.BOTTOM).show();
                break;
        }
        super.onClick(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { // 列表为空时触摸屏幕刷新
        // isEmpty is set by an empty first page and cleared once data loads, so while the list is
        // empty every touch that reaches the activity starts another load with the dialog.
        if (isEmpty) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getListData(true);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setListeners() {
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                final ZxtaListBean.ZxtaBean zxtaListBean = (ZxtaListBean.ZxtaBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("strId", zxtaListBean.getStrId());
                bundle.putString("headTitle", headTitle);
                // Types 101 and 103 open the detail screen with request code 0, and 102 opens the
                // submit screen with request code 1; any other type ignores the click.
                switch (zxtaType) {
                    case 101:
                    case 103:
                        bundle.putInt("zxtaType", zxtaType);
                        bundle.putInt("intUserRole", intUserRole);
                        bundle.putString("strCaseId", zxtaListBean.getStrCaseId());
                        bundle.putString("strAttend", zxtaListBean.getStrAttend());
                        bundle.putString("strFlowState", zxtaListBean.getStrFlowState());
                        showActivity(activity, ZxtaDetailActivity.class, bundle, 0);
                        break;
                    case 102:
                        bundle.putString("strId", zxtaListBean.getStrId());
                        showActivity(activity, ZxtaSubmitActivity.class, bundle, 1);
                        break;
                }
            }
        });
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                isSearch = false;
                refreshList();
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                isSearch = false;
                // curPage is raised before the request; if the response fails or fails to parse,
                // doLogic lowers it again so the same page is asked for next time.
                curPage++;
                getListData(false);
            }
        });

        search_EditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only closes the soft keyboard. Returning false lets the key event
                // continue, and the search itself is driven by the text watcher below.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    GIUtil.closeSoftInput(activity);
                }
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
                // Each edit sends the trimmed text to OptionSearch, which later reports back
                // through getKeyword rather than loading on every keystroke.
                mOptionSearch.optionSearch(s.toString().trim());
            }
        });
        super.setListeners();
    }


    @Override
    public void getKeyword(String keyword) {
        // Marking the load as a search keeps the search box visible even if nothing matches.
        isSearch = true;
        strKeyValue = keyword;
        refreshList();
    }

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

        /**
         * 进行UI属性设置，如果要在show出来之后进行属性动画，在这里进行属性的初始化
         */
        @Override
        public void setUiBeforShow() {
            // Builds a new adapter from sessionBeans each time the popup is shown.
            listView.setAdapter(new SessionCode_LVAdapter(activity, sessionBeans));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LoginBean.SessionBean sessionList = (LoginBean.SessionBean) parent.getItemAtPosition(position);
                    // Switching session resets to page 1 and reloads with the dialog, then closes
                    // the popup.
                    sessionCode = sessionList.getStrSessionCode();
                    sessionId = sessionList.getStrSessionId();
                    spinner_Button.setText(sessionList.getStrSessionName() + " \ue627");
                    curPage = 1;
                    getListData(true);
                    dismiss();
                }
            });

        }
    }

    /**
     * 刷新
     */
    private void refreshList() {
        curPage = 1;
        // Disables load-more before reloading; doLogic turns it back on only when the total count
        // exceeds one page.
        zrcListView.stopLoadMore();
        getListData(false);
    }

    /**
     * 请求数据
     */
    private void getListData(boolean progress) {
        if (progress)
            prgDialog.showLoadDialog();
        // The parameter map is recreated on every call, so session-specific keys from an earlier
        // type or session never carry over.
        textParamMap = new HashMap<>();
        // The session id is omitted when blank, which is always the case for type 102.
        if (GIStringUtil.isNotBlank(sessionId))
            textParamMap.put("strCaseMotionSessionId", sessionId);
        textParamMap.put("intUserRole", intUserRole + "");          //用户权限
        textParamMap.put("strKeyValue", strKeyValue);       //题目或提案者（匹配）
        textParamMap.put("intCurPage", curPage + "");
        // Page size is fixed at 20. For example, curPage 3 asks for items 41 to 60, and doLogic's
        // test against 20 must match this value.
        textParamMap.put("intPageSize", "20");

        String strRequestUrl = "";
        switch (zxtaType) {
            case 101:
                strRequestUrl = "MyMotionListServlet";          //我的提案
                // Only type 101 sends the session code. It also sends the stored publishing unit
                // id when the user role is 0.
                textParamMap.put("strSessionCode", sessionCode);
                if (intUserRole == 0)
                    textParamMap.put("strPubUnitId", GISharedPreUtil.getString(activity, "strPubUnitId"));
                break;
            case 102:
                strRequestUrl = "DraftMotionListServlet";       //暂存提案
                break;
            case 103:
                strRequestUrl = "JoinMotionListServlet";       //会办提案
                break;
        }
        // All three list types use request id 0, so doLogic handles every response in the same
        // case. A type outside 101 to 103 leaves the endpoint empty.
        doRequestNormal(strRequestUrl, ZxtaListBean.class, 0);
    }

    private void doLogic(int id, Object result) {
        String strError = null;
        switch (id) {
            case 0:
                // The dialog is closed even when the load was started without one, such as on
                // refresh or load-more.
                prgDialog.closePrgDialog();
                try {
                    ZxtaListBean zxtaListBean = (ZxtaListBean) result;
                    // Any strRlt other than exactly "true" counts as a server-side failure and
                    // goes to the error branch.
                    if (zxtaListBean.getStrRlt().equals("true")) {
                        ArrayList<ZxtaListBean.ZxtaBean> zxtaList = zxtaListBean.getObjList();
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess();
                            if (zxtaList != null && zxtaList.size() > 0) {
                                isEmpty = false;
                                if (adapter == null) {
                                    adapter = new ZxtaList_LVAdapter(activity, zxtaType);
                                    adapter.setZxtaBeans(zxtaList);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setZxtaBeans(zxtaList);
                                    adapter.notifyDataSetChanged();
                                }
                                // For example, with intAllCount 45, load-more is enabled. Pages 2
                                // and 3 append 20 and 5 items, and a page 4 that came back empty
                                // would hit stopLoadMore below.
                                if (zxtaListBean.getIntAllCount() > 20)
                                    zrcListView.startLoadMore();
                            } else {
                                // Clears old rows so a refresh or session change that returns
                                // nothing does not leave the previous results on screen.
                                if (adapter != null) {
                                    adapter.setZxtaBeans(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                isEmpty = true;
                                // An empty unfiltered list hides the search box entirely; an empty
                                // search result keeps it so the user can change the keyword.
                                if (!isSearch)
                                    search_EditText.setVisibility(View.GONE);
                            }
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            if (zxtaList != null && zxtaList.size() > 0) {
                                // Appends to the adapter's existing list in place, so rows already
                                // shown keep their positions.
                                adapter.getZxtaBeans().addAll(zxtaList);
                                adapter.notifyDataSetChanged();
                            } else {
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        // The server's error text is shown as a toast below; if the server sends
                        // none, no toast appears.
                        strError = zxtaListBean.getStrError();
                        if (curPage == 1)
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        else {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A cast or null failure on page 1 shows the refresh error text, while on
                    // later pages it undoes the page increment so the same page can be retried.
                    if (curPage == 1)
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    strError = getString(R.string.data_error);
                }
                break;
        }
        // The toast is shown once, after the list state has been updated, whether the error came
        // from the server or from parsing.
        if (strError != null)
            showToast(strError);
    }
}
