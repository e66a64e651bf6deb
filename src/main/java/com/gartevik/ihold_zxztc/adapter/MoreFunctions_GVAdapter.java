/*
 * Backs a grid of home menu entries that the user reorders by dragging. Each cell shows a menu
 * name, an icon chosen by the entry's type code, and a marker on the first seven cells. swapView
 * moves an entry in the shared list and keeps the moved cell hidden. It then writes the resulting
 * type-code order to shared preferences under "strType" and asks the owning activity to rebuild
 * from that order. savePosition then arms the activity's edit/save text view, so a click in save
 * mode moves the order to the "strTypes" key. hideView and showHideView hide or reveal the dragged
 * cell.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.MoreFunctionsActivity;
import com.gartevik.ihold_zxztc.bean.LoginBean;

import java.util.ArrayList;

public class MoreFunctions_GVAdapter extends MyBaseAdapter {
    private ArrayList<LoginBean.HomeMenuBean> objList;
    /**
     * Position of the cell being dragged, where INVALID_POSITION means none is hidden; hideView
     * and swapView set it and showHideView resets it.
     */
    private int hidePosition = AdapterView.INVALID_POSITION; // 初始化隐藏的位置
    private MoreFunctionsActivity context;
    /**
     * Type codes in current grid order, each code listed once; savePosition rebuilds it and its
     * click listener stores it.
     */
    private ArrayList<String> strTypes;

    public MoreFunctions_GVAdapter(Activity context,
                                   ArrayList<LoginBean.HomeMenuBean> list) {
        super(context);
        objList = list;
        // The cast requires the caller to be a MoreFunctionsActivity, because swapView and
        // savePosition call its initList and use its change_TextView; any other Activity throws
        // ClassCastException here.
        this.context = (MoreFunctionsActivity) context;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid instead of an exception.
        if (objList != null) {
            return objList.size();
        }
        return 0;
    }

    public ArrayList<LoginBean.HomeMenuBean> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<LoginBean.HomeMenuBean> list) {
        objList = list;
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_gv_item_home, null);
            holder.icon_ImageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name_TextView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.showHome_ImageView = (ImageView) convertView
                    .findViewById(R.id.iv_show_home);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoginBean.HomeMenuBean bean = objList.get(position);
        // Only positions 0 to 6, the first seven entries, get the home-page marker. Visibility is
        // set in both branches because a recycled cell may carry the other state.
        if (position <= 6) {
            holder.showHome_ImageView.setVisibility(View.VISIBLE); // 首页显示图标
        } else {
            holder.showHome_ImageView.setVisibility(View.GONE);
        }
        holder.name_TextView.setText(bean.getStrName());
        // 根据菜单类型设置图标
        switch (bean.getStrType()) {
            // Codes with no case leave the background as it was, so a recycled cell keeps the icon
            // it last had; codes "34" and "35" share one icon.
            case "01":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_wdta);
                break;
            case "02":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_sqmy);
                break;
            case "03":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_wdhy);
                break;
            case "04":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_hyfy);
                break;
            case "05":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_wdhd);
                break;
            case "06":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_wdlz);
                break;
            case "07":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_ssp);
                break;
            case "08":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_wdpg);
                break;
            case "09":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_taxs);
                break;
            case "10":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_tazyk);
                break;
            case "11":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_wszlk);
                break;
            case "12":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_txl);
                break;
            case "13":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_tayn);
                break;
            case "14":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_spxs);
                break;
            case "30":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_wycx);
                break;
            case "31":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_qhxx);
                break;
            case "32":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_slsc);
                break;
            case "34":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_message);
                break;
            case "35":
                holder.icon_ImageView.setBackgroundResource(R.mipmap.icon_message);
                break;
            default:
                break;
        }
        // The view's id becomes its grid position, so it changes whenever the cell is rebound to
        // another position.
        convertView.setId(position);
        return convertView;
    }

    // 隐藏view
    public void hideView(int pos) {
        // Marks the cell at pos as hidden while it is dragged; notifyDataSetChanged redraws the
        // grid.
        hidePosition = pos;
        notifyDataSetChanged();
    }

    // 展示隐藏的view
    public void showHideView() {
        // Clears the hidden position so every cell can be shown again.
        hidePosition = AdapterView.INVALID_POSITION;
        notifyDataSetChanged();
    }

    // 移除view
    public void removeView(int pos) {
        // Removes the entry from the shared list; a pos outside the list makes ArrayList throw
        // IndexOutOfBoundsException.
        objList.remove(pos);
        notifyDataSetChanged();
    }

    // 交换view
    public void swapView(int draggedPos, int destPos) {
        if (draggedPos < destPos) {
            // 从前向后拖拽，要先空出item空位，所以先添加后移除
            objList.add(destPos + 1, (LoginBean.HomeMenuBean) getItem(draggedPos));
            objList.remove(draggedPos);
        } else if (draggedPos > destPos) {
            // 从后向前拖拽，要后空出item空位，所以先移除后添加
            objList.add(destPos, (LoginBean.HomeMenuBean) getItem(draggedPos));
            objList.remove(draggedPos + 1);
        }
        // The dropped entry now sits at destPos, so that cell stays hidden until showHideView.
        hidePosition = destPos;
        notifyDataSetChanged();
        // Collects trimmed type codes in list order and drops repeats, so the stored order names
        // each menu type once.
        ArrayList<String> strTypes = new ArrayList<String>();
        for (int i = 0; i < objList.size(); i++) {
            String s = objList.get(i).getStrType().toString().trim();
            if (!strTypes.contains(s)) {
                strTypes.add(s);
            }
        }

        // ArrayList.toString stores the order in bracketed, comma-separated form, for example
        // "[03, 01, 02]", and initList receives that string as is.
        GISharedPreUtil.setValue(context, "strType", strTypes.toString()); //保存交换的顺序
        if (GIStringUtil.isNotBlank(GISharedPreUtil.getString(context, "strType"))) {
            context.initList(GISharedPreUtil.getString(context, "strType"));
        }
        // Re-arms the save click with the order produced by this swap.
        savePosition(objList);
    }

    // 记录当前顺序，点击保存时写入栅格展示的顺序
    public void savePosition(ArrayList<LoginBean.HomeMenuBean> objList) {
        strTypes = new ArrayList<String>();
        for (int i = 0; i < objList.size(); i++) {
            String s = objList.get(i).getStrType().toString().trim();
            if (!strTypes.contains(s)) {
                strTypes.add(s);
            }
        }
        // The button text is read now, not at click time, so the listener below acts only if the
        // button already read "保存" when this method ran.
        final String changeText = context.change_TextView.getText().toString();
        GILogUtil.log_i("编辑的文字是什么呢：" + changeText);
        // Setting a listener replaces the one from an earlier call, so a click saves only the
        // latest order.
        context.change_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeText.equals("保存")) {
                    context.change_TextView.setText("编辑");
                    // Clearing "strType" and writing "strTypes" moves the drag-time order to the
                    // saved key; the text switches to "编辑" to leave save mode.
                    GISharedPreUtil.setValue(context, "strType", "");
                    GISharedPreUtil.setValue(context, "strTypes", strTypes.toString()); //保存栅格展示的顺序
                    if (GIStringUtil.isNotBlank(GISharedPreUtil.getString(context, "strTypes"))) {
                        context.initList(GISharedPreUtil.getString(context, "strTypes"));
                    }
                }
            }
        });
    }


    // 交换位子
    private void exchange(String[] dataArray, int pos1, int pos2) {
        // Swaps two array elements in place; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String temp = dataArray[pos1];
        dataArray[pos1] = dataArray[pos2];
        dataArray[pos2] = temp;
    }

    /**
     * Caches a cell's child views in its tag, so recycled cells skip findViewById.
     */
    private static class ViewHolder {
        private ImageView icon_ImageView;
        private TextView name_TextView;
        private ImageView showHome_ImageView;
    }
}
