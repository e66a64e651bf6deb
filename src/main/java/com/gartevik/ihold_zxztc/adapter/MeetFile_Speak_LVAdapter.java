/*
 * Binds one row per ObjListBean into the meeting file and speech list layout. Rows are reused
 * through a ViewHolder kept in the view's tag, so findViewById runs only when a row is first
 * inflated. getView fills the title, submitter and date for every row, and shows or hides the
 * meeting name, the oral-speech label and the mark line per item, so a recycled row never keeps
 * the previous item's state. The sign given at construction decides whether the mark line is
 * built; only 3001 builds it.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.MeetFile_SpeakListBean;

import java.util.ArrayList;

/**
 * 会议文件征集 / 大会发言列表：标题、提交人、日期、会议名称，口头发言标记；
 * sign 3001（文件征集）时另显示被纳入议程数量和标记人
 */
public class MeetFile_Speak_LVAdapter extends MyBaseAdapter {
    private Activity activity;
    private ArrayList<MeetFile_SpeakListBean.ObjListBean> objList;
    /**
     * Fixed for the adapter's life: 3001 turns on the mark line in getView, and any other value
     * keeps it hidden.
     */
    private int sign;

    public MeetFile_Speak_LVAdapter(Activity activity, ArrayList<MeetFile_SpeakListBean.ObjListBean> objList, int sign) {
        super(activity);
        this.activity = activity;
        this.objList = objList;
        this.sign = sign;
    }

    public ArrayList<MeetFile_SpeakListBean.ObjListBean> getObjList() {
        return objList;
    }

    /**
     * Only swaps the reference; the list does not redraw until notifyDataSetChanged is called on
     * this adapter.
     */
    public void setObjList(ArrayList<MeetFile_SpeakListBean.ObjListBean> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getItem or getView against it.
        return objList == null ? 0 : objList.size();
    }

    @Override
    public Object getItem(int position) {
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_lv_item_meet_file_speak, parent, false);
            holder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.source_TextView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.meeting_TextView = (TextView) convertView.findViewById(R.id.tv_meeting_name);
            holder.oral_TextView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.mark_TextView = (TextView) convertView.findViewById(R.id.tv_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MeetFile_SpeakListBean.ObjListBean bean = objList.get(position);
        holder.title_TextView.setText(bean.getStrMasTitle());
        // A null submitter prints just the prefix instead of the word null.
        holder.source_TextView.setText("提交人：" + (bean.getStrSource() == null ? "" : bean.getStrSource()));
        holder.date_TextView.setText(bean.getDtPubDate());
        // Both branches set visibility because a recycled row may arrive with the meeting view
        // hidden or shown from its previous item.
        if (GIStringUtil.isNotBlank(bean.getStrMtName())) {
            holder.meeting_TextView.setVisibility(View.VISIBLE);
            holder.meeting_TextView.setText(bean.getStrMtName());
        } else {
            holder.meeting_TextView.setVisibility(View.GONE);
        }
        // intIsOral 为1时是口头发言
        holder.oral_TextView.setVisibility(bean.getIntIsOral() == 1 ? View.VISIBLE : View.GONE);
        if (sign == 3001) {//文件征集：被纳入议程数量、标记人数和标记人
            // Parts are appended only when present. For example, use count "2", count "5" and
            // marker "A" give "被纳入议程：2  标记：5人（A）". When all three are blank the string is empty
            // and the view is hidden.
            StringBuilder mark = new StringBuilder();
            if (GIStringUtil.isNotBlank(bean.getStrUseNum()))
                mark.append("被纳入议程：").append(bean.getStrUseNum()).append("  ");
            if (GIStringUtil.isNotBlank(bean.getStrCount()))
                mark.append("标记：").append(bean.getStrCount()).append("人");
            if (GIStringUtil.isNotBlank(bean.getStrMarkMan()))
                mark.append("（").append(bean.getStrMarkMan()).append("）");
            holder.mark_TextView.setText(mark.toString());
            holder.mark_TextView.setVisibility(mark.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Hidden explicitly so a recycled row never shows a stale mark line.
            holder.mark_TextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView title_TextView;
        private TextView source_TextView;
        private TextView date_TextView;
        private TextView meeting_TextView;
        private TextView oral_TextView;
        private TextView mark_TextView;
    }
}
