/*
 * Lists published proposals one page of 20 at a time from ZxtaListServlet, filtered by the
 * selected session and a keyword from the search box. initDatas reads the session list and role
 * from the intent, picks the first session and asks for page 1. Pull-to-refresh, a new keyword and
 * a session picked in the popup all set curPage back to 1 before asking again; load-more raises
 * curPage first. Every request rebuilds the shared textParamMap from sessionId, sessionCode,
 * intUserRole, strKeyValue and curPage. doLogic tells a refresh from an appended page only by
 * whether curPage is 1, and tapping a row opens ZxtaDetailActivity with that proposal's id.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.PublicZxtaList_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ZxtaListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公示提案查询：按届次、关键字（题目/提案者/承办单位）查询公开的提案，每页20条
 */
public class PublicZxtaListActivity extends BaseActivity implements OptionSearch.IFinishListener {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    @BindView(id = R.id.btn_spinner, click = true)
    private Button spinner_Button;
    @BindView(id = R.id.et_search)
    private ClearEditText search_EditText;
    private PublicZxtaList_LVAdapter adapter;
    private ZrcListViewUtil zrcListViewUtil;
    private OptionSearch mOptionSearch;
    /**
     * Created only when at least one session was passed in, which is also the only case where the
     * spinner button is made visible.
     */
    private SimpleCustomPop mQuickCustomPopup;

