/*
 * Lists the join opinions of a detail record. newInstance puts the list into the arguments as a
 * Serializable, and initData reads it back and shows it through ZxtaDetail_JoinOpinions_LVAdapter.
 * When the list is null or empty, the ListView is hidden and the empty view shows the nothing icon
 * instead.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.adapter.ZxtaDetail_JoinOpinions_LVAdapter;
import com.gartevik.ihold_zxztc.bean.ZxtaViewBean;

import java.io.Serializable;
import java.util.List;

public final class ZxtaDetail_JoinOpinionFragment extends BaseFragment {
    @BindView(id = R.id.listview)
    private ListView listView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    /**
     * Held per instance and restored from the fragment arguments, so it survives recreation.
     */
    private List<ZxtaViewBean.JoinOpinions> joinOpinions;

    public static ZxtaDetail_JoinOpinionFragment newInstance(List<ZxtaViewBean.JoinOpinions> joinOpinions) {
        ZxtaDetail_JoinOpinionFragment zxtaDetail_joinOpinionFragment = new ZxtaDetail_JoinOpinionFragment();
        Bundle args = new Bundle();
        // The cast needs a List that implements Serializable, such as an ArrayList; any other list
        // throws ClassCastException here.
        args.putSerializable("joinOpinions", (Serializable) joinOpinions);
        zxtaDetail_joinOpinionFragment.setArguments(args);
        return zxtaDetail_joinOpinionFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_global_listview, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The icon is set before the check so the empty view is ready if it has to be shown.
        empty_TextView.setBackgroundResource(R.mipmap.icon_nothing);
        joinOpinions = (List<ZxtaViewBean.JoinOpinions>) getArguments().getSerializable("joinOpinions");
        if (joinOpinions != null && joinOpinions.size() > 0) {
            // The adapter gets the fragment itself rather than the activity.
            listView.setAdapter(new ZxtaDetail_JoinOpinions_LVAdapter(this, joinOpinions));
        } else {
            listView.setVisibility(View.GONE);
            empty_TextView.setVisibility(View.VISIBLE);
        }
    }
}
