/*
 * Shows proposals that can be recommended, and each row has a source, a current vote count and a
 * state button. A tap on a recommendable row calls back into the hosting RecommendedListActivity
 * with that proposal's event id. The sign field chooses between two forms of the same row. With 0
 * the title is shown and the source gets a 提案来源： label; otherwise the title is hidden and the bare
 * source name shown. setSign and setRecommendedList only replace the field and do not refresh the
 * list.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.RecommendedListActivity;
import com.gartevik.ihold_zxztc.bean.RecommendedListBean;

import java.util.ArrayList;

/**
 * 推荐列表 自定义适配器
 */
public class Recommended_LVAdapter extends MyBaseAdapter {
    /**
     * Held as the concrete activity type so the click handler can call doRecommended directly.
     */
    private RecommendedListActivity context;
    private ArrayList<RecommendedListBean.Recommended> recommendedList;
    private int sign;// 0:显示标题，其他：隐藏标题

    public Recommended_LVAdapter(Activity context, ArrayList<RecommendedListBean.Recommended> recommendedList, int sign) {
        super(context);
        // The cast throws ClassCastException if any other Activity is passed, so this adapter can
        // only be built from RecommendedListActivity.
        this.context = (RecommendedListActivity) context;
        this.recommendedList = recommendedList;
        this.sign = sign;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public ArrayList<RecommendedListBean.Recommended> getRecommendedList() {
        return recommendedList;
    }

    public void setRecommendedList(ArrayList<RecommendedListBean.Recommended> recommendedList) {
        this.recommendedList = recommendedList;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, and getItem relies on that since it has no null check.
        if (recommendedList != null) {
            return recommendedList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return recommendedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_assessment, null);
            viewHolder.title_TextView = convertView.findViewById(R.id.tv_title);
            viewHolder.date_TextView = convertView.findViewById(R.id.tv_date);
            viewHolder.source_TextView = convertView.findViewById(R.id.tv_source);
            viewHolder.state_TextView = convertView.findViewById(R.id.tv_state);
            viewHolder.do_TextView = convertView.findViewById(R.id.btn_do);
            viewHolder.line_View = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecommendedListBean.Recommended recommended = recommendedList.get(position);
        // Example: with sign 0, a proposal from source X with 5 votes shows its title, then 提案来源：X
        // and 当前票数：5. With any other sign the second line is just X.
        if (sign == 0) {
            viewHolder.title_TextView.setText(recommended.getStrTitle());
            viewHolder.date_TextView.setText("提案来源：" + recommended.getStrSourceName());
            viewHolder.source_TextView.setText("当前票数：" + recommended.getIntRecommendNum());
        } else {
            viewHolder.title_TextView.setVisibility(View.GONE);
            viewHolder.date_TextView.setText(recommended.getStrSourceName());
            viewHolder.source_TextView.setText("当前票数：" + recommended.getIntRecommendNum());
        }

        // intState：1 可推荐，2 已推荐
        int bgId = R.drawable.shape_zxta_state_bg_orange;
        viewHolder.state_TextView.setOnClickListener(null);
        // State 1 gives a red, tappable 推荐 button. State 2 gives a grey 已推荐 label with no
        // listener. Any other state keeps the orange default.
        switch (recommended.getIntState()) {
            case 1:
                viewHolder.state_TextView.setText(" 推荐 ");
                // The position is stored in the view id so the handler below finds the row this
                // view is currently bound to.
                viewHolder.state_TextView.setId(position);
                // Only state 1 sets a listener; it is cleared on every bind before the switch.
                viewHolder.state_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position back from the id, for example 4 resolves to
                        // recommendedList.get(4) in whatever list is current at tap time.
                        int position = v.getId();
                        RecommendedListBean.Recommended recommended = recommendedList.get(position);
                        // Only the event id is passed on, and what happens next is left to the
                        // activity.
                        context.doRecommended(recommended.getStrRecommendEventId());
                    }
                });
                bgId = R.drawable.shape_zxta_state_bg_red;
                break;
            case 2:
                bgId = R.drawable.shape_zxta_state_bg_grey;
                viewHolder.state_TextView.setText("已推荐");
                break;
        }
        // Applied after the switch so every bind sets a background, replacing the one a recycled
        // row carried.
        viewHolder.state_TextView.setBackgroundResource(bgId);
        return convertView;
    }

    private static class ViewHolder {
        private TextView title_TextView;
        private TextView date_TextView;
        private TextView source_TextView;
        private TextView state_TextView;
        private TextView do_TextView;
        private View line_View;
    }
}