    /**
     * Forwarded to the list adapter; it falls back to 104 when the extras lack it.
     */
    private int zxtaType;
    private int intUserRole;
    /**
     * Sent with each request only while sessionId is not blank, so with no sessions the list is
     * requested without a session filter.
     */
    private String sessionId, sessionCode;
    private ArrayList<LoginBean.SessionBean> sessionBeans;
    /**
     * Starts empty and is sent as is, so the first load carries an empty keyword; only getKeyword
     * changes it.
     */
    private String strKeyValue = "";
    /**
     * One-based page index; doLogic compares it with 1 to choose between replacing and appending
     * rows.
     */
    private int curPage = 1;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_zrclistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Bound to the current thread's looper; the keyword comes back through getKeyword, which
        // this activity implements as the listener.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(this);
        // Every response of this screen arrives here with the id given to doRequestNormal, which
        // is always 0 in this class.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int id, Object result) {
                doLogic(id, result);
            }
        };
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        search_EditText.setHint("输入题目/提案者/承办单位");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setHeadTitle(bundle.getString("headTitle"));
            zxtaType = bundle.getInt("zxtaType", 104);
            intUserRole = bundle.getInt("intUserRole");
            // Unchecked cast of the serialized session list; it stays null when the extra is
            // missing, and the null check below then skips the session setup.
            sessionBeans = (ArrayList<LoginBean.SessionBean>) bundle.getSerializable("sessionBeans");
        }
        // 默认第一个届次，可在标题栏右侧切换
        if (sessionBeans != null && sessionBeans.size() > 0) {
            sessionId = sessionBeans.get(0).getStrSessionId();
            sessionCode = sessionBeans.get(0).getStrSessionCode();
            // The label ends in an icon-font glyph, which is why the button's typeface is switched
            // to iconFont right after.
            spinner_Button.setText(sessionBeans.get(0).getStrSessionName() + " \ue627");
            spinner_Button.setTypeface(iconFont);
            spinner_Button.setVisibility(View.VISIBLE);
            mQuickCustomPopup = new SimpleCustomPop(activity);
        }
        adapter = new PublicZxtaList_LVAdapter(activity, zxtaType);
        zrcListView.setAdapter(adapter);
        // The first load passes true to show the loading dialog; refresh paths pass false because
        // the list shows its own refresh state.
        getListData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_spinner:
                // Opens the session list below the spinner button with a dimmed background;
                // setUiBeforShow fills it.
                mQuickCustomPopup.showAnim(null).dismissAnim(null).anchorView(spinner_Button).offset(-5, -10).dimEnabled(true).gravity(Gravity.BOTTOM).show();
                break;
        }
        super.onClick(v);
    }

    @Override
    public void setListeners() {
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // Positions go through the list view, so the item comes from the adapter's current
                // rows.
                ZxtaListBean.ZxtaBean zxtaBean = (ZxtaListBean.ZxtaBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("strId", zxtaBean.getStrId());
                bundle.putString("headTitle", "提案详情");
                showActivity(activity, ZxtaDetailActivity.class, bundle);
            }
        });
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Raised before the request; if the page fails, doLogic lowers it again so the
                // next load-more asks for the same page.
                curPage++;
                getListData(false);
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
                // The trimmed text goes to OptionSearch, not straight to the server; the request
                // only follows when getKeyword is called.
                mOptionSearch.optionSearch(s.toString().trim());
            }
        });
        super.setListeners();
    }

    @Override
    public void getKeyword(String keyword) {
        // A new keyword replaces the filter and restarts from page 1, so rows for the old keyword
        // are replaced and not appended.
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

        @Override
        public void setUiBeforShow() {
            // A new adapter is built from sessionBeans each time the popup is about to show.
            listView.setAdapter(new SessionCode_LVAdapter(activity, sessionBeans));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LoginBean.SessionBean sessionBean = (LoginBean.SessionBean) parent.getItemAtPosition(position);
                    sessionId = sessionBean.getStrSessionId();
                    sessionCode = sessionBean.getStrSessionCode();
                    spinner_Button.setText(sessionBean.getStrSessionName() + " \ue627");
                    // Switching session restarts paging at page 1 and shows the loading dialog,
                    // unlike pull-to-refresh.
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
        // Load-more is switched off here and only turned back on by doLogic when the new page-1
        // total is above 20.
        zrcListView.stopLoadMore();
        getListData(false);
    }

    /**
     * 请求公示提案列表
     */
    private void getListData(boolean progress) {
        if (progress)
            prgDialog.showLoadDialog();
        // A new map each call, so parameters from an earlier request never carry over.
        textParamMap = new HashMap<>();
        if (GIStringUtil.isNotBlank(sessionId)) {
            textParamMap.put("strCaseMotionSessionId", sessionId);
            textParamMap.put("strSessionCode", sessionCode);
        }
        textParamMap.put("intUserRole", intUserRole + "");
        textParamMap.put("strKeyValue", strKeyValue);
        textParamMap.put("intCurPage", curPage + "");
        // Page size 20 must match the "more than 20" check in doLogic that turns load-more on.
        textParamMap.put("intPageSize", "20");
        // Request id 0 is the only case doLogic handles.
        doRequestNormal("ZxtaListServlet", ZxtaListBean.class, 0);
    }

    private void doLogic(int id, Object result) {
        String strError = null;
        switch (id) {
            case 0:
                // Closed for every result, including the refresh and load-more paths that never
                // showed it.
                prgDialog.closePrgDialog();
                try {
                    ZxtaListBean zxtaListBean = (ZxtaListBean) result;
                    // A null strRlt throws here and ends in the catch block, so it is handled like
                    // unreadable data.
                    if (zxtaListBean.getStrRlt().equals("true")) {
                        ArrayList<ZxtaListBean.ZxtaBean> zxtaList = zxtaListBean.getObjList();
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess();
                            if (zxtaList != null && zxtaList.size() > 0) {
                                adapter.setZxtaBeans(zxtaList);
                                adapter.notifyDataSetChanged();
                                // Example: a total of 45 gives 20 rows and turns load-more on;
                                // pages 2 and 3 append 20 and 5 rows, and the empty page 4 calls
                                // stopLoadMore.
                                if (zxtaListBean.getIntAllCount() > 20)
                                    zrcListView.startLoadMore();
                            } else {
                                // An empty first page clears earlier rows before the empty view is
                                // shown, so old results don't stay after a new filter.
                                adapter.setZxtaBeans(null);
                                adapter.notifyDataSetChanged();
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                            }
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            if (zxtaList != null && zxtaList.size() > 0) {
                                // Appends in place to the adapter's list; that list was set by a
                                // non-empty page 1, since load-more is only turned on then.
                                adapter.getZxtaBeans().addAll(zxtaList);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page ends load-more; curPage keeps the value of
                                // that empty page.
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        strError = zxtaListBean.getStrError();
                        if (curPage == 1)
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        else {
                            zrcListView.setLoadMoreSuccess();
                            // Undoes the increment made when load-more started, so a retry asks
                            // for the same page.
                            curPage--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (curPage == 1)
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    // Any failure while reading the response, such as a failed cast, ends with the
                    // refresh or load-more state closed and this generic message.
                    strError = getString(R.string.data_error);
                }
                break;
        }
        // strError is set either from the server's error text or from the catch block; a
        // successful page shows no toast.
        if (strError != null)
            showToast(strError);
    }
}
