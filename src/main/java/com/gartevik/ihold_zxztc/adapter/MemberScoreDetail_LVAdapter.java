/*
 * Lists the exam items behind one ability indicator by reusing the ranking row layout. At
 * inflation it hides the medal image and the name block and shows the second name TextView
 * instead. Each row shows the exam item name, the score type name in the score column, and the
 * numeric score in the rank column.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.MemRecordScoreBean;

import java.util.List;

public class MemberScoreDetail_LVAdapter extends MyBaseAdapter {
    private Context context;
    private List<MemRecordScoreBean.AbilityAnalysisBean.RadarIndicatorListBean.ExamListBean> objList;

    public MemberScoreDetail_LVAdapter(Context context, List<MemRecordScoreBean.AbilityAnalysisBean.RadarIndicatorListBean.ExamListBean> objList) {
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
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_member_rank, null);
            viewHolder.icon_ImageView = view.findViewById(R.id.iv_icon);
            // Visibility is set only when a view is inflated, because every row of this adapter
            // uses the same arrangement, so recycled views need no reset.
            viewHolder.icon_ImageView.setVisibility(View.GONE);
            viewHolder.name_TextView = view.findViewById(R.id.tv_name);
            viewHolder.name1_TextView = view.findViewById(R.id.tv_name1);
            viewHolder.name1_TextView.setVisibility(View.VISIBLE);
            viewHolder.score_TextView = view.findViewById(R.id.tv_score);
            viewHolder.rank_TextView = view.findViewById(R.id.tv_rank);
            viewHolder.name_Layout = view.findViewById(R.id.ll_name);
            viewHolder.name_Layout.setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MemRecordScoreBean.AbilityAnalysisBean.RadarIndicatorListBean.ExamListBean examListBean = objList.get(position);
        // The item name goes in tv_name1, because the block that holds tv_name was hidden at
        // inflation.
        viewHolder.name1_TextView.setText(examListBean.getStrExamItemName());
        viewHolder.score_TextView.setText(examListBean.getStrScoreTypeName());
        // The score is turned into text by appending "" and placed in the column the ranking
        // screen uses for rank.
        viewHolder.rank_TextView.setText(examListBean.getDbScore() + "");

        return view;
    }

    private static class ViewHolder {
        private ImageView icon_ImageView;
        private TextView name_TextView;
        private TextView name1_TextView;
        private TextView score_TextView;
        private TextView rank_TextView;
        private LinearLayout name_Layout;
    }
}
