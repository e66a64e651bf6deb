/*
 * Lists attended video meetings from VideoMeetAttendListServlet, 20 per page, with
 * pull-to-refresh, load-more and a search box. Text typed in the search box goes to OptionSearch,
 * which hands a keyword back through getKeyword. That path and pull-to-refresh both go through
 * refreshList, which resets to page 1, while load-more advances curPage. Every request is built by
 * getListData, and its response reaches doLogic through requestCallBack with code 0. doLogic
 * replaces the rows for page 1 and appends them for later pages. When a first page comes back
 * empty, isEmpty lets a touch on the activity retry the fetch.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ChatMeetingList_LVAdapter;
import com.gartevik.ihold_zxztc.bean.VideoMtListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatMeetingListActivity extends BaseActivity implements OptionSearch.IFinishListener {
    @BindView(id = R.id.et_search)
    private ClearEditText search_EditText;
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private ZrcListViewUtil zrcListViewUtil;
    private ChatMeetingList_LVAdapter adapter;
    /**
     * 1-based page number; the value 1 means the response replaces the list instead of extending
     * it.
     */
    private int curPage = 1;
    private OptionSearch mOptionSearch;
    /**
     * Sent with every request, so refresh and load-more keep filtering by the last keyword. It
     * starts empty.
     */
    private String strKeyValue = "";
    /**
     * True only after a first page with no rows, which enables the touch-to-retry in onTouchEvent.
     */
    private boolean isEmpty = false;
    private boolean isSearch;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_chat_meeting);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("视频协商");
        mOptionSearch = new OptionSearch(Looper.myLooper());
        // The activity is the listener, so OptionSearch reports keywords back through getKeyword.
        mOptionSearch.setListener(this);

        // 初始化动态ZrcListView
        zrcListViewUtil = new ZrcListViewUtil(this);
        zrcListViewUtil.initDataListView(zrcListView);

        // Every response goes to doLogic; what is the code given as the last argument of
        // doRequestNormal, always 0 here.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int what, Object result) {
                doLogic(what, result);
            }
        };
        // The first load passes true so the loading dialog shows; doLogic closes it when the
        // response arrives.
        getListData(true);
    }

    private void doLogic(int what, Object result) {
        String error = null;
        switch (what) {
            case 0:// 获取列表数据
                // Closed on every response, including refresh and load-more requests that never
                // showed the dialog.
                prgDialog.closePrgDialog();
                try {
                    VideoMtListBean videoMtBean = (VideoMtListBean) result;
                    // Only a "true" result string updates the list; anything else ends the
                    // refresh or load-more state with a toast.
                    if (videoMtBean.getStrRlt().equals("true")) {
                        ArrayList<VideoMtListBean.VideoMt> videoMts = videoMtBean.getObjList();
                        // Page 1 replaces the adapter contents; a later page is appended, and an
                        // empty later page ends load-more.
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess();
                            if (videoMts != null && videoMts.size() > 0) {
                                isEmpty = false;
                                // The adapter is created only when the first non-empty page
                                // arrives; later refreshes swap its rows in place.
                                if (adapter == null) {
                                    adapter = new ChatMeetingList_LVAdapter(activity, videoMts);
                                    adapter.setVideoMts(videoMts);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setVideoMts(videoMts);
                                    adapter.notifyDataSetChanged();
                                }
                                // Load-more is enabled only when the server reports more than 20
                                // items in total, the page size that is asked for.
                                if (videoMtBean.getIntAllCount() > 20)
                                    zrcListView.startLoadMore();
                            } else {
                                if (adapter != null) {
                                    // An empty first page clears any rows left from an earlier
                                    // result, for example a search that now matches nothing.
                                    adapter.setVideoMts(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                // isEmpty is reset once a first page with rows arrives.
                                isEmpty = true;
                            }
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            if (videoMts != null && videoMts.size() > 0) {
                                // Appends in place to the list the adapter returns; this needs an
                                // adapter, which exists once a non-empty page 1 has loaded.
                                adapter.getVideoMts().addAll(videoMts);
                                adapter.notifyDataSetChanged();
                            } else
                                zrcListView.stopLoadMore();
                        }
                    } else {
                        // Example: load-more raised curPage from 2 to 3 and the server refused.
                        // curPage returns to 2, so the next load-more asks for page 3 again.
                        if (curPage == 1)
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        else {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        }
                        error = videoMtBean.getStrError();
                    }
                } catch (Exception e) {
                    // Any failure while handling the response, such as a result that is not a
                    // VideoMtListBean, is treated like a refused response.
                    e.printStackTrace();
                    if (curPage == 1)
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    error = getString(R.string.data_error);
                }
                break;
            default:
                break;
        }
        // At most one toast per response, shown after the list state has been settled.
        if (error != null)
            showToast(error);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed. A press there retries
        // with the dialog while the list is empty.
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN)
            getListData(true);
        return super.onTouchEvent(event);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
            }
        });

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                isSearch = false;
                // A pull resets to page 1 while keeping the current keyword.
                refreshList();
            }
        });

        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                isSearch = false;
                // The page counter rises before the request and falls again if the response is
                // refused or handling it throws.
                curPage++;
                // false keeps the dialog hidden, since the list shows its own load-more indicator.
                getListData(false);
            }
        });

        search_EditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning false below still lets the EditText handle the Enter key itself.
                    GIUtil.closeSoftInput(activity);    // 隐藏软键盘
                }
                return false;
            }
        });
        search_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is forwarded trimmed, including an empty string after clearing.
                // OptionSearch decides when to call getKeyword.
                mOptionSearch.optionSearch(s.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void refreshList() {
        curPage = 1;
        // Load-more stays off until a page-1 response reports more than 20 items. This keeps a
        // load-more from firing while page 1 is being refetched.
        zrcListView.stopLoadMore();
        getListData(false);
    }

    @Override
    public void getKeyword(String strKeyValue) {
        isSearch = true;
        // Stored before refreshing so that this request and later page requests carry the new
        // keyword.
        this.strKeyValue = strKeyValue;
        refreshList();
    }

    /**
     * 获取列表数据
     *
     * @param isReset 是否显示转盘
     */
    private void getListData(boolean isReset) {
        // isReset only controls the dialog; the request is the same either way.
        if (isReset)
            prgDialog.showLoadDialog();
        // The request map is rebuilt each time so earlier parameters do not carry over. curPage is
        // sent as the page number, in pages of 20.
        textParamMap = new HashMap<>();
        // The user role is read from shared preferences on each request.
        textParamMap.put("intUserRole", "" + GISharedPreUtil.getInt(activity, "intUserRole"));
        textParamMap.put("strKeyValue", strKeyValue);
        textParamMap.put("intCurPage", curPage + "");
        textParamMap.put("intPageSize", "20");
        textParamMap.put("strType", "1");
        doRequestNormal("VideoMeetAttendListServlet", VideoMtListBean.class, 0);
    }
}
