/*
 * Shows a paged list of received messages, 20 per page, fetched from MyRecieveMsgServlet with tag
 * 1 and filtered by a search keyword. Pull-to-refresh and each keyword change reload page 1, which
 * replaces the adapter's list. Load-more asks for the next page, which is appended. A text watcher
 * passes the trimmed search text to OptionSearch, which reports back through getKeyword. Tapping
 * an item opens MessageDetailActivity with the item's id and the same title.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.MessageListAdapter;
import com.gartevik.ihold_zxztc.bean.MessageListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * MessageListActivity留言列表，支持关键字搜索
 */

public class MessageListActivity extends BaseActivity implements OptionSearch.IFinishListener {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private ZrcListViewUtil zrcListViewUtil;
    private MessageListAdapter adapter;
    /**
     * Pages are numbered from 1. On page 1 doLogic replaces the list, and on any later page it
     * appends.
     */
    private int curPage = 1;

    private String headTitle;
    @BindView(id = R.id.et_search)
    private ClearEditText search_EditText;
    private OptionSearch mOptionSearch;
    /**
     * This starts empty and is sent unchanged as strKeyValue until getKeyword sets it.
     */
    private String strKeyValue = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_global_zrclistview);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        search_EditText.setVisibility(View.VISIBLE);
        // OptionSearch is given the looper of the thread running initDatas, and this activity is
        // registered as its finish listener.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(this);
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int tag, Object requestBean) {
                doLogic(tag, requestBean);
            }
        };
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
        }
        // Only this first load passes true. Refresh, load-more and search reloads run without the
        // progress dialog.
        getListData(true);

    }

    private void getListData(boolean isShow) {
        // The dialog is shown only when requested and not already showing, so it is never shown
        // twice.
        if (!prgDialog.isShowing() && isShow) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<String, String>();
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        textParamMap.put("intCurPage", curPage + "");
        // The page size of 20 must match the threshold of 20 used in doLogic to decide whether a
        // second page exists.
        textParamMap.put("intPageSize", "20");
        textParamMap.put("strKeyValue", strKeyValue);
        doRequestNormal("MyRecieveMsgServlet", MessageListBean.class, 1);
    }

    /**
     * The search path uses this method. It resets to page 1 and stops the load-more footer before
     * the keyword reload.
     */
    private void refreshList() {
        curPage = 1;
        zrcListView.stopLoadMore();
        getListData(false);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView zrcListView, View view, int position, long id) {
                // No isSender flag is passed, so the detail screen hides the receiver rows. A null
                // id is sent as an empty string.
                MessageListBean.MessageBean bean = (MessageListBean.MessageBean) zrcListView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", headTitle);
                bundle.putString("strId", GIStringUtil.nullToEmpty(bean.getStrId()));
                showActivity(activity, MessageDetailActivity.class, bundle);
            }
        });
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Going back to page 1 makes doLogic replace the list rather than append to it.
                curPage = 1;
                getListData(false);
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page number is advanced before the request; doLogic steps it back when the
                // reply is a failure or cannot be read.
                curPage++;
                getListData(false);
            }
        });
        //键盘搜索事件
        search_EditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only closes the soft keyboard. Returning false lets the key event
                // continue. The search itself is driven by the text watcher below.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    GIUtil.closeSoftInput(activity);
                }
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so "abc " and "abc" lead to the same keyword.
                mOptionSearch.optionSearch(editable.toString().trim());
            }
        });
    }

    /**
     * Only tag 1, the tag getListData uses, is handled, and the progress dialog is closed only for
     * it.
     */
    private void doLogic(int flag, Object requestBean) {
        String strError = null;
        if (flag == 1) {
            prgDialog.closePrgDialog();
            try {
                MessageListBean bean = (MessageListBean) requestBean;
                String strRlt = bean.getStrRlt();
                if (strRlt != null && strRlt.equals("true")) {
                    ArrayList<MessageListBean.MessageBean> mList = bean.getObjList();
                    if (mList != null && mList.size() > 0) {
                        zrcListView.setVisibility(View.VISIBLE);
                        zrcListView.setRefreshSuccess();
                        zrcListView.stopLoadMore();
                        // The first page creates the adapter if there is none yet. Otherwise it
                        // swaps in the new list.
                        if (curPage == 1) {
                            if (adapter == null) {
                                adapter = new MessageListAdapter(activity, mList);
                                zrcListView.setAdapter(adapter);
                            } else {
                                adapter.setObjList(mList);
                                adapter.notifyDataSetChanged();
                            }
                            // Load-more is enabled only when the total exceeds one page. For
                            // example, with 45 messages page 1 gives 20 and enables it.
                            if (bean.getIntAllCount() > 20) {
                                zrcListView.startLoadMore();
                            }
                        } else {
                            // Later pages append. In the 45-message example, page 2 brings the
                            // list to 40, which is below 45, so load-more stays on. Page 3 adds 5,
                            // and since 45 is not greater than 45, it stops.
                            adapter.getObjList().addAll(mList);
                            adapter.notifyDataSetChanged();
                            if (bean.getIntAllCount() > adapter.getObjList().size()) {
                                zrcListView.startLoadMore();
                            }
                        }

                    } else {
                        // An empty page stops both indicators. On page 1 it also clears the list
                        // and shows the empty view. On a later page nothing is appended and
                        // load-more stays off.
                        zrcListView.setRefreshSuccess();
                        zrcListView.stopLoadMore();
                        if (curPage == 1) {
                            if (adapter != null) {
                                adapter.setObjList(null);
                                adapter.notifyDataSetChanged();
                            }
                            zrcListViewUtil.emptyDataListView(zrcListView, "");
                        }
                    }
                } else {
                    strError = bean.getStrError();
                    // failedLoad updates the list view for the failure and returns the page number
                    // to keep.
                    curPage = zrcListViewUtil.failedLoad(zrcListView, curPage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                strError = getString(R.string.data_error);
                curPage = zrcListViewUtil.failedLoad(zrcListView, curPage);
            }
        }
        // Null or empty errors are not shown.
        if (GIStringUtil.isNotEmpty(strError)) {
            GIToastUtil.showMessage(activity, strError);
        }
    }

    @Override
    public void getKeyword(String keyword) {
        strKeyValue = keyword;
        refreshList();
    }
}
