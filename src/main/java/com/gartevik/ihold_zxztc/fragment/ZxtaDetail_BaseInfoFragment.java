/*
 * Shows a list of strings in a ListView: newInstance stores the list in the fragment arguments and
 * initData reads it back and hands it to ZxtaDetail_BaseInfo_LVAdapter.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.adapter.ZxtaDetail_BaseInfo_LVAdapter;

import java.util.ArrayList;

public final class ZxtaDetail_BaseInfoFragment extends BaseFragment {
    @BindView(id = R.id.listview)
    private ListView listView;
    /**
     * Held per instance and restored from the fragment arguments, so it survives process recreation.
     */
    private ArrayList<String> baseInfoList;

    public static ZxtaDetail_BaseInfoFragment newInstance(ArrayList<String> baseInfoList) {
        ZxtaDetail_BaseInfoFragment zxtaDetail_baseInfoFragment = new ZxtaDetail_BaseInfoFragment();
        Bundle args = new Bundle();
        // The key "baseInfoList" must match the one initData reads.
        args.putStringArrayList("baseInfoList", baseInfoList);
        zxtaDetail_baseInfoFragment.setArguments(args);
        return zxtaDetail_baseInfoFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_global_listview, null);
    }

    @Override
    protected void initData() {
        super.initData();
        listView.setVisibility(View.VISIBLE);
        // getArguments is only set when the fragment is built through newInstance; without it this
        // line throws.
        baseInfoList = getArguments().getStringArrayList("baseInfoList");
        listView.setAdapter(new ZxtaDetail_BaseInfo_LVAdapter(getActivity(),baseInfoList));
    }

}
