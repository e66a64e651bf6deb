/*
 * Fills the home grid with menu entries, each showing an icon chosen by type code, its name, and a
 * badge when its count is positive. getCount caps the grid at 8 when the list has more than 8
 * entries and the eighth has type "100", so later entries are not drawn here. getIcon maps type
 * codes to a fixed set of icons, and any code not listed gets icon_add.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.LoginBean;

import java.util.List;

/**
 * 首页功能菜单Adapter：图标、名称和待办数角标（会议、活动）；有“更多”时只显示前 8 项
 */
public class Home_GVAdapter extends MyBaseAdapter {
    private Activity context;
    private List<LoginBean.HomeMenuBean> objList;

    public Home_GVAdapter(Activity context, List<LoginBean.HomeMenuBean> list) {
        super(context);
        this.context = context;
        objList = list;
    }

    @Override
    public int getCount() {
        if (objList != null) {
            // 第 8 项是“更多”时首页只显示前 7 项和“更多”，其余功能在更多页
            if (objList.size() > 8 && "100".equals(objList.get(7).getStrType())) {
                return 8;
            }
            return objList.size();
        }
        return 0;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_gv_item_home, null);
            holder.icon_ImageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.count_TextView = (TextView) convertView.findViewById(R.id.tv_count);
            // Hidden once at inflation; this adapter never shows it again.
            convertView.findViewById(R.id.iv_show_home).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoginBean.HomeMenuBean bean = objList.get(position);
        holder.name_TextView.setText(bean.getStrName());
        // The icon is set as the background, not the image content, of the ImageView.
        holder.icon_ImageView.setBackgroundResource(getIcon(bean.getStrType()));
        // The badge shows only for counts above zero; it is hidden explicitly otherwise, since a
        // recycled cell may still show an earlier badge.
        if (bean.getIntCount() > 0) {
            holder.count_TextView.setVisibility(View.VISIBLE);
            holder.count_TextView.setText(String.valueOf(bean.getIntCount()));
        } else {
            holder.count_TextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    // 根据菜单类型取图标
    private int getIcon(String strType) {
        // Several codes share one icon; any code not listed, including "100", falls to the default
        // icon.
        switch (strType) {
            case "01":
            case "15":
            case "22":
            case "24":
                return R.mipmap.icon_wdta;
            case "02":
            case "19":
            case "23":
            case "25":
                return R.mipmap.icon_sqmy;
            case "03":
            case "17":
                return R.mipmap.icon_wdhy;
            case "04":
            case "20":
                return R.mipmap.icon_hyfy;
            case "05":
            case "18":
                return R.mipmap.icon_wdhd;
            case "07":
                return R.mipmap.icon_ssp;
            case "08":
                return R.mipmap.icon_wdpg;
            case "09":
                return R.mipmap.icon_taxs;
            case "11":
            case "33":
                return R.mipmap.icon_wszlk;
            case "13":
                return R.mipmap.icon_tayn;
            case "14":
                return R.mipmap.icon_spxs;
            case "16":
                return R.mipmap.icon_txl;
            case "30":
                return R.mipmap.icon_wycx;
            case "31":
                return R.mipmap.icon_qhxx;
            case "32":
                return R.mipmap.icon_slsc;
            case "34":
            case "35":
                return R.mipmap.icon_message;
            default:
                return R.mipmap.icon_add;
        }
    }

    private class ViewHolder {
        ImageView icon_ImageView;
        TextView name_TextView;
        TextView count_TextView;
    }
}
