/*
 * Shows a year-filtered list of contact persons inside SlscActivity as an expandable list, and
 * lets the user call or text a person. getListData rebuilds the shared textParamMap,
 * doRequestNormal adds the session id and queues a Volley GsonRequest, and doLogic turns the
 * parsed ContactPersonListBean into adapter contents or an empty view. The year comes from the
 * host activity's spinner button: it is parsed from the button text when the fragment becomes
 * visible, and SimpleCustomPop overwrites it when the user picks a year. showMyDialog confirms a
 * call or SMS before the runtime permission is checked.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.slsc.AddContactPersonActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.SlscActivity;
import com.gartevik.ihold_zxztc.adapter.CWContactPerson_ExLVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.ContactPersonListBean;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public final class CWContactPerson_Fragment extends BaseFragment {

	/**
	 * Host activity, cast in onAttach; it supplies the spinner button and the yearArray that the
	 * year popup lists.
	 */
	private SlscActivity slscActivity;
	/* 底部按钮 */
	@BindView(id = R.id.fab_submit, click = true)
	private FloatingActionButton submit_FloatingActionButton; // 新建
	/* 显示数据的列表 */
	@BindView(id = R.id.zrcListview)
	private ZrcListView zrcListview;// 刷新控件
	@BindView(id = R.id.exListView)
	private ExpandableListView exListView;
	/* 提醒控件 */
	@BindView(id = R.id.tv_empty, click = true)
	private TextView empty_TextView;

	/* 适配器 */
	private CWContactPerson_ExLVAdapter adapter;
	private Button spinner_Button;
	/**
	 * Set in onCreateView, so setUserVisibleHint only looks up host views and loads data once the
	 * view has been created.
	 */
	private boolean isPrepared;

	/**
	 * Year sent as strYear; 0, the initial value, means getListData leaves the parameter out of
	 * the request.
	 */
	private int year; // 年度
	/**
	 * Page number sent as intCurPage; this fragment only ever sets it to 1, so only the first 20
	 * rows are requested.
	 */
	private int curPage = 1;// 当前页

	/**
	 * Session id read from shared preferences in initData and added to each request by
	 * doRequestNormal.
	 */
	private String strSid;
	/**
	 * Year picker popup, created in initData and shown from onClick when the spinner button is
	 * tapped.
	 */
	public SimpleCustomPop mQuickCustomPopup;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 新增联系群众（requestCode 0）成功后刷新列表
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			getListData();
		}
	}

	public static CWContactPerson_Fragment newInstance() {
		return new CWContactPerson_Fragment();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_person, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the fragment is hosted by any activity other than
		// SlscActivity.
		slscActivity = (SlscActivity) getActivity();
		
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// onCreateView has already run by this point, so forcing the hint to true lets
		// setUserVisibleHint bind the host spinner and load data.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isPrepared = true;
		return super
				.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Both flags are needed: the visibility hint can arrive before the view exists, and the
		// host's spinner is only looked up once the fragment is shown.
		if (isVisibleToUser && isPrepared) {
			
			spinner_Button = (Button) slscActivity.findViewById(R.id.btn_spinner);
			spinner_Button.setOnClickListener(this);
			// The button text must start with a four-digit year, e.g. text beginning "2019" gives
			// 2019; shorter text or a non-numeric start throws.
			year = Integer.parseInt(spinner_Button.getText().toString().trim().substring(0, 4));
			getListData(); 	
		}
		GILogUtil.log_i("QQQQQQQQQQQQ"+isVisibleToUser+"WWWWWWWWWWWWW"+isPrepared);
	}

	@Override
	protected void initData() {
		super.initData();
		// The pull-to-refresh list stays hidden; rows are shown through exListView instead.
		zrcListview.setVisibility(View.GONE);
		strSid = GISharedPreUtil.getString(activity, "strSid");
		getListData();
		mQuickCustomPopup = new SimpleCustomPop(activity);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_empty: // 无数据
			getListData();
			break;
		case R.id.fab_submit:
			// Request code 0 is the value onActivityResult checks before reloading.
			showActivity(activity, AddContactPersonActivity.class, 0);
			break;
		case R.id.btn_spinner: // 下拉框
			// Anchored below the spinner button with a small offset and the background dimmed.
			mQuickCustomPopup.showAnim(null).dismissAnim(null).anchorView(spinner_Button).offset(-5, -10).dimEnabled(true).gravity(Gravity.BOTTOM).show();
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// spinner_Button is only assigned in setUserVisibleHint, so this relies on that having run
		// before resume.
		spinner_Button.setFocusable(true);
	}
	/**
	 * Opens the loading dialog that doLogic closes, then builds textParamMap anew so no parameter
	 * from an earlier request is carried over; intUserRole is fixed at 0 and the page size at 20.
	 */
	private void getListData() {
		prgDialog.showLoadDialog();
		textParamMap = new HashMap<>();
		textParamMap.put("intUserRole", "0");
		if (year != 0) {
			textParamMap.put("strYear", year + "");
		}
		textParamMap.put("intCurPage", curPage + "");
		textParamMap.put("intPageSize", "20");
		// Sign 0 selects the contact-list branch in doLogic; zrcListview is only passed on to the
		// error handler.
		doRequestNormal("ContactPersonListServlet", ContactPersonListBean.class, 0, zrcListview);
	}

	/**
	 * Adds strSid and websvrpwd to whatever textParamMap holds, then queues a Volley GsonRequest
	 * to DOMAIN + servlet that parses the body into class c.
	 */
	@Override
	public void doRequestNormal(String servlet, Class c, final int sign,
			final ZrcListView zrcListView) {
		textParamMap.put("strSid", strSid);
		textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
		GsonRequest request = new GsonRequest<Object>(DOMAIN + servlet, textParamMap, c,
				new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						// sign is passed through unchanged so doLogic knows which bean type the
						// response holds.
						doLogic(sign, response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures go to the inherited doError together with the refresh list.
						doError(error, zrcListView);
					}
				});
		mQueue.add(request);
	}

	/**
	 * A strRlt other than "true" shows the server's strError; a null strRlt or a response of
	 * another bean type throws, is caught and shows the data_error string instead.
	 */
	private void doLogic(int sign, Object response) {
		// Closed first so the loading dialog goes away on every outcome, including parse failures.
		prgDialog.closePrgDialog();
		String strRlt = null, strError = null;
		if (sign == 0) {
			try {
				ContactPersonListBean base = (ContactPersonListBean) response;
				strRlt = base.getStrRlt();
				if (strRlt.equals("true")) {
					ArrayList<ContactPersonListBean.ContactPerson> objList = base.getObjList();
					if (objList != null && objList.size() > 0) {
						exListView.setVisibility(View.VISIBLE);
						empty_TextView.setVisibility(View.GONE);

						// The adapter is created once; later loads swap its list and notify,
						// keeping the same adapter on exListView.
						if (adapter == null) {
							adapter = new CWContactPerson_ExLVAdapter(activity, this, objList);
							exListView.setAdapter(adapter);
						} else {
							adapter.setContactPersonList(objList);
							adapter.notifyDataSetChanged();
						}
					} else {
						// Clearing the adapter stops stale rows from reappearing if the list is
						// shown again; the empty text also acts as a retry button through onClick.
						if (adapter != null) {
							adapter.setContactPersonList(new ArrayList<>());
							adapter.notifyDataSetChanged();
						}
						exListView.setVisibility(View.GONE);
						empty_TextView.setVisibility(View.VISIBLE);
					}
				} else {
					strError = base.getStrError();
				}
			} catch (Exception e) {
				e.printStackTrace();
				strError = getString(R.string.data_error);
			}
		}
		if (strError != null) {
			showToast(strError);
		}
	}

	/**
	 * Confirms a call (code 0) or an SMS (any other code) to tel, with str as the label in front
	 * of the number. The right-hand button dismisses the dialog and checks CALL_PHONE or SEND_SMS;
	 * only onGuarantee starts an intent, so a denied or closed request does nothing.
	 */
	public void showMyDialog(final String str, final String tel, final int code) {

		// Fallbacks kept if creating the animation classes by reflection below throws; both show
		// and dismiss then use BounceTopEnter.
		BaseAnimatorSet fadeOutBaseAnimatorSet = new BounceTopEnter();
		BaseAnimatorSet zoomInBaseAnimatorSet = new BounceTopEnter();

		//自带动画特效
		try {
			fadeOutBaseAnimatorSet = BounceEnter.class.newInstance();
			zoomInBaseAnimatorSet = ZoomOutExit.class.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		final MaterialDialog dialog = new MaterialDialog(activity);
		if (code == 0) {
			dialog.content(str + "：" + tel).btnText("取消", "呼叫").showAnim(fadeOutBaseAnimatorSet).dismissAnim(zoomInBaseAnimatorSet).show();
		} else {
			dialog.content(str + "：" + tel).btnText("取消", "发短信").showAnim(fadeOutBaseAnimatorSet).dismissAnim(zoomInBaseAnimatorSet).show();
		}
		dialog.isTitleShow(false);
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.superDismiss();
			}
		}, new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.superDismiss();
				if (code == 0) {
					// CALL_PHONE is checked, and then ACTION_CALL dials straight away
					// without going through the dialer.
					HiPermission.create(activity).checkSinglePermission(Manifest.permission.CALL_PHONE, new PermissionCallback() {
						@Override
						public void onClose() {

						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onDeny(String permission, int position) {

						}

						@SuppressLint("MissingPermission")
						@Override
						public void onGuarantee(String permission, int position) {
							Uri telUri = Uri.parse("tel:" + tel);
							Intent dial = new Intent(Intent.ACTION_CALL, telUri);
							startActivity(dial);
						}
					});

				} else {
					// SEND_SMS is checked, but ACTION_SENDTO with an smsto: URI only opens a
					// messaging app addressed to tel; the user still sends the message.
					HiPermission.create(activity).checkSinglePermission(Manifest.permission.SEND_SMS, new PermissionCallback() {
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
							Uri smsToUri = Uri.parse("smsto:" + tel);
							Intent shortMessage = new Intent(Intent.ACTION_SENDTO, smsToUri);
							startActivity(shortMessage);
						}
					});
				}
			}
		});
	}

	/**
	 * Year picker anchored to the spinner button; as an inner class it writes the fragment's year,
	 * curPage and spinner_Button directly and reloads through getListData.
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
			// A new adapter over slscActivity.yearArray is built each time before the popup shows,
			// so changes to that array appear on the next opening.
			SessionCode_LVAdapter sessionCode_LVAdapter = new SessionCode_LVAdapter(activity, slscActivity.yearArray);
			listView.setAdapter(sessionCode_LVAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each item's text must parse as an int; the button text is rebuilt to start
					// with the same digits that setUserVisibleHint parses back out.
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
