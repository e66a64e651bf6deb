/*
 * Lists the units handling a proposal, one ObjTransactBean per row. getView shows the attend type
 * in brackets, colored orange for "主办" and grey otherwise, plus the unit name and an optional
 * resolve level. It also shows the handling state as a grey or orange badge, an optional over
 * date, and a reply link. The link opens the hosting fragment's showMyDialog with that row's reply
 * content. Resources, inflation and the dialog all go through the fragment held in context.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ObjTransactBean;
import com.gartevik.ihold_zxztc.fragment.ZxtaDetail_TransactFragment;

import java.util.List;

// 详情 --------- 办理情况 lv适配器
public class ZxtaDetail_Transact_LVAdapter extends MyBaseAdapter {

    /**
     * The hosting fragment supplies inflation, color resources and showMyDialog for the reply
     * link.
     */
    private ZxtaDetail_TransactFragment context;
    private List<ObjTransactBean> transactBeens;

    public ZxtaDetail_Transact_LVAdapter(ZxtaDetail_TransactFragment context, List<ObjTransactBean> transactBeens) {
        super(context.getContext());
        this.transactBeens = transactBeens;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields 0, since getView reads transactBeens.get for each row.
        if (transactBeens != null)
            return transactBeens.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; rows come from transactBeens by position in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Looks the row's views up once and reuses them through the holder in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context.getContext()).inflate(
                    R.layout.view_lv_item_zxta_detail_transact, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.type_TextView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.reSolveLevel_TextView = (TextView) convertView.findViewById(R.id.tv_reSolveLevel);
            holder.reply_TextView = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ObjTransactBean objTransactBean = transactBeens.get(position);
        String strAttendType = objTransactBean.getStrAttendType();  // 主办/协办
        // Wraps the type in brackets, so "主办" shows as "[主办]" in orange; any other type is grey.
        holder.type_TextView.setText("[" + strAttendType + "]");
        if (strAttendType.equals("主办"))
            holder.type_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_orange));
        else
            holder.type_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_grey));
        holder.name_TextView.setText(objTransactBean.getStrAttendUnitName());
        String strReSolveLevel = objTransactBean.getStrReSolveLevel(); //解决程度
        // A blank resolve level hides the line. Otherwise a level X shows as "解决程度：X".
        if (GIStringUtil.isBlank(strReSolveLevel))
            holder.reSolveLevel_TextView.setVisibility(View.GONE);
        else {
            holder.reSolveLevel_TextView.setText("解决程度：" + strReSolveLevel);
            holder.reSolveLevel_TextView.setVisibility(View.VISIBLE);
        }
        String strAttendState = objTransactBean.getStrAttendState(); // 办理状态
        // The state text is set before the blank check, so a blank state still overwrites any
        // previous text even though the view is then hidden.
        holder.state_TextView.setText(strAttendState);
        if (GIStringUtil.isBlank(strAttendState))
            holder.state_TextView.setVisibility(View.GONE);
        else if ((strAttendState.contains("办结") || strAttendState.contains("申退"))) {//办理状态是办结或申退
            holder.state_TextView.setVisibility(View.VISIBLE);
            holder.state_TextView.setBackgroundResource(R.drawable.shape_zxta_state_bg_grey);
            holder.state_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_grey));
        } else {
            holder.state_TextView.setVisibility(View.VISIBLE);
            holder.state_TextView.setBackgroundResource(R.drawable.shape_zxtadetail_state_bg_orange);
            holder.state_TextView.setTextColor(context.getResources().getColor(R.color.zxta_state_orange));
        }
        // Picks the link label by exact state match; any other state clears the text.
        if ("已申退".equals(strAttendState)) //申退
            holder.reply_TextView.setText("查看申退理由");
        else if ("已办结".equals(strAttendState)) {//办结
            holder.reply_TextView.setText("查看答复详情");
            holder.reply_TextView.setTextColor(context.getResources().getColor(R.color.view_head_bg));
        } else
            holder.reply_TextView.setText("");
        String dtOverDate = objTransactBean.getDtOverDate();
        // A blank over date hides the date line; otherwise the date string is shown as given.
        if (GIStringUtil.isBlank(dtOverDate))
            holder.date_TextView.setVisibility(View.GONE);
        else {
            holder.date_TextView.setText(dtOverDate);
            holder.date_TextView.setVisibility(View.VISIBLE);
        }
        // When the reply flag is 1, the text and color set here replace those chosen from the
        // state above; any other value hides the link.
        if (objTransactBean.getIntIsReply() == 1) {
            holder.reply_TextView.setVisibility(View.VISIBLE);
            // Stores the position as an Integer tag that the click handler reads back, so a
            // recycled row opens the reply of the row it currently shows, fetched from the current
            // list.
            holder.reply_TextView.setTag(position);
            holder.reply_TextView.setTextColor(context.getResources().getColor(R.color.view_head_bg));
            holder.reply_TextView.setText("查看答复内容");
            holder.reply_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    context.showMyDialog(transactBeens.get(position).getStrReplyContent());
                }
            });
        } else
            holder.reply_TextView.setVisibility(View.GONE);
        return convertView;
    }


    /**
     * Shared by every row; getView fills all six views on each bind.
     */
    private static class ViewHolder {
        private TextView date_TextView;
        private TextView name_TextView;
        private TextView type_TextView;
        private TextView reSolveLevel_TextView;
        private TextView state_TextView;
        private TextView reply_TextView;
    }
}
