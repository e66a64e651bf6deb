/*
 * Shows a list of search results passed in through the launching Intent, and opens a detail screen
 * for the tapped row. initDatas reads the serialized list under "childList" and a category code
 * under "strType", then binds the list to the adapter. setListeners later uses the same list and
 * code: the row position indexes searchInfoArrayList, and the code chooses the target screen and
 * the extras it receives.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.view.View;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.gartevik.ihold_zxztc.adapter.SearchMoreAdapter;
import com.gartevik.ihold_zxztc.bean.SearchListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;

/**
 * 搜索更多
 */
public class SearchMoreActivity extends BaseActivity {
    /**
     * Filled through the BindView annotation from R.id.zrcListview in the layout set by
     * setRootView, so it is ready by the time initDatas and setListeners run.
     */
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    private ZrcListViewUtil zrcListViewUtil;
    private SearchMoreAdapter adapter;
    /**
     * The same list is given to the adapter, and row clicks index into it by position, so the rows
     * and this list stay in step.
     */
    private ArrayList<SearchListBean.SearchInfo> searchInfoArrayList;
    /**
     * Category code from the Intent; only "01" to "05" lead anywhere, and any other code makes a
     * click do nothing.
     */
    private String strType;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_global_zrclistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);
        setHeadTitle("更多");

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            searchInfoArrayList = (ArrayList<SearchListBean.SearchInfo>) bundle.getSerializable("childList");
            strType = bundle.getString("strType");

            // The adapter is built once; on a later call the existing one receives the new list
            // and is told to redraw instead of being replaced.
            if (adapter == null) {
                adapter = new SearchMoreAdapter(activity, searchInfoArrayList);
                adapter.setObjList(searchInfoArrayList);
                zrcListView.setAdapter(adapter);
            } else {
                adapter.setObjList(searchInfoArrayList);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void setListeners() {
        super.setListeners();

        zrcListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                SearchListBean.SearchInfo searchInfo = searchInfoArrayList.get(position);
                // Every target gets the row's strId. The web targets also get the row's strUrl and
                // a header title, and the meeting detail screen gets a header title plus a sign
                // value that differs between "03" and "04".
                Bundle bundle = new Bundle();
                bundle.putString("strId", searchInfo.getStrId());
                switch (strType) {
                    case "01":
                        showActivity(activity, ZxtaDetailActivity.class, bundle);
                        break;
                    case "02":
                        bundle.putString("headTitle", "社情民意");
                        bundle.putString("strUrl", searchInfo.getStrUrl());
                        showActivity(activity, WebViewActivity.class, bundle);
                        break;
                    case "03":
                        bundle.putString("headTitle", "会议详情");
                        bundle.putString("strId", searchInfo.getStrId());
                        bundle.putInt("sign", 7001);
                        showActivity(activity, Meet_Active_DetailActivity.class, bundle);
                        break;
                    case "04":
                        bundle.putString("headTitle", "活动详情");
                        bundle.putString("strId", searchInfo.getStrId());
                        bundle.putInt("sign", 8001);
                        showActivity(activity, Meet_Active_DetailActivity.class, bundle);
                        break;
                    case "05":
                        bundle.putString("headTitle", "会议发言");
                        bundle.putString("strUrl", searchInfo.getStrUrl());
                        showActivity(activity, WebViewActivity.class, bundle);
                        break;
                }

            }
        });
    }
}
