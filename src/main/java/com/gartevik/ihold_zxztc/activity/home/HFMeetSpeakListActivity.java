/*
 * Shows meeting speeches in two tabbed, paged lists, with a strip of notices above them that
 * rotates on a timer. initDatas wires typed search text through OptionSearch, which calls back
 * getKeyword. It reads the extras, requests the notices with code 1, and then initTab builds one
 * list page per tab and loads tab 0. List requests carry code 10 plus the tab index, and doLogic
 * uses that to reach the tab's view, adapter and page counter held in index-aligned lists. curPage
 * and strKeyValue are shared: each request sends them for whichever tab is current. initZjtz adds
 * one TextView per notice and creates a Handler, and a background thread started in onResume asks
 * it every five seconds to fade out one notice and fade in the next; onPause stops that thread.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.MeetFile_Speak_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.ViewPagerAdapter;
import com.gartevik.ihold_zxztc.bean.AppointNoticeListBean;
import com.gartevik.ihold_zxztc.bean.MeetFile_SpeakListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.MyTabLayout;
import com.gartevik.ihold_zxztc.view.OptionSearch;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会风--->会议发言列表展示Activity
 */
public class HFMeetSpeakListActivity extends BaseActivity implements OptionSearch.IFinishListener {
	@BindView(id = R.id.tv_label)
	private TextView label_TextView;
	@BindView(id = R.id.zrcListview)
	private ZrcListView zrcListView;
	@BindView(id = R.id.tabLayout)
	private MyTabLayout tabLayout;
	@BindView(id = R.id.viewPager)
	private ViewPager viewPager;
	@BindView(id = R.id.et_search)
	private ClearEditText search_EditText;

	/**
	 * Read from the extras and handed to every list adapter.
	 */
	private int sign;
	private String headTitle;
	/**
	 * Starts empty and is sent with every list request, so both tabs filter by the same keyword.
	 */
	private String strKeyValue = "";
	/**
	 * The page number sent in the next request; each paging action writes it into intCurPages for
	 * the current tab first.
	 */
	private int curPage = 1;

	private OptionSearch mOptionSearch;
	private ZrcListViewUtil zrcListViewUtil;

	@BindView(id = R.id.ll_notice_main)
	private LinearLayout notice_Layout;
	@BindView(id = R.id.ll_container)
	private LinearLayout container_LinearLayout;

