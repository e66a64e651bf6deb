/*
 * Shows a paged, searchable list of clues filtered by a clue type picked from a popup. On start it
 * requests the type list (request code 0). When that succeeds, the first type is selected and page
 * one of the list is requested (request code 1). Both replies come back through requestCallBack
 * into doLogic. Pull-to-refresh, search keywords from OptionSearch and popup picks reset curPage
 * to 1 and reload, while load-more raises curPage and appends. getListData reads curPage, clueName
 * and strKeyValue, so these are set before each call, and a failed page request rolls curPage
 * back.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Context;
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
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.ClueListAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.ClueListBean;
import com.gartevik.ihold_zxztc.bean.ClueTypeBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CluesListActivity extends BaseActivity implements OptionSearch.IFinishListener {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    @BindView(id = R.id.et_search)
    private ClearEditText search_EditText;
    @BindView(id = R.id.btn_spinner, click = true)
    private Button spinner_Button;
    private ZrcListViewUtil zrcListViewUtil;
    private ClueListAdapter adapter;
    /**
     * Sent with every list request; it is 0 when the intent extras lack it.
     */
    private int intUserRole;
    private int curPage = 1;      //记录当前页
    private String clueName = "";          //线索名称
    /**
     * Filled only by a successful type-list reply; the popup's adapter reads it each time the
     * popup is shown.
     */
    private String[] cluesTypeArray;
    /**
     * Set only after a first-page reply with no rows; while true, onTouchEvent re-requests the
     * list.
     */
    private boolean isEmpty = false;
    private String strKeyValue = "";  //搜索关键字
    private String headTitle;
    /**
     * Reports search keywords back through getKeyword, the listener registered on the next line.
     */
    private OptionSearch mOptionSearch;
    private SimpleCustomPop mQuickCustomPopup; //下拉菜单

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_zrclistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Built on the looper of the thread running initDatas, so its callbacks arrive on that
        // thread.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(this);
        search_EditText.setVisibility(View.VISIBLE);
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object object) {
                doLogic(requestCode, object);
            }
        };

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intUserRole = extras.getInt("intUserRole", 0);
            headTitle = extras.getString("headTitle");
            setHeadTitle(headTitle);
            // The type list, and so the whole first load, is requested only when extras exist;
            // without them the list stays blank.
            getCluesTypeList();

        }
    }

    @Override
    public void setListeners() {
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                //跳转至详情页
                ClueListBean.ClueBean clueDetailsBean = (ClueListBean.ClueBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "提案线索");
                bundle.putString("strUrl", Utils.formatFileUrl(activity, clueDetailsBean.getStrUrl()));
                showActivity(activity, WebViewActivity.class, bundle);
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
                // curPage is raised before the request, and doLogic lowers it again if that page
                // fails.
                curPage++;
                getListData(false);
            }
        });

        search_EditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard, and returning false leaves the key to the
                // EditText; searching is driven by text changes instead.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    GIUtil.closeSoftInput(activity);
                }
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit passes the trimmed text to OptionSearch, which reaches getKeyword and
                // refreshes from page one.
                mOptionSearch.optionSearch(editable.toString().trim());
            }
        });
        super.setListeners();
    }

    private void refreshList() {
        curPage = 1;
        // Load-more is switched off here; a page-one reply with more than 20 clues in total
        // switches it back on.
        zrcListView.stopLoadMore();
        getListData(false);
    }

    //获取线索类型
    private void getCluesTypeList() {
        // The dialog is closed in doLogic case 0, whether the reply parses or not.
        prgDialog.showLoadDialog();
        // A fresh empty map keeps parameters from an earlier list request out of this one.
        textParamMap = new HashMap<>();
        doRequestNormal("MotionCuleTypeServlet", ClueTypeBean.class, 0);
    }

    //获取线索类型下的列表内容
    private void getListData(boolean isShowDialog) {
        if (isShowDialog) prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", intUserRole + "");
        textParamMap.put("strKeyValue", strKeyValue);
        textParamMap.put("intCurPage", curPage + "");
        // The page size of 20 matches the more-than-20 check in doLogic that enables load-more.
        textParamMap.put("intPageSize", "20");
        textParamMap.put("strType", clueName);
        doRequestNormal("MotionCuleListServlet", ClueListBean.class, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_spinner:
                // The popup is created only after a non-empty type list arrives, which is also
                // when doLogic makes this button visible.
                mQuickCustomPopup
                        .showAnim(null)
                        .dismissAnim(null)
                        .anchorView(spinner_Button)
                        .offset(-5, -10)
                        .dimEnabled(true)//显示Dim背景
                        .gravity(Gravity.BOTTOM)
                        .show();
                break;
        }
        super.onClick(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The dialog is shown and the current curPage, clueName and keyword are reused, so the
            // same query is retried.
            getListData(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Dispatches on the request code given in doRequestNormal. Any error message is kept in
     * strError and shown once, as a toast, at the end.
     */
    private void doLogic(int requestCode, Object object) {
        String strError = null;
        switch (requestCode) {
            //获取线索类型
            case 0:
                prgDialog.closePrgDialog();
                try {
                    ClueTypeBean cluesTypeBean = (ClueTypeBean) object;
                    if (cluesTypeBean.getStrRlt().equals("true")) {
                        cluesTypeArray = cluesTypeBean.getCuleTypeList();
                        if (cluesTypeArray != null && cluesTypeArray.length > 0) {
                            // The appended character is drawn with iconFont, which is set on the
                            // next line.
                            spinner_Button.setText(cluesTypeArray[0] + " \ue627");
                            spinner_Button.setTypeface(iconFont);
                            spinner_Button.setVisibility(View.VISIBLE);
                            // goto_Button comes from BaseActivity; its layout width is set to 10
                            // pixels once the type button is shown.
                            goto_Button.getLayoutParams().width = 10;
                            mQuickCustomPopup = new SimpleCustomPop(activity);
                            // The first type becomes the filter before the first list request, so
                            // page one is already filtered.
                            clueName = cluesTypeArray[0];
                            getListData(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // During the first load curPage is still 1, so this branch ends the refresh
                    // with the error text.
                    if (curPage == 1) {
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    } else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    strError = getString(R.string.data_error);
                }
                break;
            //获取线索列表数据
            case 1:
                prgDialog.closePrgDialog();
                try {
                    ClueListBean cluesBean = (ClueListBean) object;
                    if (cluesBean.getStrRlt().equals("true")) {
                        ArrayList<ClueListBean.ClueBean> cluesBeanList = cluesBean.getObjList();
                        // Page one replaces the adapter's rows, and any later page is appended to
                        // them.
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess();
                            if (cluesBeanList != null && cluesBeanList.size() > 0) {
                                isEmpty = false;
                                if (adapter == null) {
                                    // The new adapter is given the same list twice, through the
                                    // constructor and through setObjList.
                                    adapter = new ClueListAdapter(activity, cluesBeanList);
                                    adapter.setObjList(cluesBeanList);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setObjList(cluesBeanList);
                                    adapter.notifyDataSetChanged();
                                }
                                // The total count decides whether more pages exist. For example,
                                // with 45 clues, pages two and three add 20 and 5 rows, and an
                                // empty page four calls stopLoadMore.
                                if (cluesBean.getIntAllCount() > 20) {
                                    zrcListView.startLoadMore();
                                }
                            } else {
                                //adapter清空
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                //文字提示无数据
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                // Once set, a touch-down on the activity re-requests the list (see
                                // onTouchEvent). The flag is cleared when a first page has data.
                                isEmpty = true;
                            }
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            if (cluesBeanList != null && cluesBeanList.size() > 0) {
                                // Rows are added straight into the adapter's own list, which the
                                // page-one branch set earlier.
                                adapter.getObjList().addAll(cluesBeanList);
                                adapter.notifyDataSetChanged();
                            } else {
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        // When the server's result is not "true", the rollback matches the
                        // exception path, but the toast shows the server's own error text.
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        }
                        strError = cluesBean.getStrError();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (curPage == 1) {
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    } else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    strError = getString(R.string.data_error);
                }
                break;
        }
        if (strError != null) {
            showToast(strError);
        }
    }

    @Override
    public void getKeyword(String strKeyValue) {
        // The keyword is stored first so that refreshList, through getListData, sends it with the
        // page-one request.
        this.strKeyValue = strKeyValue;
        refreshList();
    }

    /**
     * Dropdown of clue types anchored under the type button. As an inner class, it writes the
     * activity's clueName and curPage directly.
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
            // A new adapter is built from cluesTypeArray every time the popup is about to show.
            listView.setAdapter(new SessionCode_LVAdapter(activity, cluesTypeArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked type replaces the filter and the button label, and page one is
                    // reloaded. The current search keyword is kept.
                    clueName = parent.getItemAtPosition(position).toString();
                    spinner_Button.setText(clueName + " \ue627");
                    curPage = 1;
                    getListData(true);
                    // The popup closes after the request starts; the loading dialog shown by
                    // getListData stays until doLogic closes it.
                    dismiss();
                }
            });
        }
    }
}
