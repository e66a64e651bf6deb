/*
 * Shows the proposal home screen: a grid of menu entries chosen by user role, a rotating list of
 * notices fetched from the server, and buttons for submitting and querying proposals. initDatas
 * reads the intent extras, builds the grid in initMainData and requests notices in getListData.
 * doLogic receives each response by request code; notice results go to initZjtz, which adds one
 * TextView per notice and creates mHandler. startEffect, run on every resume, starts a background
 * thread that every 5 seconds asks mHandler to hide the current notice and show the next one.
 * onPause clears runFlag to end that loop. The submit button first fetches the handling ways, then
 * opens ZxtaSubmitActivity with them.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.ZxtaMain_LVAdapter;
import com.gartevik.ihold_zxztc.bean.AppointNoticeListBean;
import com.gartevik.ihold_zxztc.bean.InfoListBean;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.MotionHandlerWayBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZxtaMainActivity extends BaseActivity {
	
	
	@BindView(id = R.id.gv_zxtamain)
	private MyGridview zxtamain_MyGridview;
	
	@BindView(id = R.id.tv_label)
	private TextView label_TextView;
	
	@BindView(click = true, id = R.id.btn_submit)
	private Button submit_Button;
	
	@BindView(id = R.id.ll_container)
	private LinearLayout container_LinearLayout;
	
	/**
	 * Shared by the UI thread and the rotation thread: startEffect sets it true, while stopEffect
	 * and an interrupt during sleep set it false to end the loop.
	 */
	private boolean runFlag = true;
	/**
	 * The rotation thread started by the latest startEffect; older threads exit once they see a
	 * different thread here.
	 */
	private volatile Thread effectThread;
	/**
	 * Position in container_LinearLayout of the notice now shown; the rotation thread advances it
	 * and wraps it to 0 after the last child.
	 */
	private int index = 0;
	private int intUserRole;
	private int intIsCBXT;
	private ArrayList<LoginBean.SessionBean> sessionBeans;
	private Handler mHandler;
	private Animation fade_in;
	private Animation fade_out;
	
	private int textLine;
	private LinearLayout.LayoutParams lp;
	private ArrayList<InfoListBean.ObjInfo> objImageList;
	
	@Override public void setRootView() {
		isShowBackBtn = true;
		setContentView(R.layout.activity_zxta_main);
	}
	
	@Override public void initDatas() {
		super.initDatas();
		// Hides the submit button when the app runs under this package name; every other package
		// shows it.
		if (getPackageName().equals("com.gartevik.zxztc_hfszx")) {
			submit_Button.setVisibility(View.GONE);
		} else {
			submit_Button.setVisibility(View.VISIBLE);
		}
		label_TextView.setTypeface(Typeface.createFromAsset(getAssets(), "FZZCHJW--GB1-0.TTF"));
		requestCallBack = new RequestCallBack() {
			@Override public void onSuccess(int requestCode, Object result) {
				doLogic(requestCode, result);
			}
		};
		goto_Button.setTypeface(iconFont);
		goto_Button.setTextSize(23);
		goto_Button.setPadding(10, 2, 30, 2);
		// goto_Button shows a white icon-font character, and its clicks reach onClick as
		// R.id.btn_goto.
		goto_Button.setText(Utils.showHtmlInfo("<font color=#ffffff>&#xe660;"));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			setHeadTitle(bundle.getString("headTitle"));
			intUserRole = bundle.getInt("intUserRole");
			intIsCBXT = bundle.getInt("intIsCBXT");
			sessionBeans = (ArrayList<LoginBean.SessionBean>) bundle.getSerializable("sessionBeans");
			// The grid and the notice request are set up only when extras are present; with no
			// extras the screen stays empty.
			initMainData();
			getListData(true);
		}
	}
	
	/*
	 * 
	 * 
	 * 前台逻辑处理
	 * 
	 */
	private void doLogic(int requestCode, Object result) {
		String strErrorMsg = null;
		switch (requestCode) {
		// Response to getListData. When the request fails or the list is empty, no TextViews are
		// added and mHandler stays null, so the rotation thread's child-count check keeps it from
		// using the handler.
		case 0: //获取滚动通知公告
			prgDialog.closePrgDialog();
			try {
				AppointNoticeListBean oBj = (AppointNoticeListBean) result;
				if (oBj.getStrRlt().equals("true")) {
					final ArrayList<AppointNoticeListBean.AppointNoticeBean> appointNoticeBean = oBj.getObjList();
					if (appointNoticeBean != null && appointNoticeBean.size() > 0) {
						initZjtz(appointNoticeBean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				strErrorMsg = getString(R.string.data_error);
			}
			break;
		// Response to getMotionHandlerWay. That request shows no progress dialog, so none is
		// closed here, and the handler list is passed on as a Serializable extra.
		case MOTIONHANDLERWAY://获取办理方式后进入提案提交
			try {
				MotionHandlerWayBean oBj = (MotionHandlerWayBean) result;
				if (oBj.getStrRlt().equals("true")) {
					List objList = oBj.getObjList();
					Bundle bundle = new Bundle();
					bundle.putString("headTitle", "提案提交");
					bundle.putSerializable("handlerList", (Serializable) objList);
					showActivity(activity, ZxtaSubmitActivity.class, bundle);
				} else {
					strErrorMsg = oBj.getStrError();
				}
			} catch (Exception e) {
				e.printStackTrace();
				strErrorMsg = getString(R.string.data_error);
			}
			break;
		}
		// strErrorMsg stays null after a successful response, so a toast appears only for a server
		// error or a parse failure.
		if (strErrorMsg != null)
			showToast(strErrorMsg);
	}
	
	/**
	 * Creates the Handler that animates the notices, then adds one TextView per notice, so the
	 * rotation thread never finds a notice before the Handler. Until this runs, mHandler is null.
	 */
	private void initZjtz(final ArrayList<AppointNoticeListBean.AppointNoticeBean> appointNoticeBean) {
		//初始化Animation
		fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		//设置Handler
		
		mHandler = new Handler() {
			@Override public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 fades out the notice being left and hides it, and message 1 fades in
				// and shows the next one; msg.obj carries the TextView.
				case 0: {
					TextView tvTemp = (TextView) msg.obj;
					GILogUtil.log_i("tvTemp,,,,,,,,,,,,,,,,,,,," + tvTemp.getId());
					tvTemp.startAnimation(fade_out);
					tvTemp.setVisibility(View.GONE);
				}
				break;
				case 1: {
					TextView tvTemp2 = (TextView) msg.obj;
					GILogUtil.log_i("tvTemp2,,,,,,,,,,,,,,,,,,,," + tvTemp2.getId());
					tvTemp2.startAnimation(fade_in);
					tvTemp2.setVisibility(View.VISIBLE);
				}
				break;
				}
			}
		};
		
		//遍历appointNoticeBean集合 并且设置生成其中的textview
		for (int i = 0; i < appointNoticeBean.size(); i++) {
			TextView textView = new TextView(this);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setTextSize(15);
			textView.setText(appointNoticeBean.get(i).getStrTitle());
			textView.setLines(2);
			textView.setMaxLines(1);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			// The view id equals the notice's position in the list, and the click listener uses it
			// to find that notice's URL.
			textView.setId(i);
			container_LinearLayout.addView(textView);
			//绑定textview监听
			textView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					int index = v.getId();
					Bundle bundle = new Bundle();
					// The URL is passed through Utils.formatFileUrl before WebViewActivity opens
					// it.
					bundle.putString("strUrl", Utils.formatFileUrl(activity, appointNoticeBean.get(index).getStrUrl()));
					bundle.putString("headTitle", "征集通知");
					showActivity(activity, WebViewActivity.class, bundle);
				}
			});
		}
		
	}
	///NoticeListServlet
	private void getListData(boolean isProgress) {
		if (isProgress)
			prgDialog.showLoadDialog();
		textParamMap = new HashMap<String, String>();
		textParamMap.put("intUserRole", intUserRole + "");
		textParamMap.put("strType", "30");
		textParamMap.put("intPageSize", "20");
		textParamMap.put("strType", "0");
		// Request code 0 sends the response to the notice case in doLogic.
		doRequestNormal("NoticeListServlet", AppointNoticeListBean.class, 0);
	}
	
	@Override public void onPause() {
		super.onPause();
		stopEffect();
	}
	
	private void stopEffect() {
		// Only clears the flag. The running thread sees it after its current 5-second sleep and
		// exits without posting anything more.
		runFlag = false;
		//停止动画
	}
	
	@Override public void onResume() {
		super.onResume();
		startEffect();
	}
	
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//保存当前的index值
		GISharedPreUtil.setValue(activity, "indexZjtz", index);
	}
	
	/**
	 * 开启动画效果
	 */
	private void startEffect() {
		// Each resume starts a new thread; the previous one ends only after its current sleep,
		// once it sees runFlag false or that a newer thread has been started.
		runFlag = true;
		//特效
		effectThread = new Thread(new Runnable() {
			@Override public void run() {
				// The loop also ends when effectThread points to a newer thread, so a quick pause
				// and resume cannot leave two threads rotating the notices.
				while (runFlag && Thread.currentThread() == effectThread) {
					try {
						GILogUtil.log_i("aaaaaaaaaaaaaaaaaaaaaaaaa");
						Thread.sleep(5000);
						// The condition is checked again after the sleep, because onPause or a
						// newer startEffect may have run while this thread was sleeping.
						if (runFlag && Thread.currentThread() == effectThread) {    //防止线程在休眠期间 Activity onPause()
							
							// An empty container means the notices have not arrived yet or none
							// were returned. Skipping this step avoids getChildAt returning null
							// and avoids a call on a null mHandler.
							if (container_LinearLayout.getChildCount() > 0) {
								TextView tvTemp = (TextView) container_LinearLayout.getChildAt(index);
								//第一个textview执行动画
								mHandler.obtainMessage(0, tvTemp).sendToTarget();
								if (index < container_LinearLayout.getChildCount()) {
									// Example with 3 notices and index 2: child 2 is hidden, index
									// becomes 3, which equals the child count, so it resets to 0
									// and child 0 is shown.
									index++;
									if (index == container_LinearLayout.getChildCount())//到最后一个重头轮播
										index = 0;
									TextView tvTemp2 = (TextView) container_LinearLayout.getChildAt(index);
									//出现另一个textview并执行动画
									mHandler.obtainMessage(1, tvTemp2).sendToTarget();
								}
							}
						}
					} catch (InterruptedException e) {
						// An interrupt ends the loop by clearing runFlag. This also leaves runFlag
						// false until the next startEffect.
						runFlag = false;
						e.printStackTrace();
					}
				}
			}
		});
		effectThread.start();
	}
	
	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit://我要提案
			getMotionHandlerWay();
			break;
		case R.id.btn_goto://公示提案查询
			Bundle bundle = new Bundle();
			bundle.putSerializable("sessionBeans", sessionBeans);
			bundle.putString("headTitle", "公示提案查询");
			showActivity(activity, PublicZxtaListActivity.class, bundle);
			break;
		}
	}
	
	/**
	 * Negative, so it cannot collide with the notice request's code 0 in doLogic.
	 */
	private static final int MOTIONHANDLERWAY = -1;
	/**
	 * 获取提案办理方式
	 */
	private void getMotionHandlerWay() {
		textParamMap = new HashMap<>();
		doRequestNormal("MotionHandlerWayServlet", MotionHandlerWayBean.class, MOTIONHANDLERWAY);
	}
	
	@Override public void setListeners() {
		super.setListeners();
		zxtamain_MyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each grid item is an "icon|title|type" string. For "…|我的提案|101", the title 我的提案
				// becomes headTitle and 101 is the type that selects the screen to open.
				String strInfo = (String) parent.getItemAtPosition(position);
				String[] strList = strInfo.split("\\|");
				int iMotionType = Integer.parseInt(strList[2]);
				Bundle bundle = new Bundle();
				bundle.putInt("zxtaType", iMotionType);
				bundle.putString("headTitle", strList[1]);
				bundle.putInt("intUserRole", intUserRole);
				switch (iMotionType) {//103-联名确认
				case 101:
					bundle.putSerializable("sessionBeans", sessionBeans);
					showActivity(activity, ZxtaListActivity.class, bundle);
					break;
				case 102:
					bundle.putSerializable("sessionBeans", sessionBeans);
					showActivity(activity, ZxtaListActivity.class, bundle);
					break;
				case 103:
					bundle.putSerializable("sessionBeans", sessionBeans);
					showActivity(activity, ZxtaListActivity.class, bundle);
					break;
				case 104:
					bundle.putSerializable("sessionBeans", sessionBeans);
					// Type 104 opens the public query list; types 101 to 103 all open
					// ZxtaListActivity, which is told the type through zxtaType.
					showActivity(activity, PublicZxtaListActivity.class, bundle);
					break;
				}
			}
		});
	}
	
	private void initMainData() {
		ArrayList<String> list = new ArrayList<String>();
		// Role 0 gets four entries and roles 1 and 2 get three; any other role gets an empty grid.
		// The first field of each entry is for ZxtaMain_LVAdapter to use.
		switch (intUserRole) {
		case 0:
			list.add("2131558488|我的提案|101");
			list.add("2131558480|提案草稿箱|102");
			list.add("2131558452|联名提案确认|103");
			list.add("2131558445|公示提案查询|104");
			break;
		case 1:
		case 2:
			list.add("\ue681|所有提案|1002");
			list.add("\ue680|上网提案|1011");
			list.add("\ue684|任务追踪|1005");
			break;
		default:
			break;
		}
		ZxtaMain_LVAdapter zxtaMain_lvAdapter = new ZxtaMain_LVAdapter(activity, list);
		zxtamain_MyGridview.setAdapter(zxtaMain_lvAdapter);
	}
	
}
