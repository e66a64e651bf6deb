/*
 * Shows a paged, pull-to-refresh list fetched from MeetListServlet, EventListServlet or
 * MeetChildListServlet, chosen by the sign value in the launching bundle and filtered by a year
 * picked from a popup. initDatas reads the bundle, sets up the buttons and issues the first
 * request. Refresh, load-more, year selection and returning results each set curPage and then call
 * getListData, whose response arrives through requestCallBack in doLogic. doLogic replaces the
 * rows on page 1, appends them on later pages, and steps curPage back when a load fails. Any new
 * request path must set curPage before calling getListData, because doLogic branches on it.
 */
package com.gartevik.ihold_zxztc.activity.home.mtact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ActManagerListAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.ActManagerListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 履职管理->活动
 */
public class ActMtManagerActivity extends BaseActivity {
    private String headTitle;
    /**
     * sign picks the servlet in getListData (7001, 8001 or -1) and is forwarded to the detail and
     * sign-confirm screens; year is sent as strYear and starts as the current year.
     */
    private int sign,intState,year;
    private boolean isEmpty=false;
    /**
     * Filled in initDatas with the current year and the four before it, newest first, and listed
     * by SimpleCustomPop.
     */
    private String[] yearArray = new String[5];
    /**
     * One-based page index shared by every request path; doLogic reads it to decide between
     * replace and append.
     */
    private int curPage = 1;
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private ZrcListViewUtil zrcListViewUtil;
    private ActManagerListAdapter adapter;
    @BindView(id = R.id.btn_spinner, click = true)
    private Button spinner_Button;
    private SimpleCustomPop mQuickCustomPopup;
    /**
     * When true, the spinner and goto buttons are hidden and item clicks are ignored; strId is
     * sent as strMeetingId only when sign is -1.
     */
    private boolean isChildMt = false;
    private String strId;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if(data!=null){
                        String strEventInfo = data.getStringExtra("strEventInfo");
                        Bundle bundle=new Bundle();
                        bundle.putString("strEventInfo",strEventInfo);
                        bundle.putInt("sign",sign);
                        showActivity(activity,SignConfirmActivity.class,bundle,1);
                    }
                    break;
                case 1:
                    // curPage is reset, so this reloads the first page.
                    curPage = 1;
                    // show is false, so no loading dialog is raised for this reload.
                    getListData(false);
                    break;
            }
        }
    }
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_global_zrclistview);
        isShowBackBtn=true;
    }
    @Override
    public void initDatas() {
        super.initDatas();
        zrcListViewUtil=new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < yearArray.length; i++) {
            // The subtraction runs before the string concatenation, so for a current year Y the
            // array holds "Y", "Y-1" … "Y-4" as computed numbers.
            yearArray[i] = year - i + "";
        }
        // Routes every doRequestNormal response to doLogic; the what code 0 passed in getListData
        // is the only one doLogic handles.
        requestCallBack = new BaseActivity.RequestCallBack() {
            @Override
            public void onSuccess(int what, Object obj) {
                doLogic(what, obj);
            }
        };
        // Without extras, no first request is issued and sign keeps its default 0, which matches
        // no case in getListData.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	isChildMt = bundle.getBoolean("isChildMt",false);
        	if(isChildMt){
        		strId = bundle.getString("strId");
        		spinner_Button.setVisibility(View.GONE);
        		goto_Button.setVisibility(View.INVISIBLE);
        	}else{
        		// The goto button is only made visible when strUseSaoMQianD equals "0"; its text
        		// is an icon-font glyph drawn with iconFont.
        		if (GIStringUtil.isNotBlank(strUseSaoMQianD) && strUseSaoMQianD.equals("0")) {
                    goto_Button.setVisibility(View.VISIBLE);
                    goto_Button.setText("\ue62f");
                    goto_Button.setTypeface(iconFont);
                }
                spinner_Button.setText(year + " \ue627");
                spinner_Button.setTypeface(iconFont);
                spinner_Button.setVisibility(View.VISIBLE);
        	}
            // sign and the other bundle values must be read before getListData, which builds its
            // request from sign.
            sign = bundle.getInt("sign");
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            intState = bundle.getInt("intState");
            getListData(true);
        }
        mQuickCustomPopup = new SimpleCustomPop(activity);
    }
    @Override
    public void setListeners(){
    	super.setListeners();
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(final ZrcListView parent, View view, final int position,
                                    long id) {
            	// Child meeting lists open no detail screen.
            	if (isChildMt) return;
                ActManagerListBean.ActManager item = (ActManagerListBean.ActManager) parent.getItemAtPosition(position);
                //会议 或者 活动
                Bundle bundle = new Bundle();
                bundle.putString("strId", item.getStrId());
                bundle.putInt("sign", sign);
                bundle.putBoolean("isWorker", true);
                bundle.putBoolean("isManager", true);
                // 8001 gets one detail title, and every other sign value gets the other.
                if(sign== 8001){
                    bundle.putString("headTitle", "活动详情");
                }else{
                    bundle.putString("headTitle", "会议详情");
                }
                showActivity(activity, Meet_Active_DetailActivity.class, bundle);
            }
        });
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                curPage = 1;
                getListData(false);
            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page is advanced before the request; if the load fails, doLogic steps it
                // back so the next load-more asks for the same page again.
                curPage += 1;
                getListData(false);
            }
        });
    }
	/**
	 * Sends page size 20, which must stay in step with the > 20 check in doLogic; when show is
	 * true, the loading dialog opened here is closed in doLogic case 0.
	 */
	private void getListData(boolean show) {
        if (show) {
            prgDialog.showLoadDialog();
        }
        // textParamMap is replaced on each call, so parameters from an earlier request never carry
        // over.
        textParamMap=new HashMap<String, String>();
        textParamMap.put("intCurPage", "" + curPage);
        textParamMap.put("intPageSize", "20");
        textParamMap.put("strYear", "" + year);
        String servletUrl="";
		switch (sign) {
		case 7001:
			servletUrl="MeetListServlet";
			break;
		case 8001:
			servletUrl="EventListServlet";
			break;
		// Only the child-list request sends the parent meeting id.
		case -1:
			textParamMap.put("strMeetingId", strId);
			servletUrl="MeetChildListServlet";
			break;
		}
        doRequestNormal(servletUrl, ActManagerListBean.class, 0);
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, and only ACTION_DOWN
        // triggers the retry.
        if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN) {
            getListData(true);
        }
        return super.onTouchEvent(event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto:
                // Only onGuarantee, meaning the camera permission was granted, opens the scanner;
                // its request code 0 is handled in onActivityResult.
                HiPermission.create(activity)
                        .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void onClose() {
                            }
                            @Override
                            public void onFinish() {
                            }
                            @Override
                            public void onGuarantee(String permission, int position) {
                                showActivity(activity, QRCodeCheckActivity.class, 0);
                            }
                            @Override
                            public void onDeny(String permission, int position) {
                            }

                        });
                break;
            case R.id.btn_spinner:
                // Shows the year popup dimmed, anchored below goto_Button with a small offset.
                mQuickCustomPopup.showAnim(null).dismissAnim(null).anchorView(goto_Button).offset(-5, -10).dimEnabled(true).gravity(Gravity.BOTTOM).show();
                break;
        }
        // The base handler runs after both cases.
        super.onClick(v);
    }
    private void doLogic(int what, Object obj) {
        String errorStr = null;
        switch (what) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    ActManagerListBean mListBean = (ActManagerListBean) obj;
                    String strRlt = mListBean.getStrRlt();
                    // A null strRlt throws here and is handled by the catch below as a data error.
                    if (strRlt.equals("true")) {
                        ArrayList<ActManagerListBean.ActManager> objList = mListBean.getObjList();
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess();
                            if (objList != null && objList.size() > 0) {
                                isEmpty = false;
                                if (adapter == null) {
                                    adapter = new ActManagerListAdapter(activity, objList, sign);
                                    adapter.setObjList(objList);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setObjList(objList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Load-more is enabled only when the total exceeds one page of 20.
                                // For example, with 45 rows, pages 2 and 3 append 20 and 5 rows,
                                // and the empty page 4 calls stopLoadMore.
                                if (mListBean.getIntAllCount() > 20) {
                                    zrcListView.startLoadMore();//允许加载更多
                                }
                            } else {
                                // Old rows are cleared so they do not stay visible behind the
                                // empty view.
                                if (adapter != null) {
                                    adapter.setObjList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                // Until a first page with rows arrives, every touch-down on the
                                // activity re-requests the list with the loading dialog.
                                isEmpty = true;
                            }
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            if (objList != null && objList.size() > 0) {
                                // Appends to the adapter's own list, which relies on the adapter
                                // having been created by a page-1 response.
                                adapter.getObjList().addAll(objList);
                                adapter.notifyDataSetChanged();
                            } else {
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        // On a failed result, page 1 shows the refresh error; a later page rolls
                        // curPage back, for example from 3 to 2, so the next load-more asks for
                        // page 3 again.
                        errorStr = mListBean.getStrError();
                        if (curPage == 1) {
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                        } else {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (curPage == 1) {
                        zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    } else {
                        zrcListView.setLoadMoreSuccess();
                        curPage--;
                    }
                    errorStr = getString(R.string.data_error);
                }
                break;
        }
        // A toast is shown only when the server returned an error or parsing failed.
        if (errorStr != null) {
            showToast(errorStr);
        }
    }
    /**
     * Popup that lists yearArray; picking an entry sets the year filter and reloads from the first
     * page.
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
            // The adapter and click listener are rebuilt each time the popup is about to show.
            SessionCode_LVAdapter adapter = new SessionCode_LVAdapter(activity, yearArray);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are yearArray strings, so parsing gives the chosen year; curPage is
                    // reset and the dialog-backed reload runs before the popup closes.
                    year = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    spinner_Button.setText(year + " \ue627");
                    curPage = 1;
                    getListData(true);
                    dismiss();
                }
            });
        }
    }
}
