/*
 * Lists public proposals in a ListView. Each row shows a publish date and a source prefixed with
 * icon glyphs in iconFont, the original case text, optional unit and solution-level lines, a
 * finish date, and the flow state text coloured by state. The list starts null and shows zero rows
 * until setZxtaBeans supplies data; the setter does not refresh the view itself.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ZxtaListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class PublicZxtaList_LVAdapter extends MyBaseAdapter {
    private ArrayList<ZxtaListBean.ZxtaBean> zxtaBeans;
    private Context context;
    private int zxtaType;

    public PublicZxtaList_LVAdapter(Context context, int zxtaType) {
        super(context);
        this.context = context;
        this.zxtaType = zxtaType;
    }

    public ArrayList<ZxtaListBean.ZxtaBean> getZxtaBeans() {
        return zxtaBeans;
    }

    public void setZxtaBeans(ArrayList<ZxtaListBean.ZxtaBean> zxtaBeans) {
        this.zxtaBeans = zxtaBeans;
    }

    @Override
    public int getCount() {
        if (zxtaBeans != null) {
            return zxtaBeans.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return zxtaBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_publiczxta, null);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            // The typeface is set once at inflation because recycled views keep it; both date and
            // name text rely on it to draw their glyph prefixes.
            holder.date_TextView.setTypeface(iconFont);

            holder.content_TextView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.name_TextView.setTypeface(iconFont);

            holder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);

            holder.unit_TextView = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.solution_TextView = (TextView) convertView.findViewById(R.id.tv_solution);
            holder.finishDate_TextView = (TextView) convertView.findViewById(R.id.tv_finish_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZxtaListBean.ZxtaBean theZxta = zxtaBeans.get(position);
        // Passed through Utils.showHtmlInfo so the font colour tag and the character entity in the
        // prefix take effect, not shown as literal markup.
        holder.date_TextView.setText(Utils.showHtmlInfo("<font color=#999999>&#xe642; </font>" + theZxta.getDtPubDate()));
        holder.content_TextView.setText(theZxta.getStrOriginCase());

        holder.name_TextView.setText("\uE625 " + theZxta.getStrSource());


        // A blank unit hides the line with GONE so it takes no space; the label is otherwise
        // prefixed to the unit name.
        if (GIStringUtil.isNotBlank(theZxta.getStrMainUnit())) {
            holder.unit_TextView.setVisibility(View.VISIBLE);
            holder.unit_TextView.setText("承办单位:" + theZxta.getStrMainUnit());
        } else {
            holder.unit_TextView.setVisibility(View.GONE);
        }


        // 解决程度
        if (GIStringUtil.isNotBlank(theZxta.getStrHandlerFinishLevel())) {
            holder.solution_TextView.setVisibility(View.VISIBLE);
            holder.solution_TextView.setText("解决程度:" + theZxta.getStrHandlerFinishLevel());
        } else {
            holder.solution_TextView.setVisibility(View.GONE);
        }

        // 时间
        if (GIStringUtil.isNotBlank(theZxta.getDtHandlerFinishDate())) {
            // A blank finish date is cleared to "" rather than hidden, so a recycled row never
            // keeps the previous row's date.
            holder.finishDate_TextView.setText(theZxta.getDtHandlerFinishDate());
        } else {
            holder.finishDate_TextView.setText("");
        }

        // Grey is the fallback colour for any state not matched below.
        int color = context.getResources().getColor(R.color.zxta_state_grey);
        //流程状态 WorkFlowState 1：待反馈 ；2：不予立案；3：已反馈（不满意）；4：已上报; 5：已立案；6：已办结
        int state = -1;
        String strFlowState = theZxta.getStrFlowState();
        // A blank or null state skips both switches, which keeps grey and avoids switching on a
        // null string. Each known label maps to a number: "办理中" maps to 0 and turns green, states
        // 1 and 2 turn orange, and every other label, including unmatched ones left at -1, stays
        // grey. For example, "已办结" gives 6, which stays grey.
        if (GIStringUtil.isNotBlank(strFlowState)) {
            switch (strFlowState) {
                case "待反馈":
                    state = 1;
                    break;
                case "不予立案":
                    state = 2;
                    break;
                case "已反馈（不满意）":
                    state = 3;
                    break;
                case "已上报":
                    state = 4;
                    break;
                case "已立案":
                    state = 5;
                    break;
                case "已办结":
                    state = 6;
                    break;
                case "办理中":
                    state = 0;
                    break;
            }
            switch (state) {
                case 0:
                    color = context.getResources().getColor(R.color.zxta_state_green);
                    break;
                case 1:
                    color = context.getResources().getColor(R.color.zxta_state_orange);
                    break;
                case 2:
                    color = context.getResources().getColor(R.color.zxta_state_orange);
                    break;

            }
        }

        // The raw label is shown, not the mapped number, so an unmatched label still appears as
        // text.
        holder.state_TextView.setText(strFlowState);
        holder.state_TextView.setTextColor(color);
        return convertView;
    }

    private static class ViewHolder {
        private TextView date_TextView;
        private TextView content_TextView;
        private TextView name_TextView;
        private TextView state_TextView;
        private TextView unit_TextView;
        private TextView finishDate_TextView;
        private TextView solution_TextView;
    }
}
