/*
 * Shows a list of posted results, one row each with the poster's name, content rendered as HTML
 * and publish date, reusing row views through a ViewHolder kept as the view tag. Only the first
 * row shows an extra top label.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ActivityResultListBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityResultAdapter extends BaseAdapter {

    private Activity activity;
    private List<ActivityResultListBean.ActivityResult> objList;

    public ActivityResultAdapter(Activity activity) {
        this.activity = activity;
        // Starts with an empty list, so getCount is zero until setObjList supplies data;
        // setObjList does not call notifyDataSetChanged itself.
        objList = new ArrayList<>();
    }

    public List<ActivityResultListBean.ActivityResult> getObjList() {
        return objList;
    }

    public void setObjList(List<ActivityResultListBean.ActivityResult> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        if (objList != null) {
            return objList.size();
        }
        return 0;
    }

    @Override
    public ActivityResultListBean.ActivityResult getItem(int position) {
        return objList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Inflates and builds the holder only when no recycled view is given; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.view_lv_item_activity_result, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        ActivityResultListBean.ActivityResult activityResult = getItem(position);

        // Visibility is set both ways because the view that held the first row can be recycled for
        // a later position.
        if (position == 0) {
            viewHolder.top_TextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.top_TextView.setVisibility(View.GONE);
        }
        viewHolder.username_TextView.setText(activityResult.getStrUpUserName());
        // The content string is parsed as HTML, so markup in it appears as styled text instead of
        // raw tags.
        viewHolder.content_TextView.setText(Html.fromHtml(activityResult.getStrContent()));
        viewHolder.time_TextView.setText(activityResult.getStrPubDate());
        return view;
    }

    public class ViewHolder {
        private View itemView;
        private ImageView icon_ImageView;//头像
        private TextView username_TextView;//姓名
        private TextView content_TextView;
        private TextView time_TextView;
        private TextView top_TextView;

        /**
         * Looks up the child views once per inflated row so later bindings skip findViewById.
         */
        public ViewHolder(View itemView) {
            this.itemView = itemView;
            icon_ImageView = itemView.findViewById(R.id.tv_icon);
            username_TextView = itemView.findViewById(R.id.tv_username);
            content_TextView = itemView.findViewById(R.id.tv_content);
            time_TextView = itemView.findViewById(R.id.tv_time);
            top_TextView = itemView.findViewById(R.id.tv_top);
        }
    }
}
