/*
 * Binds discussion replies to rows with avatar, name, content, date, and a delete button only on
 * replies flagged deletable. The host must be BrewDetailActivity: the constructor casts to it, and
 * the delete button calls its deleteInfo with false and the reply's strId. Avatars load through
 * ImageLoader using this adapter's own options, built from img_person by
 * GIOptions.getSlidimgeOptions.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GIOptions;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.BrewDetailActivity;
import com.gartevik.ihold_zxztc.bean.BrewDetailBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

/**
 * 讨论详情list适配器
 *
 */
public class BrewDetail_LVAdapter extends MyBaseAdapter {
    /**
     * The constructor accepts any Activity but throws ClassCastException unless it is a
     * BrewDetailActivity.
     */
    private BrewDetailActivity context;
    private ArrayList<BrewDetailBean.BrewDetail> brewDetails;
    private DisplayImageOptions options;

    public BrewDetail_LVAdapter(Activity context, ArrayList<BrewDetailBean.BrewDetail> brewDetails) {
        super(context);
        this.context = (BrewDetailActivity) context;
        this.brewDetails = brewDetails;
        options = GIOptions.getSlidimgeOptions(R.mipmap.img_person);
    }

    public ArrayList<BrewDetailBean.BrewDetail> getBrewDetails() {
        return brewDetails;
    }

    public void setBrewDetails(ArrayList<BrewDetailBean.BrewDetail> brewDetails) {
        this.brewDetails = brewDetails;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem and getView rely on that count.
        if (brewDetails != null) {
            return brewDetails.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return brewDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_brew_detail, null);
            viewHolder.name_TextView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.date_TextView = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.content_TextView = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.roundImageView = view.findViewById(R.id.iv_person_head);
            viewHolder.delete_TextView = view.findViewById(R.id.tv_delete);
            // The typeface is set once at inflation; recycled rows keep it.
            viewHolder.delete_TextView.setTypeface(iconFont);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        BrewDetailBean.BrewDetail brewDetail = brewDetails.get(position);

        // Only the exact string "1" shows the button. The blank check runs first, so a null flag
        // never reaches equals.
        if (GIStringUtil.isNotBlank(brewDetail.getStrIsDelete()) && brewDetail.getStrIsDelete().equals("1")) {
            viewHolder.delete_TextView.setVisibility(View.VISIBLE);
            viewHolder.delete_TextView.setText("\ue73d 删除");
            // The position is stored as the view's id, replacing its layout id. The holder keeps a
            // direct reference, and the handler reads the position back with getId.
            viewHolder.delete_TextView.setId(position);
            viewHolder.delete_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int deletePosition = v.getId();
                    BrewDetailBean.BrewDetail brewDetail = brewDetails.get(deletePosition);
                    context.deleteInfo(false, brewDetail.getStrId());
                }
            });
        } else {
            viewHolder.delete_TextView.setVisibility(View.GONE);
        }

        // With no image path the avatar is GONE and its space collapses; no default image is
        // shown.
        if (GIStringUtil.isNotEmpty(brewDetail.getStrUserImagePath())) {
            String strPersonUrl = Utils.formatFileUrl(context, brewDetail.getStrUserImagePath());
            ImageLoader.getInstance().displayImage(strPersonUrl, viewHolder.roundImageView, options);
            viewHolder.roundImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.roundImageView.setVisibility(View.GONE);
        }
        // These three fields are set on every bind, overwriting whatever a recycled row showed.
        viewHolder.name_TextView.setText(brewDetail.getStrUserName());
        viewHolder.content_TextView.setText(brewDetail.getStrContent());
        viewHolder.date_TextView.setText(brewDetail.getStrDiscussDate());
        return view;
    }


    private static class ViewHolder {
        private TextView name_TextView, date_TextView, content_TextView;
        private RoundImageView roundImageView;
        private TextView delete_TextView;
    }
}
