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
     * Static, so the list is shared by every instance, and the newest newInstance call overwrites
     * it. It is not restored from arguments after the process is recreated.
     */
    private static ArrayList<String> baseInfoList;

    public static ZxtaDetail_BaseInfoFragment newInstance(ArrayList<String> baseInfoList) {
        ZxtaDetail_BaseInfoFragment zxtaDetail_baseInfoFragment = new ZxtaDetail_BaseInfoFragment();
        ZxtaDetail_BaseInfoFragment.baseInfoList = baseInfoList;
        return zxtaDetail_baseInfoFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_global_listview, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Forces the list visible whatever its visibility in the shared layout.
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ZxtaDetail_BaseInfo_LVAdapter(getActivity(),baseInfoList));
    }

}
