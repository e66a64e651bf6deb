/*
 * Feeds a ListView with feedback rows, one per ProFeedBackBean in objList, each showing the
 * receiving unit name, an optional feedback text and a state. Rows reuse inflated views through a
 * ViewHolder kept as the view's tag. setObjList only swaps the list reference, so the caller has
 * to notify the adapter itself.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.PreFeedBackListBean;

import java.util.ArrayList;

public class ProFeedBackListAdapter extends BaseAdapter {
    private ArrayList<PreFeedBackListBean.ProFeedBackBean> objList;
    private Context context;

    public ProFeedBackListAdapter(Context context, ArrayList<PreFeedBackListBean.ProFeedBackBean> objList) {
        this.context = context;
        this.objList = objList;
    }

    public ArrayList<PreFeedBackListBean.ProFeedBackBean> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<PreFeedBackListBean.ProFeedBackBean> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView index objList directly and so are
        // only reached once a list is set.
        return objList != null ? objList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A row view is inflated and its three TextViews looked up only once; a recycled view
        // hands back its holder through getTag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_pro_feedback, null);
            mHolder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.source_TextView = (TextView) convertView.findViewById(R.id.tv_source);
            mHolder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        PreFeedBackListBean.ProFeedBackBean proposalManagement = objList.get(position);
        String strUnitName = proposalManagement.getStrRecUnitName();//单位名称
        mHolder.name_TextView.setText(strUnitName);
        // The feedback line is shown, prefixed with "反馈意见:", only when the text passes
        // GIStringUtil.isNotBlank; otherwise it is set to GONE, which also clears a VISIBLE state
        // left on a recycled row.
        if (GIStringUtil.isNotBlank(proposalManagement.getStrBackIdea())) {
            mHolder.source_TextView.setVisibility(View.VISIBLE);
            mHolder.source_TextView.setText("反馈意见:" + proposalManagement.getStrBackIdea());
        } else {
            mHolder.source_TextView.setVisibility(View.GONE);
        }
        mHolder.state_TextView.setText(proposalManagement.getStrMemFeedBackState());
        return convertView;
    }

    private static class ViewHolder {
        private TextView
                name_TextView,//名称
                source_TextView,//反馈意见
                state_TextView;//状态

    }
}
