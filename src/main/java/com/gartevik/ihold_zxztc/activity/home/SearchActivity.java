/*
 * Lets the user search by keyword, showing saved search history while the box is empty and grouped
 * results in an expandable list once a search returns. History is kept as one comma-joined string
 * in shared preferences under "searchHistory". initDatas loads that string into serveList,
 * setSettingData rewrites it after a search, and the clear button empties it. A search starts from
 * Enter in the box, a tap on a history row, or the getKeyword callback of OptionSearch, which is
 * given the text after each edit. Each of these hides the history views and calls getListData,
 * whose reply reaches doLogic through requestCallBack; tapping a result then opens a screen chosen
 * by the group's source type.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.gartevik.ihold_zxztc.adapter.SearchHistoryAdapter;
import com.gartevik.ihold_zxztc.adapter.Search_ExLVAdapter;
import com.gartevik.ihold_zxztc.bean.SearchListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements OptionSearch.IFinishListener {
    @BindView(click = true, id = R.id.btn_back)
    private Button back_Button;//返回键
    @BindView(id = R.id.ll_search)
    private LinearLayout search_LinearLayout;
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    @BindView(click = true, id = R.id.tv_clear_history)
    private TextView clearHistory_TextView;
    private SearchHistoryAdapter historyAdapter; //搜索记录的适配器
    /**
     * History keywords in saved order; setSettingData moves the latest search to index 0.
     */
    private ArrayList<String> serveList; //搜索列表
    @BindView(click = true, id = R.id.et_search)
    private ClearEditText search_EditText;
    /**
     * Never changed in this class, so every search asks for the first page of 20 results.
     */
    private int curPage = 1;
    @BindView(id = R.id.exListview)
    private ExpandableListView exListview;
    private Search_ExLVAdapter adapter;
    private ZrcListViewUtil zrcListViewUtil;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    private int count = 0;
    /**
     * Filled from the "data" extra for an initial result list, then replaced by each successful
     * search.
     */
    private ArrayList<SearchListBean.SearchList> searchLists;
    private String strKeyValue;//搜索内容
    private OptionSearch mOptionSearch;
    private Map<String, String> map;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        clearHistory_TextView.setTypeface(iconFont);
        search_LinearLayout.setVisibility(View.VISIBLE);
        back_Button.setTypeface(iconFont);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object returnResult) {
                doLogic(requestType, returnResult);
            }
        };
        /*获取SharePreferences中存储的搜索列表*/
        String historyData = GISharedPreUtil.getString(activity, "searchHistory");
        historyData = historyData.trim();//去除空格
        if (GIStringUtil.isNotBlank(historyData)) {
            // A saved value such as "a,b," splits into ["a","b"] because split drops trailing
            // empty strings; copying into a new ArrayList makes the list resizable, which the
            // remove and add calls in setSettingData need.
            String[] arysWeek = historyData.split(",");// 转为字符串数组
            serveList = new ArrayList<>(Arrays.asList(arysWeek));
        } else {
            serveList = new ArrayList<>();
        }
        if (serveList != null && serveList.size() > 0) {
            zrcListView.setVisibility(View.VISIBLE);
            if (historyAdapter == null) {
                historyAdapter = new SearchHistoryAdapter(activity, serveList);
                historyAdapter.setServeList(serveList);
                zrcListView.setAdapter(historyAdapter);
            } else {
                historyAdapter.setServeList(serveList);
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            // With no history, both the history header and the history list are hidden.
            search_LinearLayout.setVisibility(View.GONE);
            zrcListView.setVisibility(View.GONE);
        }
        // Created on the current thread's looper with this activity as its listener, so its
        // results arrive in getKeyword.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchLists = (ArrayList<SearchListBean.SearchList>) bundle.getSerializable("data");
            exListview.setAdapter(new Search_ExLVAdapter(activity, searchLists));
        }
    }

    /*设置搜索记录*/
    public void setSettingData(String text, int sign) {
        // With sign 0 the text becomes the newest entry, and with sign 1 it is only removed. For
        // example, history ["a","b","c"] with text "b" becomes ["b","a","c"], saved as "b,a,c,",
        // for sign 0, and ["a","c"] for sign 1.
        if (serveList != null && serveList.size() > 0) {
            // Only the first equal entry is removed before the text is re-added at the front, so
            // one search adds no duplicate.
            for (int i = 0; i < serveList.size(); i++) {
                if (serveList.get(i).equals(text)) {
                    serveList.remove(i);
                    break;
                }
            }
            if (sign == 0) {
                serveList.add(0, text);
            }
        }
        // The whole preference is rewritten from serveList, with a comma after each entry.
        if (serveList != null && serveList.size() > 0) {
            StringBuilder search_str = new StringBuilder();
            for (int j = 0; j < serveList.size(); j++) {
                search_str.append(serveList.get(j) + ",");
            }
            GISharedPreUtil.setValue(activity, "searchHistory", search_str.toString());
        } else {
            // When the history is empty, sign 0 starts a new list holding only this text and saves
            // it as "text,"; sign 1 stores an empty string.
            if (sign == 0) {
                serveList = new ArrayList<>();
                serveList.add(text);
                GISharedPreUtil.setValue(activity, "searchHistory", text + ",");//保存搜索关键字
            } else
                GISharedPreUtil.setValue(activity, "searchHistory", "");
        }
        // sign 1 also refreshes the visible history and shows the empty state once nothing is
        // left.
        if (sign == 1) {
            if (serveList == null || serveList.size() == 0) {
                zrcListView.setVisibility(View.GONE);
                zrcListViewUtil.emptyDataListView(zrcListView, "");
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.tv_clear_history:
                // Clearing hides the history header and empties the history both in preferences
                // and in memory.
                search_LinearLayout.setVisibility(View.GONE);
                GISharedPreUtil.setValue(activity, "searchHistory", "");
                serveList.clear();
                if (historyAdapter != null) {
                    // The adapter gets a new empty list, and serveList is emptied as well.
                    historyAdapter.setServeList(new ArrayList<String>());
                    historyAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void doLogic(int requestType, Object returnResult) {
        String toastMsg = null;
        // Request type 0 is the only type getListData sends.
        if (requestType == 0) {
            prgDialog.closePrgDialog();
            try {
                SearchListBean global = (SearchListBean) returnResult;
                if (global.getStrRlt().equals("true")) {
                    searchLists = global.getObjList();
                    if (searchLists != null && searchLists.size() > 0) {
                        exListview.setVisibility(View.VISIBLE);
                        // Each result gets a new adapter, and every group is expanded after it is
                        // set.
                        adapter = new Search_ExLVAdapter(activity, searchLists);
                        adapter.setSearchLists(searchLists);
                        exListview.setAdapter(adapter);
                        // Read once before the loop, while every group of the new adapter is still
                        // collapsed.
                        int groupCount = exListview.getCount();
                        for (int i = 0; i < groupCount; i++) {
                            exListview.expandGroup(i);
                        }
                    } else {
                        // An empty result shows the empty text in place of the result list.
                        empty_TextView.setVisibility(View.VISIBLE);
                        exListview.setVisibility(View.GONE);
                    }
                } else
                    toastMsg = global.getStrError();
            } catch (Exception e) {
                e.printStackTrace();
                toastMsg = getString(R.string.data_error);
            }
        }
        if (toastMsg != null) {
            showToast(toastMsg);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // A tapped history keyword is searched without a setSettingData call, so the
                // history order stays as it was.
                empty_TextView.setVisibility(View.GONE);
                zrcListView.setVisibility(View.GONE);
                search_LinearLayout.setVisibility(View.GONE);
                strKeyValue = (String) parent.getItemAtPosition(position);
                getListData(true);
            }
        });

        exListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The group's source type picks the screen. Every route passes strId, codes 02 and
                // 05 also pass the item's URL to a web view, and a code not listed opens nothing.
                SearchListBean.SearchList searchList = (SearchListBean.SearchList) adapter.getGroup(groupPosition);
                SearchListBean.SearchInfo searchInfo = searchList.getDataList().get(childPosition);
                String type = searchList.getStrSorceType();
                Bundle bundle = new Bundle();
                bundle.putString("strId", searchInfo.getStrId());
                switch (type) {
                    case "01"://提案
                        showActivity(activity, ZxtaDetailActivity.class, bundle);
                        break;
                    case "02"://社情民意
                        bundle.putString("headTitle", "社情民意");
                        bundle.putString("strUrl", searchInfo.getStrUrl());
                        showActivity(activity, WebViewActivity.class, bundle);
                        break;
                    case "03"://会议
                        bundle.putString("headTitle", "会议详情");
                        bundle.putString("strId", searchInfo.getStrId());
                        // Meetings and activities open the same detail screen; sign 7001 here and
                        // 8001 below tell the two cases apart.
                        bundle.putInt("sign", 7001);
                        showActivity(activity, Meet_Active_DetailActivity.class, bundle);
                        break;
                    case "04"://活动
                        bundle.putString("headTitle", "活动详情");
                        bundle.putString("strId", searchInfo.getStrId());
                        bundle.putInt("sign", 8001);
                        showActivity(activity, Meet_Active_DetailActivity.class, bundle);
                        break;
                    case "05"://会议发言
                        bundle.putString("headTitle", "会议发言");
                        bundle.putString("strUrl", searchInfo.getStrUrl());
                        showActivity(activity, WebViewActivity.class, bundle);
                        break;
                }
                return false;
            }
        });

        // 拦截组点击，分组不会被折叠
        exListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        search_EditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // strKeyValue is updated on every key event, not only on Enter.
                strKeyValue = search_EditText.getText().toString().trim();
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {  //只有按下回车键时才进行搜索
                    // Enter on an empty box returns to the history view when history exists, and
                    // to the result list when it does not.
                    if (strKeyValue == null || strKeyValue.equals("")) {
                        GIUtil.closeSoftInput(activity);
                        search_LinearLayout.setVisibility(View.VISIBLE);
                        empty_TextView.setVisibility(View.GONE);
                        if (serveList != null && serveList.size() > 0) {
                            zrcListView.setVisibility(View.VISIBLE);
                            exListview.setVisibility(View.GONE);
                        } else {
                            search_LinearLayout.setVisibility(View.GONE);
                            zrcListView.setVisibility(View.GONE);
                            exListview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        empty_TextView.setVisibility(View.GONE);
                        zrcListView.setVisibility(View.GONE);
                        search_LinearLayout.setVisibility(View.GONE);
                        GIUtil.closeSoftInput(activity);
                        // The search runs first, and then the keyword is recorded as the newest
                        // history entry.
                        getListData(true);
                        setSettingData(strKeyValue, 0);
                    }
                }
                // Returning false leaves the key event unconsumed, so the edit text still handles
                // the key.
                return false;
            }
        });
        //编辑框内容改变监听
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                strKeyValue = search_EditText.getText().toString().trim();
                // An empty box brings the history list back, with its header shown only when
                // history exists. The adapter is created here when initDatas found no history and
                // so made none.
                if (GIStringUtil.isBlank(strKeyValue)) {
                    if (serveList != null && serveList.size() > 0)
                        search_LinearLayout.setVisibility(View.VISIBLE);
                    else
                        search_LinearLayout.setVisibility(View.GONE);
                    zrcListView.setVisibility(View.VISIBLE);
                    exListview.setVisibility(View.GONE);
                    empty_TextView.setVisibility(View.GONE);
                    if (historyAdapter != null) {
                        historyAdapter.setServeList(serveList);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        historyAdapter = new SearchHistoryAdapter(activity, serveList);
                        zrcListView.setAdapter(historyAdapter);
                    }
                } else {
                    //根据不同的关键字搜索信息
                    mOptionSearch.optionSearch(s.toString().trim());
                }
            }
        });
    }

    private void getListData(boolean isFrist) {
        if (isFrist) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        // Page and size are sent as strings, and the keyword is left out when it is empty.
        textParamMap.put("intCurPage", String.valueOf(curPage));
        textParamMap.put("intPageSize", String.valueOf(20));
        if (strKeyValue != null && !strKeyValue.equals("")) {
            textParamMap.put("strKeyValue", strKeyValue);
        }
        doRequestNormal("SearchListServlet", SearchListBean.class, 0);
    }

    /**
     * 根据不同的关键字搜索信息
     */
    @Override
    public void getKeyword(String keyword) {
        // Searches with the keyword from OptionSearch without the loading dialog (false), then
        // records it in history.
        strKeyValue = keyword;
        empty_TextView.setVisibility(View.GONE);
        zrcListView.setVisibility(View.GONE);
        search_LinearLayout.setVisibility(View.GONE);
        getListData(false);
        setSettingData(strKeyValue, 0);
    }
}
