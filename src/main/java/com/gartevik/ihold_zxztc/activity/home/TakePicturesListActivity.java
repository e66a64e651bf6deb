/*
 * Lists the user's snapshots twenty at a time. Tapping an entry opens a detail screen, and the
 * camera icon opens a capture screen. curPage is the shared state: the first load, a refresh and a
 * return from the capture screen set it to 1, and load-more increments it. doLogic uses curPage to
 * decide whether a reply replaces the adapter's rows or is appended to them. Every request goes
 * through getListData, which fills the inherited textParamMap and sends request type 0 back to
 * doLogic through requestCallBack.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.TakeImgListAdapter;
import com.gartevik.ihold_zxztc.bean.TakeImgListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public class TakePicturesListActivity extends BaseActivity {
    private String headTitle;
    @BindView(click = true, id = R.id.iv_take_img)
    private ImageView takeImg_TextView;
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private ZrcListViewUtil zrcListViewUtil;
    private TakeImgListAdapter adapter;
    /**
     * This 1-based page number is sent as intCurPage. After a failed load-more it is stepped back,
     * so the next attempt asks for the same page.
     */
    private int curPage = 1;
    /**
     * True only after a successful first page that had no rows.
     */
    private boolean isEmpty = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // Coming back with RESULT_OK from the capture screen reloads page 1 with the dialog.
                curPage = 1;
                getListData(true);
            }
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_take_pictures_list);
        isShowBackBtn = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a refresh has returned no rows, any touch down on the activity reloads, until a
        // first page with rows clears isEmpty.
        if (isEmpty) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                getListData(true);
        }
        return super.onTouchEvent(event);

    }

    @Override
    public void initDatas() {
        super.initDatas();
        zrcListViewUtil = new ZrcListViewUtil(activity);
        // The list view must be prepared before any reply calls setRefreshSuccess or setAdapter on
        // it.
        zrcListViewUtil.initDataListView(zrcListView);
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int type, Object obj) {
                doLogic(type, obj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            // The first load runs only when extras were passed in.
            getListData(true);
        }
    }


    /**
     * 获取拍图列表
     *
     * @param isShowDialog
     */
    private void getListData(boolean isShowDialog) {
        if (isShowDialog)
            prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intCurPage", curPage + "");
        // The page size is fixed at 20, the same number doLogic compares with the total count.
        textParamMap.put("intPageSize", "20");
        doRequestNormal("MySnapShotListServlet", TakeImgListBean.class, 0);
    }

    private void doLogic(int type, Object obj) {
        String msg = null;
        switch (type) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    TakeImgListBean takeImgListBean = (TakeImgListBean) obj;
                    if (takeImgListBean.getStrRlt().equals("true")) {
                        ArrayList<TakeImgListBean.TakeImg> mList = takeImgListBean.getObjList();
                        // On page 1 the rows replace whatever the adapter holds. On later pages
                        // they are appended to its list.
                        if (curPage == 1) {// 刷新
                            zrcListView.setRefreshSuccess();
                            if (mList != null && mList.size() > 0) {
                                isEmpty = false;
                                // The adapter is created on the first non-empty page and reused
                                // after that.
                                if (adapter == null) {
                                    adapter = new TakeImgListAdapter(activity, mList);
                                    adapter.setTakeImgs(mList);
                                    zrcListView.setAdapter(adapter);
                                } else {
                                    adapter.setTakeImgs(mList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Load-more is enabled only when the total exceeds one page. For
                                // example, a total of 45 enables it and a total of 20 does not. It
                                // stays on until a later page comes back empty.
                                if (takeImgListBean.getIntAllCount() > 20) {
                                    zrcListView.startLoadMore();
                                }
                            } else {
                                // An empty refresh clears the old rows before the empty
                                // placeholder is shown.
                                if (adapter != null) {
                                    adapter.setTakeImgs(null);
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListView, "");
                                isEmpty = true;
                            }
                        } else {// 加载更多
                            zrcListView.setLoadMoreSuccess();
                            if (mList != null && mList.size() > 0) {
                                // Rows are appended into the adapter's own list, so the adapter
                                // must already exist. That holds once page 1 has returned rows.
                                adapter.getTakeImgs().addAll(mList);
                                adapter.notifyDataSetChanged();
                            } else {
                                zrcListView.stopLoadMore();
                            }
                        }
                    } else {
                        msg = takeImgListBean.getStrError();
                        // A server failure on a later page undoes the increment made by the
                        // load-more listener. For example, a failed request for page 3 leaves
                        // curPage at 2.
                        if (curPage != 1) {
                            zrcListView.setLoadMoreSuccess();
                            curPage--;
                        } else {
                            zrcListView.setRefreshSuccess(getString(R.string.list_refresh_error));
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
                    msg = getString(R.string.data_error);
                }
        }
        if (msg != null) {
            showToast(msg);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // Each attachment supplies a thumbnail URL and a full URL. These are gathered into
                // two lists in the same order for the detail screen's grid.
                TakeImgListBean.TakeImg takeImg = (TakeImgListBean.TakeImg) parent.getItemAtPosition(position);
                ArrayList<String> imgUrlList = new ArrayList<>();
                ArrayList<String> imgShowList = new ArrayList<>();
                for (int i = 0; i < takeImg.getAffix().size(); i++) {
                    imgUrlList.add(Utils.formatFileUrl(activity, takeImg.getAffix().get(i).getStrFile_thumb()));
                }
                for (int i = 0; i < takeImg.getAffix().size(); i++) {
                    imgShowList.add(Utils.formatFileUrl(activity, takeImg.getAffix().get(i).getStrFile_url()));
                }
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", "随手拍详情");
                bundle.putSerializable("imgUrlList", imgUrlList);
                bundle.putSerializable("imgShowList", imgShowList);
                bundle.putString("strContent", takeImg.getStrContent());
                showActivity(activity, TakeImgDetailActivity.class, bundle);
            }
        });
        // 重写下拉刷新逻辑
        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });
        // 重写上拉加载逻辑
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page is advanced before the request. If the reply is a failure or cannot be
                // read, doLogic undoes the increment.
                curPage++;
                getListData(false);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        curPage = 1;
        // Refresh switches load-more off, and doLogic turns it back on only when the total shows
        // more than one page.
        zrcListView.stopLoadMore();
        getListData(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_take_img:
                bundle.putString("headTitle", headTitle);
                // Request code 0 is the one onActivityResult checks before reloading page 1.
                showActivity(activity, TakePicturesActivity.class, bundle, 0);
                break;
        }
    }
}
