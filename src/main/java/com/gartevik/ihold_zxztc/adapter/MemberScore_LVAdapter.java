/*
 * Lists ability indicators, each row showing the indicator's type name and its score. An icon
 * TextView in each row uses the inherited iconFont, and views are reused through a ViewHolder kept
 * in the row's tag.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.MemRecordScoreBean;

import java.util.List;

public class MemberScore_LVAdapter extends MyBaseAdapter {
    private Context context;
    private List<MemRecordScoreBean.AbilityAnalysisBean.RadarIndicatorListBean> objList;

    public MemberScore_LVAdapter(Context context, List<MemRecordScoreBean.AbilityAnalysisBean.RadarIndicatorListBean> objList) {
        super(context);
        this.context = context;
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        if (objList != null)
            return objList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_member_score, null);
            viewHolder.name_TextView = view.findViewById(R.id.tv_name);
            viewHolder.score_TextView = view.findViewById(R.id.tv_score);
            viewHolder.icon_TextView = view.findViewById(R.id.tv_icon);
            // The typeface is set once at inflation and stays on the view when it is recycled.
            viewHolder.icon_TextView.setTypeface(iconFont);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MemRecordScoreBean.AbilityAnalysisBean.RadarIndicatorListBean radarIndicatorBean = objList.get(position);
        viewHolder.name_TextView.setText(radarIndicatorBean.getStrTypeName());
        // Appending "" makes the score a String, so setText does not treat a number as a resource
        // id.
        viewHolder.score_TextView.setText(radarIndicatorBean.getDbScore() + "");
        return view;
    }

    private static class ViewHolder {
        private TextView name_TextView;
        private TextView score_TextView;
        private TextView icon_TextView;
    }
}
