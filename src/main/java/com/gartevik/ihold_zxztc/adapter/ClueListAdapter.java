/*
 * Fills a news-style row with clue data. The picture is hidden, the title fills the title view,
 * and the source name appears with a "线索来源:" prefix only when GIStringUtil.isNotBlank accepts it.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ClueListBean;

import java.util.ArrayList;

public class ClueListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ClueListBean.ClueBean> objList;

    public ClueListAdapter(Context context, ArrayList<ClueListBean.ClueBean> objList) {
        super();
        this.context = context;
        this.objList = objList;
    }



    public ArrayList<ClueListBean.ClueBean> getObjList() {
        return objList;
    }

    /**
     * Replaces the list reference only, so call notifyDataSetChanged afterwards for the rows to
     * redraw. A null list makes getCount return 0.
     */
    public void setObjList(ArrayList<ClueListBean.ClueBean> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        return objList != null ? objList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return objList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_lv_item_news, null);
            holder.pic_ImageView = (ImageView) view.findViewById(R.id.iv_pic);
            holder.title_TextView = (TextView) view.findViewById(R.id.tv_title);
            holder.source_TextView = (TextView) view.findViewById(R.id.tv_source);
            holder.date_TextView = (TextView) view.findViewById(R.id.tv_pubdate);
            holder.type_TextView = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The image is hidden for every clue, so it never shows in this list.
        holder.pic_ImageView.setVisibility(View.GONE);

        final ClueListBean.ClueBean clueListBean = objList.get(i);

        String strTitle = clueListBean.getStrTitle();
        holder.title_TextView.setText(strTitle);
        // The slots are reused for other content: the provide time is shown in tv_source and the
        // clue type in tv_pubdate.
        holder.source_TextView.setText(clueListBean.getStrProvideTime());
        holder.date_TextView.setText(clueListBean.getStrType());
        if (GIStringUtil.isNotBlank(clueListBean.getStrSourceName())) {
            holder.type_TextView.setVisibility(View.VISIBLE);
            holder.type_TextView.setText("线索来源:" + clueListBean.getStrSourceName());
        } else {
            // The explicit GONE is needed because a recycled row may still show the previous
            // clue's source line.
            holder.type_TextView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Stored on the row with setTag, so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        private ImageView pic_ImageView;
        private TextView title_TextView;
        private TextView date_TextView;
        private TextView source_TextView, type_TextView;
    }
}
