/*
 * Binds assessment result entries to rows whose layout depends on the sign mode. With sign 0 a row
 * shows the title, a "Proposal source:" label with the source name, a "Current votes:" count and
 * the case type name in the source colour. Any other sign hides the title and state fields and
 * shows the bare source name with the vote count.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ShowResultsListBean.ShowResult;

import java.util.ArrayList;

public class ShowResults_LVAdapter extends MyBaseAdapter {
    private Activity context;
    private ArrayList<ShowResult> showResultList;
    /**
     * Display mode that is read on every getView call, so a change made through setSign shows
     * after the next redraw.
     */
    private int sign;

    public ShowResults_LVAdapter(Activity context, ArrayList<ShowResult> showResultList, int sign) {
        super(context);
        this.context = context;
        this.showResultList = showResultList;
        this.sign = sign;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public ArrayList<ShowResult> getShowResultList() {
        return showResultList;
    }

    public void setShowResultList(ArrayList<ShowResult> showResultList) {
        this.showResultList = showResultList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (showResultList != null)
            return showResultList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return showResultList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use the row is inflated and its fields are cached in a holder; recycled rows
        // get that holder back through the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_assessment, null);
            viewHolder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.source_TextView = (TextView) convertView.findViewById(R.id.tv_source);
            viewHolder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.do_TextView = (TextView) convertView.findViewById(R.id.btn_do);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShowResult showResult = showResultList.get(position);
        if (sign == 0) {
            viewHolder.title_TextView.setText(showResult.getStrTitle());
            // The literal Chinese prefixes mean "Proposal source:" and "Current votes:".
            viewHolder.date_TextView.setText("提案来源：" + showResult.getStrSourceName());
            viewHolder.source_TextView.setText("当前票数：" + showResult.getIntRecommendNum());
            viewHolder.state_TextView.setText(showResult.getStrCaseTypeName());
            viewHolder.state_TextView.setTextColor(context.getResources().getColor(R.color.font_source));
        } else {
            viewHolder.title_TextView.setVisibility(View.GONE);
            // In this mode the source name is shown without its label, and the vote count keeps
            // its prefix.
            viewHolder.date_TextView.setText(showResult.getStrSourceName());
            viewHolder.source_TextView.setText("当前票数：" + showResult.getIntRecommendNum());
            viewHolder.state_TextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView title_TextView;
        private TextView date_TextView;
        private TextView source_TextView;
        private TextView state_TextView;
        private TextView do_TextView;


    }
}
