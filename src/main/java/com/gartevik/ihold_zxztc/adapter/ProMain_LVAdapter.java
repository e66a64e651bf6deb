/*
 * Feeds a list of proposal status groups, each row showing a background picked from a sign code,
 * an icon glyph, a status name and a count of proposals. It builds on MyBaseAdapter, which
 * receives the context and supplies the iconFont typeface used for the icon. Rows reuse views
 * through a ViewHolder kept in the view tag, and setList only replaces the list reference without
 * notifying the view.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class ProMain_LVAdapter extends MyBaseAdapter {
    private ArrayList<ProposalManagementListBean.ProposalManagement> list;
    private Context context;

    public ProMain_LVAdapter(Context context, ArrayList<ProposalManagementListBean.ProposalManagement> list) {
        super(context);
        this.list = list;
        this.context = context;
    }

    public ArrayList<ProposalManagementListBean.ProposalManagement> getList() {
        return list;
    }

    public void setList(ArrayList<ProposalManagementListBean.ProposalManagement> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView index the list directly and rely on
        // that.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so they shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflation and view lookup happen only for a new row; a recycled convertView already
        // carries its holder as its tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_promain, null);
            mHolder.zxtamain_LinearLayout = (RelativeLayout) convertView.findViewById(R.id.ll_zxta);//背景
            mHolder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.count_TextView = (TextView) convertView.findViewById(R.id.tv_count);
            mHolder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ProposalManagementListBean.ProposalManagement proposalManagement = list.get(position);
        // 按背景标志选择背景图
        if (proposalManagement.getStrBgSign().equals("1")) {
            mHolder.zxtamain_LinearLayout.setBackgroundResource(R.mipmap.bg_js);
        } else if (proposalManagement.getStrBgSign().equals("2")) {
            mHolder.zxtamain_LinearLayout.setBackgroundResource(R.mipmap.bg_sh);
        } else if (proposalManagement.getStrBgSign().equals("3")) {
            mHolder.zxtamain_LinearLayout.setBackgroundResource(R.mipmap.bg_la);
        } else {
            mHolder.zxtamain_LinearLayout.setBackgroundResource(R.mipmap.bg_ff);//默认背景
        }
        // The icon text passes through Utils.showHtmlInfo before display, and the typeface is set
        // on each bind so the text is drawn with iconFont.
        mHolder.icon_TextView.setText(Utils.showHtmlInfo(proposalManagement.getStrIcon()));//图标
        mHolder.icon_TextView.setTypeface(iconFont);
        // The count is the number followed by 件, e.g. 12 becomes "12件".
        mHolder.count_TextView.setText(proposalManagement.getIntNumber() + "件");//状态提案件数
        mHolder.name_TextView.setText(proposalManagement.getStrName());//状态名称
        return convertView;
    }

    private static class ViewHolder {
        private TextView
                name_TextView,//名称
                count_TextView,//提案数
                icon_TextView;//图标
        /**
         * The row's RelativeLayout, whose background is reset from the sign code on every bind.
         */
        private RelativeLayout zxtamain_LinearLayout;
    }
}
