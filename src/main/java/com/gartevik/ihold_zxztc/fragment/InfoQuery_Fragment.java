/*
 * Shows a fixed menu of meeting information entries and opens a matching screen when one is
 * tapped. initData builds each entry as a pipe-separated string of icon resource id, title and
 * jump type, adds the agenda entry only when the stored intUserRole is 0, and gives the list to
 * InfoQueryListAdapter. The item click listener splits the tapped string. It uses the jump type to
 * pick the target activity and the extra to put in the bundle, and it always passes the title as
 * headTitle. No network request is made from this fragment.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.qhxx.QhAddressBookActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.QhDealWebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.QhNoticeListActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.SeatArrangeListActivity;
import com.gartevik.ihold_zxztc.adapter.InfoQueryListAdapter;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;

/**
 * 信息查询
 */
public final class InfoQuery_Fragment extends BaseFragment {
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    @BindView(id = R.id.tv_empty, click = true)
    private TextView empty_TextView;
    private ZrcListViewUtil zrcListViewUtil;
    private String strSid;
    private int curPage = 1;
    private boolean isPrepared;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static InfoQuery_Fragment newInstance() {
        return new InfoQuery_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_global_zrclistview, null);
    }

    @Override
    protected void initData() {
        super.initData();
        strSid = GISharedPreUtil.getString(activity, "strSid");
        // The stored user role decides whether the agenda entry is added to the menu.
        int intUserRole = GISharedPreUtil.getInt(activity, "intUserRole");
        // 每项格式：图标资源id|标题|跳转类型
        ArrayList<String> list = new ArrayList<String>();
        list.add("2131558463|会议须知|-1");
        // Only role 0 gets the agenda entry (type 7), so the entries after it sit one position
        // lower for that role. The click handler reads the type from the string, not from the
        // position, so navigation still matches.
        if (intUserRole == 0)
            list.add("2131558465|会议议程|7");
        list.add("2131558459|会议编组名单|6");
        list.add("2131558462|全会通讯录|3");
        list.add("2131558461|全会简报|9");
        InfoQueryListAdapter adapter = new InfoQueryListAdapter(activity, list, false);
        zrcListview.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        zrcListview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The adapter returns the raw menu string for each position, so the string holds
                // all the data the click handler needs.
                String strItem = (String) parent.getItemAtPosition(position);
                // The pipe is escaped because String.split takes a regular expression. An entry
                // ending in "|6" yields "6" as strArray[2].
                String strArray[] = strItem.split("\\|");
                Bundle bundle = new Bundle();
                // The middle field becomes the header title of the screen that opens, whatever the
                // type.
                bundle.putString("headTitle", strArray[1]);
                // A blank type field means nothing is opened. Otherwise the field must be an
                // integer, because Integer.parseInt throws on anything else.
                if (GIStringUtil.isNotBlank(strArray[2])) {
                    // Types that open QhNoticeListActivity differ only in strType, and those that
                    // open QhDealWebViewActivity differ only in strQhType. A type with no matching
                    // case opens nothing.
                    switch (Integer.parseInt(strArray[2])) {
                        case -1://会议须知
                            bundle.putString("strType", "-1");
                            showActivity(activity, QhNoticeListActivity.class, bundle);
                            break;
                        case 1:
                            bundle.putString("strType", "0");
                            showActivity(activity, QhNoticeListActivity.class, bundle);
                            break;
                        case 2:
                            bundle.putString("strQhType", "3");
                            showActivity(activity, QhDealWebViewActivity.class, bundle);
                            break;
                        case 3://通讯录
                            // The address book and seat arrangement screens get only headTitle,
                            // with no type extra.
                            showActivity(activity, QhAddressBookActivity.class, bundle);
                            break;
                        case 4:
                            bundle.putString("strQhType", "2");
                            showActivity(activity, QhDealWebViewActivity.class, bundle);
                            break;
                        case 5:
                            showActivity(activity, SeatArrangeListActivity.class, bundle);
                            break;
                        case 6://编组名单
                            bundle.putString("strType", "2");
                            showActivity(activity, QhNoticeListActivity.class, bundle);
                            break;
                        case 7://会议议程
                            bundle.putString("strQhType", "5");
                            showActivity(activity, QhDealWebViewActivity.class, bundle);
                            break;
                        case 8:
                            bundle.putString("strQhType", "6");
                            showActivity(activity, QhDealWebViewActivity.class, bundle);
                            break;
                        case 9://简报
                            bundle.putString("strType", "1");
                            showActivity(activity, QhNoticeListActivity.class, bundle);
                            break;
                    }
                }
            }
        });
    }
}
