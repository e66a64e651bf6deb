/*
 * Lists social items with a title, date, content and status text, and can open a popup showing an
 * item's comment. Each bind colours the status green when it matches the one literal in the
 * switch, and in the head colour otherwise. It shows the action button only when the comment is
 * not blank. Tapping that button calls showMyDialog, which builds a SimpleCustomPop anchored to
 * the activity's R.id.rl_head view and renders the comment as HTML. The sign value is fixed at
 * construction; when it is 1, it hides the content and divider on every row.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideTopExit;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.SocialListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class Social_LVAdapter extends MyBaseAdapter {

    /**
     * Held as an Activity rather than a plain Context, because showMyDialog looks up the anchor
     * view on it with findViewById.
     */
    private Activity context;
    private ArrayList<SocialListBean.SocialBean> socialList;
    /**
     * The last popup built. It is kept so that no new popup is created while this one is still on
     * screen.
     */
    private SimpleCustomPop mQuickCustomPopup;
    /**
     * Read only in getView. A value of 1 hides content and divider; any other value leaves their
     * visibility untouched.
     */
    private int sign;

    public Social_LVAdapter(Activity context, ArrayList<SocialListBean.SocialBean> socialList, int sign) {
        super(context);
        this.context = context;
        this.socialList = socialList;
        this.sign = sign;
    }

    public ArrayList<SocialListBean.SocialBean> getSocialList() {
        return socialList;
    }

    public void setSocialList(ArrayList<SocialListBean.SocialBean> socialList) {
        this.socialList = socialList;
    }

    @Override
    public int getCount() {
        if (null != socialList) return socialList.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        return socialList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_social, null);
            holder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.content_TextView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.do_TextView = (TextView) convertView.findViewById(R.id.btn_do);
            holder.line_View = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SocialListBean.SocialBean social = socialList.get(position);
        holder.title_TextView.setText(social.getStrMasTitle());
        holder.date_TextView.setText(social.getDtPubDate());
        holder.content_TextView.setText(social.getStrContent());
        holder.state_TextView.setText(social.getStrUseNum());
        // The colour is recomputed on every bind, so a recycled row does not keep the previous
        // item's green.
        int color = context.getResources().getColor(R.color.view_head_bg);
        String strUseNum = social.getStrUseNum();
        // The blank check also keeps a null value out of the switch, where a null String would
        // throw.
        if (GIStringUtil.isNotBlank(strUseNum)) {
            switch (strUseNum) {
                case "已采用":
                    color = context.getResources().getColor(R.color.zxta_state_green);
                    break;
            }
        }
        // Visibility is set in both branches, so a recycled row hides the button when its item has
        // no comment.
        if (GIStringUtil.isNotBlank(social.getStrComment())) {
            holder.do_TextView.setVisibility(View.VISIBLE);
            holder.do_TextView.setBackgroundResource(R.drawable.shape_zxta_state_bg_orange);
        } else {
            holder.do_TextView.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this row's item, so a recycled view
        // opens the current item's comment.
        holder.do_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyDialog(social.getStrComment());
            }
        });
        holder.state_TextView.setTextColor(color);
        // There is no else branch because sign is the same for every row of this adapter, so a
        // recycled row was already hidden the same way.
        if (sign == 1) {
            holder.content_TextView.setVisibility(View.GONE);
            holder.line_View.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds a new popup only when none exists or the previous one has closed; a tap while a popup
     * is showing does nothing. The popup is centred on the anchor and placed below it. It enters
     * with a bounce from the top, slides up on dismiss and dims the screen behind it.
     */
    public void showMyDialog(String content) {
        if (mQuickCustomPopup == null || !mQuickCustomPopup.isShowing()) {
            mQuickCustomPopup = new SimpleCustomPop(context, content);
            mQuickCustomPopup.alignCenter(true)
                    .anchorView(context.findViewById(R.id.rl_head))
                    .gravity(Gravity.BOTTOM)
                    .showAnim(new BounceTopEnter())
                    .dismissAnim(new SlideTopExit())
                    .offset(0, 0)
                    .dimEnabled(true)
                    .show();
        }
    }

    private void showConfirmDialog(String content) {
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();

        try {
            bas_in = (BaseAnimatorSet) BounceEnter.class.newInstance();
            bas_out = (BaseAnimatorSet) ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.btnNum(1);
        dialog
                .title("不予立案理由")
                .content(content)
                .btnText("确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out);
        dialog.show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
    }

    private static class ViewHolder {
        private TextView title_TextView;
        private TextView date_TextView;
        private TextView content_TextView;
        private View line_View;
        private TextView state_TextView;
        private TextView do_TextView;
    }


    /**
     * 自定义弹出框
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        /**
         * An inner, non-static class that uses the adapter's context and iconFont. The comment
         * text is stored at construction and applied in setUiBeforShow.
         */
        private String strReplyContent;
        private TextView close_TextView;
        private TextView content_TextView;

        public SimpleCustomPop(Context context, String strReplyContent) {
            super(context);
            this.strReplyContent = strReplyContent;
            setCanceledOnTouchOutside(false);  //外部点击不取消
        }

        /**
         * Inflates the layout and caches the close and content views. setUiBeforShow relies on
         * these fields having been assigned here first.
         */
        @Override
        public View onCreatePopupView() {
            View inflate = View.inflate(context, R.layout.dialog_zxta_detail_transact, null);
            close_TextView = (TextView) inflate.findViewById(R.id.tv_close);
            content_TextView = (TextView) inflate.findViewById(R.id.tv_content);
            close_TextView.setTypeface(iconFont);
            return inflate;
        }

        /**
         * The content is rendered as HTML. Outside touches are turned off in the constructor, so
         * the close icon's listener set here is the way this code dismisses the popup.
         */
        @Override
        public void setUiBeforShow() {
            content_TextView.setText(Utils.showHtmlInfo(strReplyContent));
            close_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
