/*
 * Lists units with a check mark and toggles selection on row clicks. It keeps two records in step:
 * each bean's checked flag, which drives the mark, and strChooseUnitId, a string of ids each
 * followed by a comma. In single mode a new pick clears every flag and resets the string to that
 * one id; otherwise picks are appended. Clicking a checked row unchecks it in either mode.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.UpUnitListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.List;

public class ChooseUnit_LVAdapter extends MyBaseAdapter {

    private Context context;

    private List<UpUnitListBean.UpUnitBean> upUnitBeans;

    //是否单选
    private Boolean isSingle;

    //已选中的机构
    private String strChooseUnitId = "";

    public ChooseUnit_LVAdapter(Context context, List<UpUnitListBean.UpUnitBean> upUnitBeans, Boolean isSingle) {
        super(context);
        this.context = context;
        this.upUnitBeans = upUnitBeans;
        this.isSingle = isSingle;
    }

    /**
     * Swaps the backing list without redrawing, so the caller calls notifyDataSetChanged
     * afterwards. The list must not be null because getCount reads its size.
     */
    public void setUpUnitBeans(List<UpUnitListBean.UpUnitBean> upUnitBeans) {
        this.upUnitBeans = upUnitBeans;
    }

    public String getStrChooseUnitId() {
        return strChooseUnitId;
    }

    /**
     * Replaces only the id string; the beans' checked flags, and so the marks shown, stay as they
     * are.
     */
    public void setStrChooseUnitId(String strChooseUnitId) {
        this.strChooseUnitId = strChooseUnitId;
    }


    @Override
    public int getCount() {
        return upUnitBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return upUnitBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_chooseunit, null);
            holder.name_TextView = (TextView) view.findViewById(R.id.tv_name);
            holder.check_TextView = (TextView) view.findViewById(R.id.tv_check);
            // iconFont is not declared in this class and comes from MyBaseAdapter; the check mark
            // is a glyph in that typeface.
            holder.check_TextView.setTypeface(iconFont);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final UpUnitListBean.UpUnitBean upUnitBean = upUnitBeans.get(i);

        holder.name_TextView.setText(upUnitBean.getStrName());
        // Both branches are needed because a recycled row keeps the visibility left by the item it
        // last showed.
        if (upUnitBean.isChecked())
            holder.check_TextView.setVisibility(View.VISIBLE);
        else
            holder.check_TextView.setVisibility(View.GONE);

        // The row's id carries its position, and the click handler reads it back with v.getId().
        view.setId(i);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkPosition = v.getId();
                UpUnitListBean.UpUnitBean upUnitBean = upUnitBeans.get(checkPosition);
                String strUnitId = upUnitBean.getStrId();
                String strUnitName = upUnitBean.getStrName();
                if (upUnitBean.isChecked()) {
                    upUnitBean.setChecked(false);
                    // The id is matched literally as a whole comma-delimited entry, so an id that
                    // is a suffix of another (e.g. "3," inside "13,") is left in place.
                    strChooseUnitId = Utils.removeEntry(strChooseUnitId, strUnitId);
                } else {
                    if (isSingle) {
                        // Picking id 7 sets the string to "7," whatever it held before. The loop
                        // below then clears every mark, and the picked bean is checked again
                        // afterwards.
                        strChooseUnitId = strUnitId + ","; //单选情况下，判断给机构ID赋值
                        //单选清除所有的check状态
                        for (int j = 0; j < upUnitBeans.size(); j++) {
                            UpUnitListBean.UpUnitBean temp_UpUnitBean = upUnitBeans.get(j);
                            temp_UpUnitBean.setChecked(false);
                        }
                    } else
                        strChooseUnitId = strChooseUnitId + strUnitId + ",";
                    // This line runs in both modes. In multi mode the line above appends, so ""
                    // becomes "3," and then "3,8,".
                    upUnitBean.setChecked(true);
                }
                upUnitBeans.set(checkPosition, upUnitBean);
                // Redraws the visible rows, which matters in single mode because other rows have
                // just lost their marks.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView name_TextView;
        private TextView check_TextView;
    }
}
