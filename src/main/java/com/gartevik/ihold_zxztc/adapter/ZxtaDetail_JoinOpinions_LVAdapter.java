/*
 * Lists the co-signers' responses for a proposal detail screen. Each JoinOpinions bean gives a row
 * with the co-signer's name and attend status. A reason panel, rendered as HTML, appears only when
 * the bean carries a non-blank reason. The adapter holds the hosting fragment rather than a
 * Context and calls getContext() both in the constructor and on each inflation, so it relies on
 * the fragment being attached at those times.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ZxtaViewBean;
import com.gartevik.ihold_zxztc.fragment.ZxtaDetail_JoinOpinionFragment;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.List;

// 详情 --------- 联名人意见 lv适配器
public class ZxtaDetail_JoinOpinions_LVAdapter extends MyBaseAdapter {

    /**
     * Holds the fragment itself; its current context is fetched each time a row is inflated.
     */
    private ZxtaDetail_JoinOpinionFragment context;
    private List<ZxtaViewBean.JoinOpinions> joinOpinions;

    public ZxtaDetail_JoinOpinions_LVAdapter(ZxtaDetail_JoinOpinionFragment context, List<ZxtaViewBean.JoinOpinions> joinOpinions) {
        super(context.getContext());
        this.joinOpinions = joinOpinions;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, since getView reads joinOpinions.get, so a non-null list
        // is needed for rows to show.
        if (joinOpinions != null)
            return joinOpinions.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns no item; rows are read from joinOpinions by index inside getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated, and reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context.getContext()).inflate(
                    R.layout.view_lv_item_zxta_detail_join_opinion, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.opinion_LinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_opinion);
            holder.opinion_TextView = (TextView) convertView.findViewById(R.id.tv_opinion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Name and status are written on every bind, so a recycled row shows no stale text.
        ZxtaViewBean.JoinOpinions bean = joinOpinions.get(i);
        holder.name_TextView.setText(bean.getStrAllyUserName());
        holder.state_TextView.setText(bean.getStrAttend());
        // A blank or whitespace-only reason hides the whole panel. The GONE branch also resets a
        // recycled row that last showed a reason.
        if (GIStringUtil.isNotBlank(bean.getStrReason())) {
            holder.opinion_LinearLayout.setVisibility(View.VISIBLE);
            holder.opinion_TextView.setText(Utils.showHtmlInfo(bean.getStrReason()));
        } else {
            holder.opinion_LinearLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView name_TextView;
        private TextView state_TextView;
        private LinearLayout opinion_LinearLayout;
        private TextView opinion_TextView;
    }
}
