/*
 * Binds assessment records into list rows whose status badge, colors and action button depend on
 * each record's intState, reusing row views through a ViewHolder tag. getView starts from default
 * colors and backgrounds, lets the intState switch override them, and then applies them after the
 * switch. In the ongoing and published states the action button opens RecommendedListActivity or
 * ShowResultsActivity. Either way it passes the record's recommend id and type along with this
 * adapter's sign.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.RecommendedListActivity;
import com.gartevik.ihold_zxztc.activity.home.ShowResultsActivity;
import com.gartevik.ihold_zxztc.bean.AssessmentListBean;

import java.util.ArrayList;

public class Assessment_LVAdapter extends MyBaseAdapter {
    private ArrayList<AssessmentListBean.Assessment> assessmentList;
    private Activity context;
    /**
     * Not read while binding; it is only forwarded as the sign extra when an action button opens
     * another screen.
     */
    private int sign;

    public Assessment_LVAdapter(Activity context, ArrayList<AssessmentListBean.Assessment> assessmentList, int sign) {
        // The activity goes to the superclass and is also kept here for inflating rows, reading
        // colors and starting activities.
        super(context);
        this.context = context;
        this.assessmentList = assessmentList;
        this.sign = sign;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public ArrayList<AssessmentListBean.Assessment> getAssessmentList() {
        return assessmentList;
    }

    public void setAssessmentList(ArrayList<AssessmentListBean.Assessment> assessmentList) {
        // Replaces the list reference without notifying the list view; button listeners index
        // whichever list is set at click time.
        this.assessmentList = assessmentList;
    }

    @Override
    public int getCount() {
        if (assessmentList != null)
            return assessmentList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return assessmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Rows are recycled: a new view is inflated and its children cached in a ViewHolder only
        // when convertView is null.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_assessment, null);
            viewHolder.title_TextView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.date_TextView = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.source_TextView = (TextView) view.findViewById(R.id.tv_source);
            viewHolder.state_TextView = (TextView) view.findViewById(R.id.tv_state);
            viewHolder.do_TextView = (TextView) view.findViewById(R.id.btn_do);
            viewHolder.line_View = view.findViewById(R.id.view_line);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        AssessmentListBean.Assessment assessment = assessmentList.get(position);
        viewHolder.title_TextView.setText(assessment.getStrTitle());
        viewHolder.date_TextView.setText(assessment.getStrStartDate() + "至" + assessment.getStrEndDate());

        // These defaults are a bordered source badge, an orange state background and the
        // view_head_bg text color, and each case may override them. An intState outside 1 to 4
        // falls to default and keeps all three. It also keeps the visibility, texts and listener
        // that the recycled view last had.
        int sourceBg = R.drawable.shape_border_bg, stateBg = R.drawable.shape_zxta_state_bg_orange;
        int colorId = context.getResources().getColor(R.color.view_head_bg);
        //intState=1,未开始；intState=2，正在进行中；intState=3,已截止，暂未公示；intState=4,已截止,已公示；
        switch (assessment.getIntState()) {
            case 1:
                viewHolder.source_TextView.setText(" 未开始 ");
                colorId = context.getResources().getColor(R.color.font_source);
                // Not-started rows hide the action button, so it cannot be tapped.
                viewHolder.state_TextView.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.state_TextView.setVisibility(View.VISIBLE);
                viewHolder.source_TextView.setText(" 正在进行中 ");
                colorId = context.getResources().getColor(R.color.view_head_bg);
                sourceBg = R.drawable.shape_red_bg;
                viewHolder.state_TextView.setText(" 推荐 ");
                // Stores the row position in the view id for the listener; for a record at
                // position 5 the tap reads id 5 and opens the recommend list for
                // assessmentList.get(5).
                viewHolder.state_TextView.setId(position);
                viewHolder.state_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = v.getId();
                        AssessmentListBean.Assessment assessment = assessmentList.get(position);
                        Bundle bd = new Bundle();
                        Intent in = new Intent(context, RecommendedListActivity.class);
                        bd.putString("strRecommendId", assessment.getStrRecommendId());
                        bd.putInt("sign", sign);
                        bd.putString("strRecommendType", assessment.getStrRecommendType());
                        in.putExtras(bd);
                        context.startActivity(in);
                    }
                });
                // Replaces the orange default so ongoing rows get a red action button, alongside
                // the red source badge set above.
                stateBg = R.drawable.shape_zxta_state_bg_red;
                break;
            case 3:
                viewHolder.state_TextView.setVisibility(View.VISIBLE);
                viewHolder.source_TextView.setText(" 已截止 ");
                colorId = context.getResources().getColor(R.color.font_source);
                // State 3 clears the click listener that an earlier binding of this recycled view
                // may have set, so tapping here opens no screen.
                viewHolder.state_TextView.setOnClickListener(null);
                viewHolder.state_TextView.setText(" 暂未公示 ");
                break;
            case 4:
                viewHolder.state_TextView.setVisibility(View.VISIBLE);
                viewHolder.source_TextView.setText(" 已截止 ");
                colorId = context.getResources().getColor(R.color.font_source);
                viewHolder.state_TextView.setText(" 公示结果 ");

                // Same id-as-position lookup as state 2, here leading to the published results
                // screen.
                viewHolder.state_TextView.setId(position);
                viewHolder.state_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = v.getId();
                        AssessmentListBean.Assessment assessment = assessmentList.get(position);
                        Bundle bd = new Bundle();
                        Intent in = new Intent(context, ShowResultsActivity.class);
                        bd.putString("strRecommendId", assessment.getStrRecommendId());
                        bd.putInt("sign", sign);
                        bd.putString("strRecommendType", assessment.getStrRecommendType());
                        in.putExtras(bd);
                        context.startActivity(in);
                    }
                });
                stateBg = R.drawable.shape_zxta_state_bg_red;
                break;
            default:

                break;
        }
        // Applied once after the switch so every state, the default case included, sets the text
        // color and both backgrounds on the recycled views.
        viewHolder.source_TextView.setTextColor(colorId);
        viewHolder.source_TextView.setBackgroundResource(sourceBg);
        viewHolder.state_TextView.setBackgroundResource(stateBg);
        return view;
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
