/*
 * Lists the activities of one year in a pull-to-refresh list, twenty per page, from
 * ContactEventAttendListServlet. The year is parsed from a button on the host activity, which must
 * be a SlscActivity; a popup of the host's years changes it and reloads page 1. curPage is shared
 * by refresh, load-more, the error handler and doLogic. Refresh and year picks set it to 1,
 * load-more raises it before requesting, and a failed request lowers it again. doLogic replaces
 * the list for page 1 and appends for later pages, and tapping an item opens its detail screen.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.SlscActivity;
import com.gartevik.ihold_zxztc.adapter.Meeting_Activities_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.MeetingActivitiesListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public final class RelatedAct_Fragment extends BaseFragment {


    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    @BindView(id = R.id.tv_empty, click = true)
    private TextView empty_TextView;
    public SimpleCustomPop mQuickCustomPopup;

    private boolean isShow;
    private Meeting_Activities_LVAdapter adapter;
    private int year;
    private SlscActivity slscActivity;
    private Button spinner_Button;
    private ZrcListViewUtil zrcListViewUtil;
    private int curPage = 1;

    public static RelatedAct_Fragment newInstance() {
        return new RelatedAct_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_global_zrclistview, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // This reads slscActivity before the assignment below, so it relies on onAttach having
        // already set it.
        spinner_Button = (Button) slscActivity.findViewById(R.id.btn_spinner);
        // The label must begin with a four-digit year, so "2020 " plus a suffix gives 2020;
        // anything else throws.
        year = Integer.parseInt(spinner_Button.getText().toString().trim().substring(0, 4));
        spinner_Button.setOnClickListener(this);

        // ZrcListViewUtil prepares the list view before listeners and data are attached to it.
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);
        slscActivity = (SlscActivity) getActivity();
        mQuickCustomPopup = new SimpleCustomPop(activity);
        getListData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        slscActivity = (SlscActivity) getActivity();
    }

    private void getListData() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        textParamMap.put("intCurPage", curPage + "");
        // This page size of 20 must match the threshold in doLogic that decides whether load-more
        // is offered.
        textParamMap.put("intPageSize", "20");
        if (year != 0)
            textParamMap.put("strYear", year + "");

        // The list view is passed along so doError can act on it when the request fails.
        doRequestNormal("ContactEventAttendListServlet", MeetingActivitiesListBean.class, 1, zrcListview);
    }

    @Override
    public void doRequestNormal(String servlet, Class _class, final int sign, final ZrcListView zrcListView) {
        // The session id and websvrpwd are added to whatever getListData built. strSid is not
        // declared in this class, so it is the field inherited from BaseFragment.
        textParamMap.put("strSid", strSid);
        textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        GsonRequest<Object> gsonRequest = new GsonRequest(DOMAIN + servlet, textParamMap, _class, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object object) {
                doLogic(sign, object);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only list requests past the first page are rolled back, so curPage never drops
                // below 1. A failed load of page 3, for example, leaves it at 2.
                if (sign == 1 && curPage > 1)
                    curPage--;
                doError(error, zrcListView);
            }
        });
        mQueue.add(gsonRequest);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_spinner:
                mQuickCustomPopup.showAnim(null)
                        .dismissAnim(null)
                        .anchorView(spinner_Button)
                        .offset(-5, -10)
                        .dimEnabled(true)
                        .gravity(Gravity.BOTTOM)
                        .show();
                break;
            case R.id.tv_empty://重新加载
                getListData();
                break;
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        zrcListview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                MeetingActivitiesListBean.MyActivitiesBean meetingActivitiesBean = (MeetingActivitiesListBean.MyActivitiesBean) parent.getItemAtPosition(position); //获取点击的Item对应的数据
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "活动详情");
                bundle.putString("strId", meetingActivitiesBean.getStrId());
                // Passes the item's id together with the fixed sign 8002 and the isSlsc flag; 8002
                // is the same sign given to the adapter.
                bundle.putInt("sign", 8002);
                bundle.putBoolean("isSlsc", true);
                showActivity(activity, Meet_Active_DetailActivity.class, bundle);
            }
        });

        //下拉刷新事件回调
        zrcListview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });

        //加载更多事件回调
        zrcListview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page number goes up before the request; a failed request rolls it back, so
                // the next load asks for the same page again.
                curPage++;
                getListData();
            }
        });
    }


    //刷新列表
    private void refreshList() {
        // curPage goes back to 1 and load-more is stopped before the request. doLogic turns
        // load-more on again only when the total exceeds one page.
        curPage = 1;
        zrcListview.stopLoadMore();
        getListData();
    }

    /**
     * 处理网络返回数据
     *
     * @param sign
     * @param object
     */
    private void doLogic(int sign, Object object) {
        String errorMsg = null;
        if (sign == 1) {
            // The dialog shown by getListData is closed for every list response, whether it is the
            // first page or a later one.
            prgDialog.closePrgDialog();
            try {
                MeetingActivitiesListBean meetingActivitiesListBean = (MeetingActivitiesListBean) object;
                if (meetingActivitiesListBean.getStrRlt().equals("true")) {
                    ArrayList<MeetingActivitiesListBean.MyActivitiesBean> objList = meetingActivitiesListBean.getObjList();
                    if (curPage == 1) {
                        zrcListview.setRefreshSuccess();
                        if (objList != null && objList.size() > 0) {
                            // Load-more is offered only when the server's total exceeds one page.
                            // With 35 items, page 1 shows 20 and enables load-more, page 2 appends
                            // 15, and an empty page 3 stops it.
                            if (meetingActivitiesListBean.getIntAllCount() > 20)
                                zrcListview.startLoadMore();
                            zrcListview.setVisibility(View.VISIBLE);
                            empty_TextView.setVisibility(View.GONE);
                            if (adapter == null) {
                                adapter = new Meeting_Activities_LVAdapter(activity, objList, 8002);
                                adapter.setMyActivitiesBeans(objList);
                                zrcListview.setAdapter(adapter);
                            } else {
                                adapter.setMyActivitiesBeans(objList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (adapter != null) {
                                // An empty list, not null, is set, so the adapter keeps a list
                                // that the load-more branch can later add to.
                                adapter.setMyActivitiesBeans(new ArrayList<MeetingActivitiesListBean.MyActivitiesBean>());
                                adapter.notifyDataSetChanged();
                            }
                            zrcListview.setVisibility(View.GONE);
                            empty_TextView.setVisibility(View.VISIBLE);
                        }
                    } else {  //加载更多
                        // Later pages are appended to the adapter's own list. An empty page stops
                        // load-more, which ends paging for this year.
                        zrcListview.setLoadMoreSuccess();
                        if (objList != null && objList.size() > 0) {
                            adapter.getMyActivitiesBeans().addAll(objList);
                            adapter.notifyDataSetChanged();
                        } else {
                            zrcListview.stopLoadMore();
                        }
                    }
                } else {
                    errorMsg = meetingActivitiesListBean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.data_error);
            }
        }
        if (errorMsg != null) {
            showToast(errorMsg);
        }
    }

    /**
     * Year picker popup anchored under the host's button. Its list is rebuilt from the host's
     * yearArray each time before it shows.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            View popupView = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            listView = (ListView) popupView.findViewById(R.id.listview);
            return popupView;
        }

        @Override
        public void setUiBeforShow() {
            listView.setAdapter(new SessionCode_LVAdapter(activity, slscActivity.yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // Picking "2018", for example, sets year to 2018, rewrites the label so it
                    // starts with the year again, and reloads from page 1 before the popup closes.
                    year = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    spinner_Button.setText(year + " \uE627");
                    curPage = 1;
                    getListData();
                    dismiss();
                }
            });
        }
    }
}
