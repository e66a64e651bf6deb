/*
 * Renders a score ranking list in which each row shows a name, a total score and a rank. Ranks 1
 * to 3 get their own medal image, and other ranks hide the image while keeping its space. When
 * sign is 0, the first row is drawn with a light blue background. The list can be swapped through
 * setObjList, which only replaces the reference.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.MemRecordScoreBean;

import java.util.List;

public class MemberRank_LVAdapter extends MyBaseAdapter {

    private List<MemRecordScoreBean.ScoreRankListBean.RankListBean> objList;
    private Context context;
    /**
     * This is compared with 0 in getView: 0 highlights position 0, and any other value highlights
     * no row.
     */
    private int sign;

    public MemberRank_LVAdapter(Context context, List<MemRecordScoreBean.ScoreRankListBean.RankListBean> objList, int sign) {
        super(context);
        this.context = context;
        this.objList = objList;
        this.sign = sign;
    }

    /**
     * Only the field changes; the ListView redraws with the new data once notifyDataSetChanged is
     * called.
     */
    public void setObjList(List<MemRecordScoreBean.ScoreRankListBean.RankListBean> objList) {
        this.objList = objList;
    }

    public List<MemRecordScoreBean.ScoreRankListBean.RankListBean> getObjList() {
        return objList;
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
            viewHolder.name_TextView = view.findViewById(R.id.tv_name);
            viewHolder.score_TextView = view.findViewById(R.id.tv_score);
            viewHolder.rank_TextView = view.findViewById(R.id.tv_rank);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both branches set a colour, because a recycled view may still carry the highlight from
        // position 0.
        if (position == 0 && sign == 0)
            view.setBackgroundColor(Color.parseColor("#ebf6ff"));
        else
            view.setBackgroundColor(Color.parseColor("#ffffff"));

        MemRecordScoreBean.ScoreRankListBean.RankListBean rankListBean = objList.get(position);
        viewHolder.name_TextView.setText(rankListBean.getStrName());
        // Appending "" turns the number into text; passing an int to setText would be taken as a
        // string resource id.
        viewHolder.score_TextView.setText(rankListBean.getDbAllScore() + "");
        int rank = rankListBean.getIntScoreRank();
        viewHolder.rank_TextView.setText(rank + "");
        // The image is made visible before choosing it, since a recycled row may have been hidden
        // for a rank above 3.
        viewHolder.icon_ImageView.setVisibility(View.VISIBLE);
        if (rank == 1)
            viewHolder.icon_ImageView.setImageResource(R.mipmap.icon_rank1);
        else if (rank == 2)
            viewHolder.icon_ImageView.setImageResource(R.mipmap.icon_rank2);
        else if (rank == 3)
            viewHolder.icon_ImageView.setImageResource(R.mipmap.icon_rank3);
        else
            viewHolder.icon_ImageView.setVisibility(View.INVISIBLE);
        return view;
    }

    private static class ViewHolder {
        private ImageView icon_ImageView;
        private TextView name_TextView;
        private TextView score_TextView;
        private TextView rank_TextView;
    }
}
