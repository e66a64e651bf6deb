/*
 * Shows proposals to be handled as a ViewPager of tabs, each holding a pull-to-refresh ZrcListView
 * with its own ProposalHandleAdapter, page counter and loaded flag, all kept in parallel lists
 * indexed by tab position. initDatas reads the intent extras and flow settings to choose three or
 * four tabs, then intTab builds one view per tab and loads the first page of tab 0. getListData
 * sends paged requests whose replies come back through requestCallBack into doLogic, which fills,
 * appends to or empties the list of the tab that asked. Signing a row goes from the adapter's part
 * click through showConfirmDialog and sendRemind, and a successful sign or an OK result from a
 * detail screen refreshes the selected tab.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.adapter.ProposalHandleAdapter;
import com.gartevik.ihold_zxztc.adapter.ViewPagerAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ProposalDealListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.view.MyTabLayout;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 提案办理列表
 */

public class ProposalHandleListActivity extends BaseActivity {
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.tabLayout)
    private MyTabLayout tabLayout;
    private ZrcListViewUtil zrcListViewUtil;
    /**
     * myViews, adapters, intCurPages and isNotLoads are parallel: entry i belongs to tab i, and
     * each gets exactly one entry per tab during intTab and addView.
     */
    private List<View> myViews;
    private ViewPagerAdapter viewPagerAdapter;
    private List<ProposalHandleAdapter> adapters;
    private ArrayList<Integer> intCurPages;//代表每个界面的页数
    private int currentIndex;//代表滑动的position
    private ArrayList<Boolean> isNotLoads;//代表是否加载过数据
    /**
     * Page of the selected tab, kept equal to intCurPages at currentIndex by onPageSelected, the
     * refresh and load-more listeners and the failure branch of doLogic.
     */
    private int curPage = 1;
    /**
     * Empty until initDatas picks three or four titles; its length decides the offset used for
     * strType, the adapter type and operationType.
     */
    private String[] tabs = {};
    private String headTitle;
    private int intUserRole;//操作人的类型
    private boolean isSocialOpinions;//社会意见箱
    private ArrayList<LoginBean.SessionBean> sessionBeans;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                case 1:
                    ZrcListView zListView = myViews.get(currentIndex).findViewById(R.id.zrcListview);
                    zListView.refresh();
                    break;
            }

        }

    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_global_tablistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("提案办理");
        // Every reply reaches doLogic with the request code that was passed to doRequestNormal.
        requestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int RequestCode, Object result) {
                doLogic(RequestCode, result);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            intUserRole = bundle.getInt("intUserRole");
            isSocialOpinions = bundle.getBoolean("isSocialOpinions");
            sessionBeans = (ArrayList<LoginBean.SessionBean>) bundle.getSerializable("sessionBeans");
        }
        // Four tabs only when strFlowCaseDistType is "2" and strFlowShowCbdwPre is "0"; the extra
        // first tab shifts the others right, so with four tabs the tab index is sent as is and
        // with three tabs index+1 is sent.
        if (isSocialOpinions) {
            tabs = new String[]{"待签收", "办理中", "已办结"};
        } else {
            //按流程配置决定是否增加预交办页签
            if (strFlowCaseDistType.equals("2") && strFlowShowCbdwPre.equals("0")) {
                tabs = new String[]{"预交办", "待签收", "办理中", "已办结"};
            } else {
                tabs = new String[]{"待签收", "办理中", "已办结"};
            }
        }
        // Must exist before intTab runs, since addView uses it to set up each list.
        zrcListViewUtil = new ZrcListViewUtil(activity);

        intTab();
    }

    /**
     * Resets the per-tab lists and adds one entry per title, so index i of each list matches tab
     * i. Tab 0's first page is requested with the loading dialog before the page listener is
     * attached, so tab 0 does not rely on onPageSelected for its first load.
     */
    private void intTab() {
        currentIndex = 0;
        myViews = new ArrayList<>();
        adapters = new ArrayList<>();
        isNotLoads = new ArrayList<>();
        intCurPages = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            intCurPages.add(1);
            isNotLoads.add(false);
            addView(i);
        }

        viewPagerAdapter = new ViewPagerAdapter(myViews, Arrays.asList(tabs));
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        getListData(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                currentIndex = position;
                // Restores this tab's own page so a later load-more continues where this tab left
                // off.
                curPage = intCurPages.get(position);
                // A tab is refreshed only the first time it is shown; after that, switching back
                // keeps its list and its page until pulled to refresh.
                if (!isNotLoads.get(currentIndex)) {
                    ZrcListView zListView = myViews.get(currentIndex).findViewById(R.id.zrcListview);
                    zListView.refresh();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    //获取列表数据
    private void getListData(boolean isShow) {
        String url = "";
        if (isShow) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        if (isSocialOpinions) {
            url = "PubListByTypeServlet";
            textParamMap.put("strType", currentIndex + 5 + "");
            textParamMap.put("intUserRole", intUserRole + "");
            textParamMap.put("intCurPage", curPage + "");
            textParamMap.put("intPageSize", "20");
        } else {
            url = "MotionListByTypeServlet";
            // Non-social lists need sessionBeans from the intent extras; only its first entry's
            // session id is sent.
            textParamMap.put("strSessionId", sessionBeans.get(0).getStrSessionId());
            if (tabs.length == 3) {
                textParamMap.put("strType", (currentIndex + 1) + "");
            } else {
                textParamMap.put("strType", currentIndex + "");
            }
            textParamMap.put("intCurPage", curPage + "");
            textParamMap.put("intPageSize", "20");
        }
        // Request code 10 plus the tab position routes the reply to the list branch of doLogic
        // for that tab.
        doRequestNormal(url, ProposalDealListBean.class, 10 + currentIndex);
    }


    /**
     * Sends the sign request for one row; request code 1 sends the reply to the sign branch of
     * doLogic, which acts on whatever tab is selected when the reply arrives.
     */
    private void sendRemind(String strId) {
        String url = "";
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        if (isSocialOpinions) {
            url = "PubDistSignServlet";
        } else {
            url = "MotionDistSignServlet";
        }

        doRequestNormal(url, BaseGlobal.class, 1);
    }

    /**
     * A list reply is applied to the tab that sent the request; other replies go to the selected
     * tab.
     */
    private void doLogic(int requestCode, Object result) {
        int index = currentIndex;
        // Example: request code 11 gives index 1 and is handled as a list reply; request code 1
        // keeps the selected tab as index.
        if (requestCode >= 10) {
            index = requestCode - 10;
            requestCode = 0;
        }
        // These lookups run for both branches, so index must be a valid tab position.
        int page = intCurPages.get(index);
        ProposalHandleAdapter adapter = adapters.get(index);
        ZrcListView zListView = myViews.get(index).findViewById(R.id.zrcListview);
        TextView textView = myViews.get(index).findViewById(R.id.tv_empty);
        switch (requestCode) {
            case 0:
                prgDialog.closePrgDialog();
                ProposalDealListBean proposalDealListBean = (ProposalDealListBean) result;
                if ("true".equals(proposalDealListBean.getStrRlt())) {
                    ArrayList<ProposalDealListBean.ProposalDeal> objList = proposalDealListBean.getObjList();
                    if (objList != null && objList.size() > 0) {
                        textView.setVisibility(View.GONE);
                        zListView.setVisibility(View.VISIBLE);
                        zListView.setRefreshSuccess();
                        // Load-more is switched on when page 1 says there are more than 20 rows;
                        // each later page ends its load and leaves it on.
                        if (1 != page) {
                            zListView.setLoadMoreSuccess();
                        } else if (proposalDealListBean.getIntAllCount() > 20) {
                            zListView.startLoadMore();
                        } else {
                            zListView.stopLoadMore();
                        }
                        // Page 1 replaces the rows; later pages are appended to the rows already
                        // shown.
                        if (1 == page) {
                            adapter.setObjList(objList);
                        } else {
                            adapter.getObjList().addAll(objList);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page only ends load-more and keeps the earlier rows; an
                        // empty first page clears the adapter and swaps the list for the empty
                        // text, which reloads with the loading dialog when tapped.
                        zListView.setRefreshSuccess();
                        zListView.stopLoadMore();
                        if (page == 1) {
                            if (adapter != null) {
                                adapter.setObjList(null);
                                adapter.notifyDataSetChanged();
                            }
                            zListView.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getListData(true);
                                }
                            });
                        }
                    }
                } else {
                    showToast(proposalDealListBean.getStrError());
                    // A failed page 1 shows an error text in the list; a failed later page steps
                    // the counter back so the next load-more asks for the same page again.
                    // Example: page 3 fails, intCurPages becomes 2, and the next load-more sends 3
                    // again. curPage changes only if this tab is still the selected one.
                    if (1 == page) {
                        zListView.setRefreshSuccess(getString(R.string.list_refresh_error));
                    } else {
                        zListView.setLoadMoreSuccess();
                        intCurPages.set(index, page - 1);
                        if (index == currentIndex) {
                            curPage = page - 1;
                        }
                    }
                }

                // Marks the tab as loaded after any list reply, failed ones included, so
                // onPageSelected no longer refreshes it automatically.
                if (isNotLoads != null && isNotLoads.size() > 0) {
                    isNotLoads.set(index, true);
                }

                break;
            case 1:
                prgDialog.closePrgDialog();
                BaseGlobal baseGlobal = (BaseGlobal) result;
                if ("true".equals(baseGlobal.getStrRlt())) {
                    showToast("您已成功签收这份提案，请在规定时间内进行办理。");
                    // A successful sign reloads the selected tab from page 1.
                    zListView.refresh();
                } else {
                    showToast(baseGlobal.getStrError());
                }
                break;
        }
    }

    /**
     * Builds the page for tab position: inflates the list, attaches an adapter whose type uses the
     * same offset as strType (position+1 with three tabs, position with four), and wires the part,
     * item, refresh and load-more handlers. The view and adapter are appended, so their index in
     * the lists equals position.
     */
    private void addView(int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager_add_view, null);
        ZrcListView zListView = view.findViewById(R.id.zrcListview);
        zrcListViewUtil.initDataListView(zListView);
        ProposalHandleAdapter adapter;
        if (tabs.length == 3) {
            adapter = new ProposalHandleAdapter(activity, position + 1);
        } else {
            adapter = new ProposalHandleAdapter(activity, position);
        }
        adapter.setSocialOpinions(isSocialOpinions);
        zListView.setAdapter(adapter);
        // A part click on a row asks for confirmation and then signs that row's strId.
        adapter.setOnPartClickListener(new ProposalHandleAdapter.OnPartClickListener() {
            @Override
            public void onClick(View view, Object obj) {
                ProposalDealListBean.ProposalDeal item = (ProposalDealListBean.ProposalDeal) obj;
                showConfirmDialog(2, item.getStrId());
            }
        });
        adapters.add(adapter);
        // In social mode a row opens the web view with the row's URL; otherwise it opens the
        // detail screen with request code 0, so an OK result refreshes this tab.
        zListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

                ProposalDealListBean.ProposalDeal proposalDeal = (ProposalDealListBean.ProposalDeal) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                if (isSocialOpinions) {
                    bundle.putString("headTitle", "刊物");
                    bundle.putString("strUrl", proposalDeal.getStrUrl());
                    showActivity(activity, WebViewActivity.class, bundle);
                } else {
                    bundle.putString("headTitle", "提案详情");
                    bundle.putString("strId", proposalDeal.getStrCaseMotionId());
                    if (GIStringUtil.isNotBlank(proposalDeal.getStrHandlerTypeName())) {
                        bundle.putString("strHandlerTypeName", proposalDeal.getStrHandlerTypeName());
                    } else {
                        bundle.putString("strHandlerTypeName", "");
                    }
                    GILogUtil.log_i("长度是多少：" + tabs.length);
                    // On every tab but the last, the second-to-last tab gets gotoValue "办理" unless
                    // strDelayState is "0" and intState is "1"; otherwise the first of four tabs
                    // gets "预办理" unless isHF is set, and any other tab gets "操作". Example: with
                    // three tabs, tab 0 gets "操作" and tab 1 gets "办理" for a row whose
                    // strDelayState is "1".
                    if (tabs.length - 1 != currentIndex) {//最后一个页面（已办结）不对bundle添加操作相关的值
                        //tabs.length - 2 == currentIndex是办理中界面
                        if (!("0".equals(proposalDeal.getStrDelayState()) && "1".equals(proposalDeal.getIntState())) && tabs.length - 2 == currentIndex) {
                            bundle.putString("gotoValue", "办理");
                        } else {
                            if (tabs.length == 4 && currentIndex == 0) {
                                //预交办页面
                                if (!isHF) {
                                    bundle.putString("gotoValue", "预办理");
                                }
                            } else {
                                bundle.putString("gotoValue", "操作");
                            }
                        }

                        bundle.putBoolean("isWorker", true);
                        bundle.putSerializable("proposalDeal", proposalDeal);
                        bundle.putString("strCaseId", proposalDeal.getStrId());
                        // operationType uses the same offset as strType and the adapter type.
                        if (tabs.length == 3) {
                            bundle.putInt("operationType", currentIndex + 1);
                        } else {
                            bundle.putInt("operationType", currentIndex);
                        }
                    }
                    showActivity(activity, ZxtaDetailActivity.class, bundle, 0);
                }
            }
        });
        zListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Pull to refresh resets the current tab's page to 1.
                curPage = 1;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });
        zListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Loading more requests the current tab's next page.
                curPage = curPage + 1;
                intCurPages.set(currentIndex, curPage);
                getListData(false);
            }
        });
        myViews.add(view);
    }

    /**
     * Shows a cancel/confirm dialog whose text depends on type (1 or 2; any other value gives
     * empty content). Confirm dismisses it and calls sendRemind with strId whatever the type;
     * cancel only dismisses.
     */
    public void showConfirmDialog(int type, String strId) {
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();

        // The animations are replaced by instances created by reflection; if that throws, the
        // BounceTopEnter instances made above are kept.
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str = "";
        if (type == 1) {
            str = "确定需要提醒交办？";
        } else if (type == 2) {
            str = "确定要签收办理？";

        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.title("提示")
                .content(str)
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        // Listeners are given in the same order as the button texts, cancel first and confirm
        // second.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        dialog.dismiss();
                        sendRemind(strId);
                    }
                });
    }

}
