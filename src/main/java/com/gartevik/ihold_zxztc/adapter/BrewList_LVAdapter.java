/*
 * Binds a list of brew entries to ListView rows and keeps each row's looked-up views in a
 * ViewHolder stored as the row's tag, so recycled rows skip inflation and view lookup. Every bind
 * resets visibility before filling text: the title, the content, the publisher's user name (shown
 * in the tv_date view), and a reply count that appears only when it is nonzero.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.BrewListBean;

import java.util.ArrayList;

public class BrewList_LVAdapter extends MyBaseAdapter {
    /**
     * Backing list for the rows; it may be null, in which case getCount reports zero rows.
     */
    private ArrayList<BrewListBean.Brew> brewList;
    private Activity context;

    public BrewList_LVAdapter(Activity context, ArrayList<BrewListBean.Brew> brewList) {
        super(context);
        this.context = context;
        this.brewList = brewList;
    }

    public ArrayList<BrewListBean.Brew> getBrewList() {
        return brewList;
    }

    /**
     * Only swaps the reference; nothing in this class refreshes the list view afterwards.
     */
    public void setBrewList(ArrayList<BrewListBean.Brew> brewList) {
        this.brewList = brewList;
    }

    @Override
    public int getCount() {
        if (brewList != null) {
            return brewList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // There is no null guard here, unlike getCount, but ListView only asks for positions below
        // getCount, so a null list never reaches this line.
        return brewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated once per new row; recycled rows come back through convertView and reuse the
            // ViewHolder from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_social, null);
            viewHolder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.content_TextView = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.sector_TextView = (TextView) convertView.findViewById(R.id.tv_sector);
            viewHolder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        BrewListBean.Brew brew = brewList.get(position);
        // Visibility is reset on every bind because rows are recycled; the state view is always
        // hidden in this list.
        viewHolder.state_TextView.setVisibility(View.GONE);
        viewHolder.sector_TextView.setVisibility(View.VISIBLE);
        viewHolder.title_TextView.setText(brew.getStrTitle());
        viewHolder.content_TextView.setText(brew.getStrContent());
        viewHolder.date_TextView.setText(brew.getStrPubUserName());
        // A reply count of zero hides the sector view; for example 3 replies shows "3" followed by
        // the suffix text.
        if (brew.getIntReply() == 0) {
            viewHolder.sector_TextView.setVisibility(View.GONE);
        } else {
            viewHolder.sector_TextView.setVisibility(View.VISIBLE);
            viewHolder.sector_TextView.setText(brew.getIntReply() + "回复");
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView title_TextView;
        private TextView content_TextView;
        private TextView date_TextView;
        private TextView sector_TextView;
        private TextView state_TextView;
    }
}
