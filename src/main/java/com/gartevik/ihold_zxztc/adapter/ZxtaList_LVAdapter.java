/*
 * Binds a list of ZxtaBean records to rows of the view_lv_item_zxta layout, choosing a colour, a
 * state label and an optional action button for each row according to the list mode passed to the
 * constructor. The owning Activity supplies the data through setZxtaBeans, and the ListView pulls
 * rows through getCount and getView. ViewHolder caches each row's views in the view tag, so
 * recycled rows skip findViewById. An action button stores its row position as its view id. Its
 * click handler uses that id to look up the record in zxtaBeans when it fires, then either starts
 * a follow-up screen for a result on the Activity or shows a reason dialog through
 * showConfirmDialog.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaMemReturnActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaReportReplyActivity;
import com.gartevik.ihold_zxztc.bean.ZxtaListBean;

import java.util.ArrayList;

public class ZxtaList_LVAdapter extends MyBaseAdapter {
    /**
     * Kept as an Activity rather than a plain Context because the row buttons call
     * startActivityForResult on it, so their results return to that Activity's onActivityResult
     * with request code 0.
     */
    private Activity context;
    private ArrayList<ZxtaListBean.ZxtaBean> zxtaBeans;
    /**
     * The list mode is fixed at construction. getView handles 0, 101, 102 and 103; any other value
     * leaves every row grey with an empty state label.
     */
    private int zxtaType;

    public ZxtaList_LVAdapter(Activity context, int zxtaType) {
        super(context);
        this.context = context;
        this.zxtaType = zxtaType;
    }

    public ArrayList<ZxtaListBean.ZxtaBean> getZxtaBeans() {
        return zxtaBeans;
    }

    /**
     * Stores the reference as given. The button handlers read from whichever list is held when
     * they fire, not the one held when the row was drawn.
     */
    public void setZxtaBeans(ArrayList<ZxtaListBean.ZxtaBean> zxtaBeans) {
        this.zxtaBeans = zxtaBeans;
    }

    /**
     * A null list counts as empty, so the ListView asks for no rows until setZxtaBeans supplies
     * one.
     */
    public int getCount() {
        if (zxtaBeans != null)
            return zxtaBeans.size();
        else
            return 0;
    }

    public Object getItem(int position) {
        return zxtaBeans.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes when the list is reordered or
     * replaced.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts from grey defaults and lets the mode switch override them. After the switch, the
     * chosen colour and backgrounds are applied in one place, so every branch only has to pick
     * values.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_zxta, null);
            holder.no_TextView = (TextView) convertView.findViewById(R.id.tv_no);
            holder.caseNo_TextView = (TextView) convertView.findViewById(R.id.tv_caseNo);
            holder.noArrow_TextView = (TextView) convertView.findViewById(R.id.tv_noarrow);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.content_TextView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            // iconFont comes from MyBaseAdapter; it renders the glyph that is prefixed to the
            // source text further down.
            holder.name_TextView.setTypeface(iconFont);
            holder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.do_TextView = (TextView) convertView.findViewById(R.id.btn_do);
            holder.no_Layout = (RelativeLayout) convertView.findViewById(R.id.rl_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZxtaListBean.ZxtaBean zxtaBean = zxtaBeans.get(position);
        //显示案件编号
        String strCaseNo = zxtaBean.getStrCaseNo();
        // The case-number strip shows only when the stored preference "strUseCaseNo" equals "0"
        // and the record has a non-blank case number. Otherwise all three of its views are hidden,
        // which also clears what a recycled row was showing.
        if (GISharedPreUtil.getString(context, "strUseCaseNo").equals("0") && GIStringUtil.isNotBlank(strCaseNo)) {
            holder.noArrow_TextView.setVisibility(View.VISIBLE);
            holder.no_TextView.setVisibility(View.VISIBLE);
            holder.caseNo_TextView.setVisibility(View.VISIBLE);
            holder.caseNo_TextView.setText(strCaseNo);
        } else {
            holder.noArrow_TextView.setVisibility(View.GONE);
            holder.no_TextView.setVisibility(View.GONE);
            holder.caseNo_TextView.setVisibility(View.GONE);
        }

        holder.date_TextView.setText(zxtaBean.getDtPubDate());
        holder.content_TextView.setText(zxtaBean.getStrOriginCase());
        holder.name_TextView.setText("\ue625 " + zxtaBean.getStrSource());
        // These grey values stay in place for any state or mode that does not override them. For
        // example, in mode 101 a record in state "已办结" keeps grey text and grey backgrounds.
        String strFlowState = "";
        int strColor = context.getResources().getColor(R.color.zxta_state_grey);
        int strDoBackground = R.drawable.shape_zxta_state_bg_grey;
        int strNoBackground = R.drawable.shape_zxta_no_bg_grey;
        switch (zxtaType) {
            case 0:
            case 101:
                strFlowState = zxtaBean.getStrFlowState();
                holder.do_TextView.setVisibility(View.GONE);
                if (GIStringUtil.isNotBlank(strFlowState)) {
                    switch (strFlowState) {
                        case "办理中":
                            strColor = context.getResources().getColor(R.color.zxta_state_green);
                            holder.do_TextView.setVisibility(View.GONE);
                            strNoBackground = R.drawable.shape_zxta_no_bg_green;
                            break;
                        case "已上报":
                        case "已办结":
                        case "已立案":
                        case "已反馈(不满意)":
                            holder.do_TextView.setVisibility(View.GONE);
                            break;
                        case "待反馈":
                            strColor = context.getResources().getColor(R.color.zxta_state_orange);
                            holder.do_TextView.setText("委员反馈");
                            holder.do_TextView.setVisibility(View.VISIBLE);
                            // The row position is stored as the button's view id. The handler
                            // reads it back with v.getId() and indexes zxtaBeans with it to find
                            // the record for this row.
                            holder.do_TextView.setId(position);
                            holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int id = v.getId();
                                    ZxtaListBean.ZxtaBean zxtaBean = zxtaBeans.get(id);
                                    Intent intent = new Intent(context, ZxtaMemReturnActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("strId", zxtaBean.getStrId());
                                    intent.putExtras(bundle);
                                    context.startActivityForResult(intent, 0);
                                }
                            });
                            strDoBackground = R.drawable.shape_zxta_state_bg_orange;
                            strNoBackground = R.drawable.shape_zxta_no_bg_orange;
                            break;
                        // This state shows a button for viewing the reason. When the record's
                        // reason is blank, the handler shows a toast instead of opening an empty
                        // dialog.
                        case "不予立案":
                            strColor = context.getResources().getColor(R.color.view_head_bg);
                            holder.do_TextView.setText("查看原因");
                            holder.do_TextView.setVisibility(View.VISIBLE);
                            holder.do_TextView.setId(position);
                            holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int id = v.getId();
                                    ZxtaListBean.ZxtaBean zxtaBean = zxtaBeans.get(id);
                                    String strResultReason = zxtaBean.getStrResultReason();
                                    if (GIStringUtil.isBlank(strResultReason))
                                        GIToastUtil.showMessage(context, "无不予立案理由");
                                    else
                                        showConfirmDialog(strResultReason);
                                }
                            });
                            strDoBackground = R.drawable.shape_zxta_state_bg_red;
                            strNoBackground = R.drawable.shape_zxta_no_bg_orange;
                            break;
                        default:
                            holder.do_TextView.setVisibility(View.GONE);
                            break;
                    }
                }
                // Mode 0 reuses the state colouring of mode 101, then hides the number strip and
                // the action button. It also replaces the source line with the publish date, so no
                // row in this mode offers a button.
                if (zxtaType == 0) {
                    holder.no_Layout.setVisibility(View.GONE);
                    holder.do_TextView.setVisibility(View.GONE);
                    holder.name_TextView.setText(zxtaBean.getDtPubDate());
                }
                break;
            // Mode 102 leaves strFlowState empty and keeps the grey defaults, so the state label
            // is blank.
            case 102:
                holder.no_Layout.setVisibility(View.GONE);
                break;
            case 103:
                // A strAttend of "1" or "0" shows a fixed label in state_TextView. A value of "2"
                // hides the label and shows the confirm button on an orange background. Any other
                // non-blank value shows an empty label.
                String strAttend = zxtaBean.getStrAttend();
                holder.do_TextView.setVisibility(View.GONE);
                if (GIStringUtil.isNotBlank(strAttend)) {
                    holder.do_TextView.setVisibility(View.GONE);
                    holder.state_TextView.setVisibility(View.VISIBLE);
                    if (strAttend.equals("1")) {
                        strFlowState = "同意联名";
                    } else if (strAttend.equals("0")) {
                        strFlowState = "不同意联名";
                    } else if (strAttend.equals("2")) {
                        strFlowState = "待确认";
                        strDoBackground = R.drawable.shape_zxta_state_bg_orange;
                        holder.state_TextView.setVisibility(View.GONE);
                        holder.do_TextView.setText("联名确认");
                        holder.do_TextView.setVisibility(View.VISIBLE);
                        holder.do_TextView.setId(position);
                        holder.do_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                ZxtaListBean.ZxtaBean zxtaBean = zxtaBeans.get(id);
                                Intent intent = new Intent(context, ZxtaReportReplyActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("strId", zxtaBean.getStrId());
                                intent.putExtras(bundle);
                                context.startActivityForResult(intent, 0);
                            }
                        });
                    }
                }
                holder.no_Layout.setVisibility(View.GONE);
                break;
        }
        // Text colour and the case-number strip share strColor. For a "待反馈" row in mode 101, for
        // instance, the label text and both number views all turn orange.
        holder.state_TextView.setText(strFlowState);
        holder.do_TextView.setBackgroundResource(strDoBackground);
        holder.state_TextView.setTextColor(strColor);
        holder.no_TextView.setBackgroundColor(strColor);
        holder.caseNo_TextView.setBackgroundColor(strColor);
        holder.noArrow_TextView.setBackgroundResource(strNoBackground);
        return convertView;
    }

    /**
     * Shows a dialog with a title, the given reason text and one button, using bounce-in and
     * zoom-out animations.
     */
    private void showConfirmDialog(String message) {
        final MaterialDialog dialog;
        BounceTopEnter mBasIn = new BounceTopEnter();
        BounceTopEnter mBasOut = new BounceTopEnter();
        BaseAnimatorSet bas_in = mBasIn;
        BaseAnimatorSet bas_out = mBasOut;
        // The reflectively created animators replace the BounceTopEnter defaults. If newInstance
        // throws, the stack trace is printed and whichever of the two was not yet reassigned keeps
        // its default.
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new MaterialDialog(context);
        MaterialDialog alertDialog = dialog.btnNum(1)
                .title("不予立案理由")
                .content(message)
                .btnText("确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out);
        alertDialog.show();
        // Listeners are attached after show(). Both only dismiss the dialog; the second is
        // supplied even though btnNum(1) shows a single button.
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
                });
    }


    /**
     * Holds one row's looked-up views; an instance is stored in the row's tag when the row is
     * first inflated.
     */
    private static class ViewHolder {
        private TextView no_TextView, caseNo_TextView, noArrow_TextView, date_TextView, content_TextView, name_TextView,
                state_TextView, do_TextView;
        private RelativeLayout no_Layout;
    }
}
