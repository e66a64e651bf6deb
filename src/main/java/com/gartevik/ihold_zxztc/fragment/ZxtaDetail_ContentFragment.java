/*
 * Shows the two text sections of a detail record, a reason and a way, under titles taken from
 * strContentTitle1 and strContentTitle2 in BaseFragment. newInstance stores both strings in the
 * arguments, and initData fills the views, hides each section that has nothing to show and turns
 * on the empty view when both texts are blank.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;

public final class ZxtaDetail_ContentFragment extends BaseFragment {
    @BindView(id = R.id.tv_reason_tag)
    private TextView reasonTag_TextView;
    @BindView(id = R.id.tv_reason)
    private TextView reason_TextView;
    @BindView(id = R.id.tv_way_tag)
    private TextView wayTag_TextView;
    @BindView(id = R.id.tv_way)
    private TextView way_TextView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    /**
     * reason and way belong to each instance and are kept in the fragment arguments
     * set by newInstance.
     */
    private String reason;
    private String way;
    @BindView(id = R.id.ll_reason)
    private LinearLayout reason_Layout;
    @BindView(id = R.id.ll_way)
    private LinearLayout way_Layout;

    /**
     * The keys "reason" and "way" must match the ones initData reads.
     */
    public static ZxtaDetail_ContentFragment newInstance(String strReason, String strWay) {
        ZxtaDetail_ContentFragment zxtaDetail_contentFragment = new ZxtaDetail_ContentFragment();
        Bundle args = new Bundle();
        args.putString("reason", strReason);
        args.putString("way", strWay);
        zxtaDetail_contentFragment.setArguments(args);
        return zxtaDetail_contentFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zxta_detail_content, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        // Without arguments, reason and way stay null and both sections count as blank.
        if (args != null) {
            reason = args.getString("reason");
            way = args.getString("way");
        }
        reasonTag_TextView.setText(""+strContentTitle1);
        wayTag_TextView.setText(strContentTitle2);
        reason_TextView.setText(reason);
        way_TextView.setText(way);
        //"案由"内容为空时，不显示该view
        if (GIStringUtil.isBlank(reason)) {
            reason_Layout.setVisibility(View.GONE);
            reason_TextView.setVisibility(View.GONE);
        } else {
            reason_Layout.setVisibility(View.VISIBLE);
            reason_TextView.setVisibility(View.VISIBLE);
        }
        //内容类型不为"2"或内容为空时，不显示该view
        if (!strContentType.equals("2") || GIStringUtil.isBlank(way)) {
            way_Layout.setVisibility(View.GONE);
            way_TextView.setVisibility(View.GONE);
        } else {
            way_Layout.setVisibility(View.VISIBLE);
            way_TextView.setVisibility(View.VISIBLE);
        }
        // The empty view is only turned on here, when both texts are blank.
        if (GIStringUtil.isBlank(reason) && GIStringUtil.isBlank(way)) {
            empty_TextView.setVisibility(View.VISIBLE);
        }
    }
}
