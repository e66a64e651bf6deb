/*
 * Lists leave applications for one meeting or one event inside Meet_Active_DetailActivity, with
 * pull-to-refresh and paged load-more. newInstance stores sign and strId as arguments, onAttach
 * reads them back, and getListData picks the meeting servlet when sign is 7001 and the event
 * servlet otherwise. Responses reach doLogic through requestCallBack with request type 1, where
 * page 1 replaces the list and later pages append, with load-more toggled by the total count.
 * curPage is shared by refresh, load-more and error handling, and is rolled back when a later page
 * fails.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.adapter.CheckLeaveListAdapter;
import com.gartevik.ihold_zxztc.bean.CheckLeaveListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckLeaveListFragment extends BaseFragment {

	/* 数据 */
	private int sign;
	/**
	 * Read from the fragment arguments set by newInstance, so each instance keeps its own values
	 * across process recreation.
	 */
	private String strId;// meetId or eventId
	/*父控件*/
	private Meet_Active_DetailActivity active_detailActivity;
	/* 标志变量 */
	private boolean isPrepared;
	/* 显示数据的列表 */
	@BindView(id = R.id.zrcListview)
	private ZrcListView zrcListView;// 刷新控件
	/*适配器*/
	private CheckLeaveListAdapter adapter; 
	/* 提醒控件 */
	@BindView(id = R.id.tv_empty)
	private TextView empty_TextView;

	/* 上拉下拉工具类 */
	private ZrcListViewUtil zrcListViewUtil;
	/**
	 * 1-based page sent as intCurPage; refreshList resets it, load-more increments it and a failed
	 * later page decrements it.
	 */
	private int curPage = 1;// 当前页
	/*父控件要显示的按钮*/
	private Button  goto_Button,spinner_Button;
	public static CheckLeaveListFragment newInstance(int sign,String strId) {
		CheckLeaveListFragment f = new CheckLeaveListFragment();
		Bundle args = new Bundle();
		args.putInt("sign", sign);
		args.putString("strId", strId);
		f.setArguments(args);
		return f;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 2 reloads from the first page once the started activity returns RESULT_OK.
			case 2:
				refreshList();
				break;
			}
		}
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_global_zrclistview, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isPrepared = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if hosted by any activity other than
		// Meet_Active_DetailActivity.
		active_detailActivity = (Meet_Active_DetailActivity) getActivity();
		Bundle args = getArguments();
		if (args != null) {
			sign = args.getInt("sign");
			strId = args.getString("strId");
		}
		
	}

	@Override
	protected void initData() {
		super.initData();
		spinner_Button = (Button) active_detailActivity.findViewById(R.id.btn_spinner);
		spinner_Button.setVisibility(View.GONE);
		// Inherited callback field, assigned here so successful responses are routed to doLogic
		// with their request type.
		requestCallBack = new RequestCallBack() {
			@Override
			public void onSuccess(int requestType, Object objResult) {
				doLogic(requestType, objResult);
			}
		};
		zrcListViewUtil = new ZrcListViewUtil(activity);
		zrcListViewUtil.initDataListView(zrcListView);

		goto_Button = (Button) active_detailActivity.findViewById(R.id.btn_goto);
		goto_Button.setText("");
    	goto_Button.setVisibility(View.VISIBLE);
		// Loads only when the fragment is visible to the user, so a page that is not shown does
		// not fetch on creation.
		if (isPrepared && getUserVisibleHint()) {
			getListData();
		}
	}

	private void getListData() {
		textParamMap = new HashMap<>();
		// The user role is read from shared preferences on each request; strSessionId is an
		// inherited field.
		textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
		textParamMap.put("strSessionId", strSessionId);
		textParamMap.put("intCurPage", curPage + "");
		textParamMap.put("intPageSize", "20");
		if (sign == 7001) {
			textParamMap.put("strMeetId", strId);
			// Request type 1 is the only value doLogic handles.
			doRequestNormal("MeetApplyListServlet", CheckLeaveListBean.class, 1);
		} else{
			textParamMap.put("strEventId", strId);
			doRequestNormal("EventApplyListServlet", CheckLeaveListBean.class, 1);
		}
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();		
		zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refreshList();
			}
		});
		zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Advances before requesting; doLogic undoes this if the server reports a failure.
				curPage++;
				getListData();
			}
		});
	}
	private void refreshList() {
		curPage = 1;
		zrcListView.stopLoadMore(); // 刷新后，需要重启加载更多
		getListData();
	}

	private void doLogic(int requestType, Object response) {
		String errMsg = null;
		if (requestType == 1) {
			try {
				CheckLeaveListBean listBean = (CheckLeaveListBean) response;
				final String strRlt = listBean.getStrRlt();
				// A null or non-"true" strRlt counts as failure: both spinners stop and curPage
				// goes back one, e.g. a failed page 3 leaves curPage 2, so the next load-more asks
				// for page 3 again.
				if (strRlt == null || !strRlt.equals("true")) {
					errMsg = listBean.getStrError();
					zrcListView.setRefreshSuccess();
					zrcListView.setLoadMoreSuccess();
					if (curPage > 1) {
						curPage--;
					}
				} else {
					ArrayList<CheckLeaveListBean.CheckLeaveList> checkLeaveLists = listBean.getObjList();
					if (checkLeaveLists != null && checkLeaveLists.size() > 0) {
						zrcListView.setVisibility(View.VISIBLE);
						empty_TextView.setVisibility(View.GONE);
						zrcListView.setRefreshSuccess(); // 下拉
						zrcListView.stopLoadMore();
						// Page 1 replaces the adapter's list; later pages are appended to it.
						if (curPage == 1) {
							if (adapter == null) {
								adapter = new CheckLeaveListAdapter(activity, this,
										checkLeaveLists, sign);
								zrcListView.setAdapter(adapter);
							} else {
								adapter.setObjList(checkLeaveLists);
								adapter.setSign(sign);
								adapter.notifyDataSetChanged();
							}
							// 刷新出数据再显示上拉开关
							int allCount = listBean.getIntAllCount();
							// 20 matches intPageSize, so load-more turns on only when there is
							// more than one page, e.g. allCount 45 turns it on and allCount 20
							// leaves it off.
							if (allCount > 20) {
								zrcListView.startLoadMore();
							}
						} else {
							adapter.getObjList().addAll(checkLeaveLists);
							adapter.notifyDataSetChanged();
							// Load-more is re-enabled after each appended page; an empty later
							// page leaves it stopped by the stopLoadMore call below.
							zrcListView.startLoadMore();
						}
						
					} else {
						zrcListView.setRefreshSuccess(); // 下拉
						zrcListView.stopLoadMore();
						// An empty page beyond the first keeps the rows already shown.
						if (curPage == 1) { // 无数据
							if (adapter != null) {
								adapter.setObjList(null);
								adapter.notifyDataSetChanged();
							}
							empty_TextView.setVisibility(View.VISIBLE);
							zrcListView.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Covers a response of another bean type or any other runtime error while updating
				// the list.
				errMsg = getString(R.string.data_error);
			}
		
		}
		if (GIStringUtil.isNotEmpty(errMsg)) {
			GIToastUtil.showMessage(activity, errMsg);
		}
	}

	/**
	 * Reloads without resetting curPage, so it requests whatever page is current.
	 */
	public void update() {
		getListData();
		
	}
}