	private Handler mHandler;
	private Animation fade_in;
	private Animation fade_out;
	/**
	 * runFlag and effectThread decide together whether the rotation thread keeps running; index is
	 * the notice currently being shown.
	 */
	private boolean runFlag = true;
	private int index = 0;
	private volatile Thread effectThread;
	private int intUserRole;
	private boolean isSearch;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_hf_meet_speak_zrclistview);
		isShowBackBtn = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEmpty && event.getAction() == MotionEvent.ACTION_DOWN) {
			getListData(true);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void initDatas() {
		super.initDatas();

		label_TextView.setTypeface(Typeface.createFromAsset(getAssets(), "FZZCHJW--GB1-0.TTF"));
		notice_Layout.setVisibility(View.VISIBLE);

		// Built on this thread's Looper; afterTextChanged feeds it text, and it reports keywords
		// through getKeyword.
		mOptionSearch = new OptionSearch(Looper.myLooper());
		mOptionSearch.setListener(this);

		// The stored role is sent with both the notice request and the list requests.
		intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");
		zrcListViewUtil = new ZrcListViewUtil(activity);

		requestCallBack = new RequestCallBack() {
			@Override
			public void onSuccess(int requestCode, Object bean) {
				doLogic(requestCode, bean);
			}
		};

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sign = bundle.getInt("sign");
			headTitle = bundle.getString("headTitle");
			setHeadTitle(headTitle);
			search_EditText.setHint("输入标题");

			// The notice request uses request code 1 and the list request code 10 plus the tab, so
			// doLogic can tell the replies apart.
			getNoticeData();
		}
		// Runs whether or not extras exist; without them sign stays 0 and no notice request is
		// made.
		initTab();
	}

	DisplayMetrics dm;
	private int currentIndex;

	private ArrayList<View> myViews;
	private ArrayList<String> titles;

	private ArrayList<Integer> intCurPages;
	private ArrayList<Boolean> isNotLoads;
	private ArrayList<MeetFile_Speak_LVAdapter> adapters;

	private void initTab() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		currentIndex = 0;
		isNotLoads = new ArrayList<>();
		myViews = new ArrayList<>();
		intCurPages = new ArrayList<>();
		adapters = new ArrayList<>();
		titles = new ArrayList<>();
		titles.add("我提交的");
		titles.add("大会发言");

		// Each title adds a page counter at 1, a not-loaded flag and a page with its adapter, so
		// all four lists share the tab position as their index.
		for (int i = 0; i < titles.size(); i++) {
			intCurPages.add(1);
			isNotLoads.add(false);
			addView();
		}

		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(myViews, titles);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.addOnPageChangeListener(pageListener);
		tabLayout.setupWithViewPager(viewPager);
		// Tab 0 is loaded here with the dialog; its not-loaded flag is set when the reply arrives,
		// so selecting it again does not refresh it.
		viewPager.setCurrentItem(0);
		getListData(true);
	}

	private void addView() {
		// Each page inflates its own list, separate from the zrcListView field bound from the
		// activity layout.
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager_add_view, null);
		final ZrcListView zrcListView = (ZrcListView) view.findViewById(R.id.zrcListview);
		zrcListView.setDivider(null);
		zrcListViewUtil.initDataListView(zrcListView);

		myViews.add(view);
		// Starts with an empty list; doLogic replaces it for page 1 and appends to it for later
		// pages.
		MeetFile_Speak_LVAdapter adapter = new MeetFile_Speak_LVAdapter(activity, new ArrayList<MeetFile_SpeakListBean.ObjListBean>(), sign);
		zrcListView.setAdapter(adapter);
		adapters.add(adapter);

		zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				MeetFile_SpeakListBean.ObjListBean bean = (MeetFile_SpeakListBean.ObjListBean) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("headTitle", "会议发言");
				bundle.putString("strUrl", bean.getStrUrl());
				showActivity(activity, WebViewActivity.class, bundle, 2);
			}
		});
		zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Pull-to-refresh restarts the current tab at page 1 without the loading dialog.
				curPage = 1;
				intCurPages.set(currentIndex, curPage);
				getListData(false);
			}
		});

		zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Load more advances this tab's own page counter, so each tab pages
				// independently.
				curPage = intCurPages.get(currentIndex) + 1;
				intCurPages.set(currentIndex, curPage);
				getListData(false);
			}
		});
	}

	@Override
	public void setListeners() {
		super.setListeners();
		search_EditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 如果点击搜索按键按下
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// 隐藏软键盘
					GIUtil.closeSoftInput(activity);
				}
				// Returning false lets the key event reach the EditText even after the keyboard is
				// closed.
				return false;
			}
		});
		search_EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mOptionSearch.optionSearch(s.toString().trim());
			}
		});
	}

	@Override
	public void getKeyword(String keyword) {
		// A new keyword restarts only the current tab at page 1; the other tab keeps its counter
		// but sends the new keyword on its next request.
		isSearch = true;
		strKeyValue = keyword;
		curPage = 1;
		intCurPages.set(currentIndex, curPage);
		getListData(false);
	}

	/**
	 * 获取通知公告列表
	 */
	private void getNoticeData() {
		textParamMap = new HashMap<>();
		textParamMap.put("intUserRole", "" + intUserRole);
		// Asks for a page size of 20 notices of type "2"; no page number is sent.
		textParamMap.put("intPageSize", "20");
		textParamMap.put("strType", "2");
		doRequestNormal("NoticeListServlet", AppointNoticeListBean.class, 1);
	}

	private boolean isEmpty = false;

	private void getListData(boolean isProgress) {
		if (isProgress)
			prgDialog.showLoadDialog();

		textParamMap = new HashMap<>();
		textParamMap.put("intCurPage", "" + curPage);
		textParamMap.put("intPageSize", "20");
		textParamMap.put("strKeyValue", strKeyValue);
		textParamMap.put("intUserRole", "" + intUserRole);
		// The tab index is the list type: 0 for the first tab, 1 for the second.
		textParamMap.put("strType", "" + currentIndex);
		// Request code 10 plus the tab routes the reply to the list branch of doLogic for that tab.
		doRequestNormal("UfcaListServlet", MeetFile_SpeakListBean.class, 10 + currentIndex);
	}

	private void doLogic(int requestCode, Object bean) {
		prgDialog.closePrgDialog();
		String error = null;
		// Example: code 11 gives index 1 and turns into code 0, so it goes to the list branch;
		// code 1 stays the notice branch and leaves index unused.
		int index = currentIndex;
		if (requestCode >= 10) {
			index = requestCode - 10;
			requestCode = 0;
		}
		switch (requestCode) {
			case 0:
				prgDialog.closePrgDialog();
				try {
					// The reply is applied to the tab that sent the request, even after a tab switch.
					int page = intCurPages.get(index);
					View currentView = myViews.get(index);
					ZrcListView listView = (ZrcListView) currentView.findViewById(R.id.zrcListview);
					TextView textview = (TextView) currentView.findViewById(R.id.tv_empty);
					MeetFile_Speak_LVAdapter adapter = adapters.get(index);
					MeetFile_SpeakListBean b = (MeetFile_SpeakListBean) bean;
					String rlt = b.getStrRlt();
					if (rlt != null && rlt.equals("true")) {
						ArrayList<MeetFile_SpeakListBean.ObjListBean> infos = b.getObjList();
						if (infos != null && infos.size() > 0) {
							textview.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							listView.setRefreshSuccess();
							listView.stopLoadMore();
							// Page 1 replaces the rows. Example with allCount 45: page 1 turns
							// load-more on since 45 > 20, page 2 keeps it on since 45 > 40, and
							// page 3 leaves it off since 45 < 60.
							if (page == 1) {
								if (adapter == null) {
									listView.setAdapter(new MeetFile_Speak_LVAdapter(activity, infos, sign));
								} else {
									adapter.setObjList(infos);
									adapter.notifyDataSetChanged();
								}
								int allCount = b.getIntAllCount();
								if (allCount > 20) {
									listView.startLoadMore();
								}
							} else {
								adapter.getObjList().addAll(infos);
								adapter.notifyDataSetChanged();
								if (b.getIntAllCount() > page * 20) {
									listView.startLoadMore();
								}
							}
						} else {
							listView.setRefreshSuccess();
							listView.stopLoadMore();
							// An empty first page hides the list and shows the empty text, and
							// tapping that text reloads with the dialog; an empty later page only
							// ends load-more.
							if (page == 1) {
								if (adapter != null) {
									adapter.setObjList(null);
									adapter.notifyDataSetChanged();
								}
								listView.setVisibility(View.GONE);
								textview.setVisibility(View.VISIBLE);

								textview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										getListData(true);
									}
								});
							}
						}
					} else {
						error = b.getStrError();
					}
				} catch (Exception e) {
					e.printStackTrace();
					error = getString(R.string.data_error);
				}
				// The tab is marked loaded even when the reply failed, so returning to it does not
				// refresh it automatically.
				if (isNotLoads != null && isNotLoads.size() > 0)
					isNotLoads.set(index, true);
				break;
			case 1:
				prgDialog.closePrgDialog();
				try {
					AppointNoticeListBean b = (AppointNoticeListBean) bean;
					// A false result from the notice request shows no toast, because the server's
					// error text is not read; only an exception sets error.
					if (b.getStrRlt().equals("true")) {
						ArrayList<AppointNoticeListBean.AppointNoticeBean> infos = b.getObjList();
						if (infos != null && infos.size() > 0) {
							initZjtz(infos);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					error = getString(R.string.data_error);
				}
				break;
			default:
				break;
		}
		if (StringUtils.isNotBlank(error))
			showToast(error);
	}

	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			viewPager.setCurrentItem(position);
			// On a first visit to a tab, refresh() fires that list's refresh listener, which
			// requests page 1 for this tab.
			currentIndex = position;

			//刷新第一个页的过程中的时候，注意是否第一次加载
			if (!isNotLoads.get(currentIndex)) {
				ZrcListView firstListView = (ZrcListView) myViews.get(currentIndex).findViewById(R.id.zrcListview);
				//保持避免、两次请求
				firstListView.refresh(); // 调用组件内部的刷新方法刷新数据
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * 初始化折叠通知
	 */
	private void initZjtz(final ArrayList<AppointNoticeListBean.AppointNoticeBean> infos) {
		//渐退入动画
		fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);

		// Each notice's view id is its position in infos, and the click handler reads it back.
		// Example: the third notice has id 2 and opens infos.get(2).
		for (int i = 0; i < infos.size(); i++) {
			final TextView tvTemp = new TextView(this);
			tvTemp.setGravity(Gravity.CENTER_VERTICAL);
			tvTemp.setTextColor(Color.parseColor("#333333"));
			tvTemp.setTextSize(15);
			tvTemp.setText(infos.get(i).getStrTitle());
			tvTemp.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					tvTemp.getViewTreeObserver().removeOnPreDrawListener(this);

					return false;
				}
			});
			tvTemp.setLines(2);
			tvTemp.setMaxLines(1);
			tvTemp.setEllipsize(TextUtils.TruncateAt.END);
			tvTemp.setId(i);
			container_LinearLayout.addView(tvTemp);
			tvTemp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int id = arg0.getId();
					Bundle bundle = new Bundle();
					// The notice URL goes through Utils.formatFileUrl, while list items pass
					// strUrl unchanged.
					bundle.putString("strUrl", Utils.formatFileUrl(activity, infos.get(id).getStrUrl()));
					bundle.putString("headTitle", "征集通知");
					showActivity(activity, WebViewActivity.class, bundle);
				}
			});
		}

		// The Handler is bound to the Looper of the thread running initZjtz. what 0 fades out the
		// given TextView and hides it; what 1 fades it in and shows it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						TextView textView = (TextView) msg.obj;
						Log.d("tag", "out->" + textView.getId());
						textView.startAnimation(fade_out);
						textView.setVisibility(View.GONE);
						break;
					case 1:
						TextView textView2 = (TextView) msg.obj;
						Log.d("tag", "in->" + textView2.getId());
						textView2.startAnimation(fade_in);
						textView2.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		};
	}


	@Override
	public void onPause() {
		super.onPause();
		stopEffect();
	}

	/**
	 * 停止动画
	 */
	private void stopEffect() {
		// Clearing effectThread makes the running thread fail its identity check, so it ends after
		// its current sleep.
		runFlag = false;
		effectThread = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		startEffect();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current notice position under "indexZjtz".
		GISharedPreUtil.setValue(activity, "indexZjtz", index);
	}

	private void startEffect() {
		// Each resume starts a new thread; the previous one ends once it is no longer the current one.
		runFlag = true;
		//开启线程
		effectThread = new Thread(new Runnable() {
			public void run() {
				while (runFlag && Thread.currentThread() == effectThread) {
					try {
						Thread.sleep(5000);
						// Both conditions are checked again after the sleep, so a stop or a newer
						// thread during the wait posts nothing.
						if (runFlag && Thread.currentThread() == effectThread) {
							// With no notices yet, mHandler may still be null; the handler check
							// keeps it from being used.
							Handler handler = mHandler;
							if (handler != null && container_LinearLayout.getChildCount() > 0) {
								//1） 隐藏正在显示的TextView
								TextView textView = (TextView) container_LinearLayout.getChildAt(index);
								Message message = handler.obtainMessage(0, textView);
								message.sendToTarget();//Handler
								//2） 显示下一个TextView
								if (index < container_LinearLayout.getChildCount()) {
									index++;
									if (index == container_LinearLayout.getChildCount()) {
										//重新显示--》回到第一个
										index = 0;
									}
									TextView textView2 = (TextView) container_LinearLayout.getChildAt(index);
									Message message2 = handler.obtainMessage(1, textView2);
									message2.sendToTarget();
								}
							}
						}
					} catch (InterruptedException e) {
						// An interrupt clears runFlag, which ends the loop.
						runFlag = false;
						e.printStackTrace();
					}
				}
			}
		});
		effectThread.start();
	}
}
