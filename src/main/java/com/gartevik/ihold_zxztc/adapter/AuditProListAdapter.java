/*
 * Lists the steps of an audit flow. Each row shows the checker's name, the check date, the result
 * name, an optional unit line and the opinion text. It extends BaseAdapter directly and keeps a
 * list that may be null and can be swapped through setObjList.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.AuditInfoListBean;

import java.util.ArrayList;

/**
 * 审核流程list适配器
 *
 */
public class AuditProListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AuditInfoListBean.AuditInfo> objList;

    public AuditProListAdapter(Context context, ArrayList<AuditInfoListBean.AuditInfo> objList) {
        this.context = context;
        this.objList = objList;
    }

    public ArrayList<AuditInfoListBean.AuditInfo> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<AuditInfoListBean.AuditInfo> objList) {
        this.objList = objList;
    }


    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView have no null check and rely on only
        // being asked for positions below this count.
        if (objList != null) {
            return objList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_audit_info, null);
            viewHolder.name_TextView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.date_TextView = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.result_TextView = (TextView) view.findViewById(R.id.tv_result);
            viewHolder.unit_LinearLayout = (LinearLayout) view.findViewById(R.id.ll_unit);
            viewHolder.unit_TextView = (TextView) view.findViewById(R.id.tv_unit);
            viewHolder.idea_TextView = (TextView) view.findViewById(R.id.tv_idea);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        AuditInfoListBean.AuditInfo info = objList.get(position);
        viewHolder.name_TextView.setText(info.getStrCheckUserName());
        viewHolder.date_TextView.setText(info.getStrCheckDate());
        viewHolder.result_TextView.setText(info.getStrFlowStateName());

        // The unit line is GONE, collapsing its space, when the unit name fails
        // GIStringUtil.isNotBlank. Visibility is set on both paths so a recycled row does not keep
        // the previous row's state.
        if (GIStringUtil.isNotBlank(info.getStrUnitName())) {
            viewHolder.unit_LinearLayout.setVisibility(View.VISIBLE);
            viewHolder.unit_TextView.setText(info.getStrUnitName());
        } else {
            viewHolder.unit_LinearLayout.setVisibility(View.GONE);
        }
        // Set unconditionally so recycled rows never show stale text.
        viewHolder.idea_TextView.setText(info.getStrCheckIdea());
        return view;
    }

    private static class ViewHolder {
        private TextView name_TextView, date_TextView, result_TextView, unit_TextView, idea_TextView;
        private LinearLayout unit_LinearLayout;
    }
}
