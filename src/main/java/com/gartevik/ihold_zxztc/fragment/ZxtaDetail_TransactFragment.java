/*
 * Shows the transaction steps of a detail record, with member feedback opinions in a footer below
 * them. newInstance stores both as Serializable arguments. initData builds the footer from
 * whichever of the four opinion texts are non-blank and adds it before setting the adapter, then
 * falls back to the empty view when there are no steps. showMyDialog opens a popup that renders
 * one reply text as HTML under the activity's rl_head view, and it opens no second popup while one
 * is showing.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideTopExit;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.adapter.ZxtaDetail_Transact_LVAdapter;
import com.gartevik.ihold_zxztc.bean.ObjTransactBean;
import com.gartevik.ihold_zxztc.bean.ZxtaViewBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.io.Serializable;
import java.util.List;

public final class ZxtaDetail_TransactFragment extends BaseFragment {
    @BindView(id = R.id.listview)
    private ListView listView;

    /**
     * Held per instance and restored from the fragment arguments, so they survive recreation.
     */
    private List<ObjTransactBean> transactBeens;
    /**
     * Null when no feedback was passed; then no footer is added.
     */
    private ZxtaViewBean.MemOpinions memOpinions;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    /**
     * Kept so showMyDialog can tell whether a popup is already on screen.
     */
    private SimpleCustomPop mQuickCustomPopup;

    public static ZxtaDetail_TransactFragment newInstance(List<ObjTransactBean> transactBeens, ZxtaViewBean.MemOpinions replyInfo) {
        ZxtaDetail_TransactFragment zxtaDetail_transactFragment = new ZxtaDetail_TransactFragment();
        Bundle args = new Bundle();
        // The list must implement Serializable, such as an ArrayList, or this cast throws
        // ClassCastException.
        args.putSerializable("transactBeens", (Serializable) transactBeens);
        args.putSerializable("memOpinions", replyInfo);
        zxtaDetail_transactFragment.setArguments(args);
        return zxtaDetail_transactFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_global_listview, null);
    }

    @Override
    protected void initData() {
        super.initData();
        empty_TextView.setBackgroundResource(R.mipmap.icon_nothing);
        transactBeens = (List<ObjTransactBean>) getArguments().getSerializable("transactBeens");
        memOpinions = (ZxtaViewBean.MemOpinions) getArguments().getSerializable("memOpinions");
        if (memOpinions != null) {
            // Inflated with no parent and attached to the list as a footer at the end of this
            // block.
            final View view = LayoutInflater.from(activity).inflate(R.layout.view_transact_feedback, null);
            LinearLayout zhOpinion_Layout = (LinearLayout) view.findViewById(R.id.ll_zh_opinion);
            TextView zhOpinion_TextView = (TextView) view.findViewById(R.id.et_zh_opinion);
            LinearLayout tdOpinion_Layout = (LinearLayout) view.findViewById(R.id.ll_td_opinion);
            TextView tdOpinion_TextView = (TextView) view.findViewById(R.id.tv_td_opinion);
            LinearLayout jgOpinion_Layout = (LinearLayout) view.findViewById(R.id.ll_jg_opinion);
            TextView jgOpinion_TextView = (TextView) view.findViewById(R.id.tv_jg_opinion);
            LinearLayout jtOpinion_Layout = (LinearLayout) view.findViewById(R.id.ll_jt_opinion);
            TextView jtOpinion_TextView = (TextView) view.findViewById(R.id.tv_jt_opinion);
            //综合意见，为空时隐藏
            if (GIStringUtil.isNotBlank(memOpinions.getStrLastMemFeedBackState())) {
                zhOpinion_Layout.setVisibility(View.VISIBLE);
                zhOpinion_TextView.setText(memOpinions.getStrLastMemFeedBackState());
            } else {
                zhOpinion_Layout.setVisibility(View.GONE);
            }
            //态度意见，为空时隐藏
            if (GIStringUtil.isNotBlank(memOpinions.getStrMemFeedBackAttitudeIdea())) {
                tdOpinion_Layout.setVisibility(View.VISIBLE);
                tdOpinion_TextView.setText(memOpinions.getStrMemFeedBackAttitudeIdea());
            } else {
                tdOpinion_Layout.setVisibility(View.GONE);
            }
            //主体意见，为空时隐藏
            if (GIStringUtil.isNotBlank(memOpinions.getStrMemFeedBackMainIdea())) {
                // The main idea goes into the jt views and the result idea into the jg views.
                jtOpinion_Layout.setVisibility(View.VISIBLE);
                jtOpinion_TextView.setText(memOpinions.getStrMemFeedBackMainIdea());
            } else {
                jtOpinion_Layout.setVisibility(View.GONE);
            }
            //结果意见，为空时隐藏
            if (GIStringUtil.isNotBlank(memOpinions.getStrMemFeedBackResultIdea())) {
                jgOpinion_Layout.setVisibility(View.VISIBLE);
                jgOpinion_TextView.setText(memOpinions.getStrMemFeedBackResultIdea());
            } else {
                jgOpinion_Layout.setVisibility(View.GONE);
            }
            // Added before setAdapter below; on older Android versions a ListView only accepts
            // footers before an adapter is set.
            listView.addFooterView(view);
        }
        if (transactBeens != null && transactBeens.size() > 0) {
            listView.setAdapter(new ZxtaDetail_Transact_LVAdapter(this, transactBeens));
        } else {
            listView.setVisibility(View.GONE);
            empty_TextView.setVisibility(View.VISIBLE);
        }
    }


    public void showMyDialog(String strReplyContent) {
        // A new popup is built only when none exists or the last one has closed; a call while one
        // is showing, such as a double tap, is ignored.
        if (mQuickCustomPopup == null || !mQuickCustomPopup.isShowing()) {
            mQuickCustomPopup = new SimpleCustomPop(activity, strReplyContent);
            mQuickCustomPopup
                    .alignCenter(true)
                    .anchorView(getActivity().findViewById(R.id.rl_head))
                    .gravity(Gravity.BOTTOM)
                    .showAnim(new BounceTopEnter())
                    .dismissAnim(new SlideTopExit())
                    .offset(0, 0)
                    .dimEnabled(true)
                    .show();
        }
    }

    /**
     * Popup holding one reply text: the constructor stores it, onCreatePopupView creates the
     * views, and setUiBeforShow fills them, so it relies on the view being created before it is
     * shown.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private TextView close_TextView;
        private TextView content_TextView;
        private String strReplyContent;

        public SimpleCustomPop(Context context, String strReplyContent) {
            super(context);
            this.strReplyContent = strReplyContent;
            this.setCanceledOnTouchOutside(false);//不允许点击对话框外取消对话框
        }

        @Override
        public View onCreatePopupView() {
            View inflate = View.inflate(activity, R.layout.dialog_zxta_detail_transact, null);
            close_TextView = (TextView) inflate.findViewById(R.id.tv_close);
            content_TextView = (TextView) inflate.findViewById(R.id.tv_content);
            // iconFont comes from BaseFragment; the close label is drawn as a glyph of that font.
            close_TextView.setTypeface(iconFont);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The reply is treated as HTML and rendered through Utils.showHtmlInfo.
            content_TextView.setText(Utils.showHtmlInfo(strReplyContent));
            close_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With outside touches disabled in the constructor, this button is the
                    // on-screen way to close the popup.
                    dismiss();
                }
            });
        }
    }
}
