/*
 * Lists entries that each show up to four thumbnails, an optional day-and-month date and a content
 * text. Every bind builds a fresh list of thumbnail URLs from the entry's attachments through
 * Utils.formatFileUrl. It then spreads those URLs over four fixed image views in a pattern that
 * depends on the count, and loads them with the shared ImageLoader. The image block comes from a
 * ViewStub that is inflated once, when the row is created, and kept in the holder.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.TakeImgListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class TakeImgListAdapter extends MyBaseAdapter {

    private ArrayList<TakeImgListBean.TakeImg> takeImgs;
    private Context context;
    /**
     * Built once in the constructor, with the default news icon resource, and passed to every
     * displayImage call.
     */
    private DisplayImageOptions options;

    public TakeImgListAdapter(Context context, ArrayList<TakeImgListBean.TakeImg> takeImgs) {
        super(context);
        this.context = context;
        this.takeImgs = takeImgs;
        options = GIOptions.getSlidimgeOptions(R.mipmap.ic_news_default);
    }

    public ArrayList<TakeImgListBean.TakeImg> getTakeImgs() {
        return takeImgs;
    }

    public void setTakeImgs(ArrayList<TakeImgListBean.TakeImg> takeImgs) {
        this.takeImgs = takeImgs;
    }

    @Override
    public int getCount() {
        if (null != takeImgs) return takeImgs.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        return takeImgs.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_take_img, null);
            holder.viewStub = (ViewStub) convertView.findViewById(R.id.viewstub_img);
            // A ViewStub can be inflated only once, so this happens only when the row is first
            // created. Reused rows take the inflated layout from the holder.
            holder.imageLayout = holder.viewStub.inflate();
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.content_TextView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TakeImgListBean.TakeImg img = takeImgs.get(position);

        // Holds one URL per attachment, in attachment order. getAffix must not return null.
        final ArrayList<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < img.getAffix().size(); i++) {
            Utils.formatFileUrl(context, img.getAffix().get(i).getStrFile_thumb());
            imgUrls.add(Utils.formatFileUrl(context, img.getAffix().get(i).getStrFile_thumb()));
        }
        // After inflation, a ViewStub's setVisibility is applied to the inflated layout, so this
        // shows or hides the whole image block.
        if (imgUrls.size() > 0 && imgUrls.size() != 0) {
            holder.viewStub.setVisibility(View.VISIBLE);
        } else {
            holder.viewStub.setVisibility(View.GONE);
        }
        ImageView iv_first = (ImageView) holder.imageLayout.findViewById(R.id.iv_first);
        ImageView iv_second = (ImageView) holder.imageLayout.findViewById(R.id.iv_second);
        ImageView iv_third = (ImageView) holder.imageLayout.findViewById(R.id.iv_third);
        ImageView iv_forth = (ImageView) holder.imageLayout.findViewById(R.id.iv_forth);

        // Slots by count: 1 URL fills the first view; 2 fill first and third; 3 fill first, third
        // and forth; 4 or more fill all four in order, and URLs past the fourth are not shown. For
        // example, with two URLs, URL 0 goes to iv_first and URL 1 to iv_third, and the other two
        // views are hidden.
        if (imgUrls.size() == 1) {
            iv_first.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrls.get(0), iv_first, options);
            iv_second.setVisibility(View.GONE);
            iv_third.setVisibility(View.GONE);
            iv_forth.setVisibility(View.GONE);
        } else if (imgUrls.size() == 2) {
            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.GONE);
            iv_third.setVisibility(View.VISIBLE);
            iv_forth.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(imgUrls.get(0), iv_first, options);
            ImageLoader.getInstance().displayImage(imgUrls.get(1), iv_third, options);
        } else if (imgUrls.size() == 3) {
            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.GONE);
            iv_third.setVisibility(View.VISIBLE);
            iv_forth.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrls.get(0), iv_first, options);
            ImageLoader.getInstance().displayImage(imgUrls.get(1), iv_third, options);
            ImageLoader.getInstance().displayImage(imgUrls.get(2), iv_forth, options);
        } else if (imgUrls.size() >= 4) {
            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.VISIBLE);
            iv_forth.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrls.get(0), iv_first, options);
            ImageLoader.getInstance().displayImage(imgUrls.get(1), iv_second, options);
            ImageLoader.getInstance().displayImage(imgUrls.get(2), iv_third, options);
            ImageLoader.getInstance().displayImage(imgUrls.get(3), iv_forth, options);
        } else if (imgUrls.size() == 0) {
            iv_first.setVisibility(View.GONE);
            iv_second.setVisibility(View.GONE);
            iv_third.setVisibility(View.GONE);
            iv_forth.setVisibility(View.GONE);
        }
        // getStrShowState must not be null. State "0" makes the date INVISIBLE, which keeps its
        // space in the layout. Any other state shows the day in big and the month in small black
        // text.
        if (img.getStrShowState().equals("0")) {
            holder.date_TextView.setVisibility(View.INVISIBLE);
        } else {
            holder.date_TextView.setVisibility(View.VISIBLE);
            holder.date_TextView.setText(Utils.showHtmlInfo("<font color=#000000><big>"
                    + img.getStrDay() + "</big></font><font color=#000000><small>"
                    + img.getStrMonth() + "</small></font>"));
        }
        holder.content_TextView.setText(img.getStrContent());
        return convertView;
    }

    /**
     * imageLayout is the view returned by inflating the stub, kept here because the stub cannot be
     * inflated a second time.
     */
    public static class ViewHolder {
        private TextView date_TextView;
        private TextView content_TextView;


        private ViewStub viewStub;
        private View imageLayout;
    }
}
