/*
 * Binds a list of similar proposals to list rows, each showing title, report date, proposer name
 * and a similarity value. Row views are recycled through a ViewHolder kept in the view's tag, so
 * each view is inflated once. The adapter holds the caller's list by reference; setObjList swaps
 * it, and getCount treats a null list as empty. It can also show two kinds of overlay: a popup
 * anchored under the activity's head view that renders HTML reply text, and a one-button material
 * dialog showing a reason.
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
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.SimilarProposalListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

/**
 * 提案详情-相似提案
 */
public class Similar_proposal_LVAdapter extends MyBaseAdapter {
    /**
     * Kept as an Activity rather than a plain Context because showMyDialog needs findViewById to
     * locate the popup's anchor view.
     */
    private Activity context;
    private ArrayList<SimilarProposalListBean.SimilarProposal> objList;
    /**
     * Remembers the last popup so showMyDialog can tell whether one is still on screen.
     */
    private SimpleCustomPop mQuickCustomPopup;

    public Similar_proposal_LVAdapter(Activity context, ArrayList<SimilarProposalListBean.SimilarProposal> objList) {
        super(context);
        this.context = context;
        this.objList = objList;
    }

    public ArrayList<SimilarProposalListBean.SimilarProposal> getObjList() {
        return objList;
    }

    public void setObjList(ArrayList<SimilarProposalListBean.SimilarProposal> objList) {
        this.objList = objList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view simply shows nothing.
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
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views and holder are built only for a fresh row; a recycled row gets its holder back
        // from the tag, so setTag and getTag must stay paired.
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
        SimilarProposalListBean.SimilarProposal proposal = objList.get(position);
        holder.title_TextView.setText(proposal.getStrDestTitle());
        holder.date_TextView.setText(proposal.getStrReportDate());
        holder.content_TextView.setText("提案者：" + proposal.getStrDestSourceName());
        // The colour is set on every bind, so a recycled row always shows the content colour
        // whatever it showed before.
        holder.state_TextView.setTextColor(context.getResources().getColor(R.color.font_content));
        // The similarity value is joined by plain string concatenation, with no rounding or
        // percent formatting.
        holder.state_TextView.setText("相似度：" + proposal.getDbContentLikePer());
        return convertView;
    }

    public void showMyDialog(String strReplyContent) {
        // A new popup is made only when there is none or the last one is closed; while one is
        // showing, further calls are ignored even with different text.
        if (mQuickCustomPopup == null || !mQuickCustomPopup.isShowing()) {
            mQuickCustomPopup = new SimpleCustomPop(context, strReplyContent);
            // The popup is centred horizontally below the rl_head view, bounces in from the top,
            // slides out upward and dims the background.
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

    //显示不予立案原因
    private void showConfirmDialog(String strContent) {
        final MaterialDialog dialog;
        // These defaults stay in place if reflective creation below throws, so the dialog always
        // has both animations.
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new MaterialDialog(context);
        dialog.btnNum(1).title("不予立案理由").content(strContent)
                .btnText("确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        // Each listener does nothing but close the dialog.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * The text views are found in onCreatePopupView and filled in setUiBeforShow, so the view must
     * be created before the UI is set up. Tapping outside does not close it; only the close icon
     * does.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private String strReplyContent;
        private TextView close_TextView;
        private TextView content_TextView;

        public SimpleCustomPop(Context context, String strReplyContent) {
            super(context);
            this.strReplyContent = strReplyContent;
            setCanceledOnTouchOutside(false);
        }

        @Override
        public View onCreatePopupView() {
            View inflate = View.inflate(context, R.layout.dialog_zxta_detail_transact, null);
            close_TextView = (TextView) inflate.findViewById(R.id.tv_close);
            content_TextView = (TextView) inflate.findViewById(R.id.tv_content);
            close_TextView.setTypeface(iconFont);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The reply text is passed through Utils.showHtmlInfo, so it is shown as formatted
            // HTML rather than raw markup.
            content_TextView.setText(Utils.showHtmlInfo(strReplyContent));
            close_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        private TextView title_TextView, date_TextView, content_TextView, state_TextView, do_TextView;
        private View line_View;
    }


}
