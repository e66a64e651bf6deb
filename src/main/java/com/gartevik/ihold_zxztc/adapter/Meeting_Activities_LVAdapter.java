/*
 * Binds a list of meeting or activity beans to list rows and, for the list kinds given by sign -1,
 * 7001, 8001 and 8002, turns each row's state string into a coloured label and an action button.
 * getView reuses rows through a ViewHolder, fills title, place and dates, then switches on the
 * bean's state to pick visibility, colours, texts and click listeners. Each listener reads the row
 * position back from the clicked view's id, looks the bean up in the shared list at click time,
 * and starts a sign-up, QR-code, sign-in, upload or child-meeting screen with a Bundle of that
 * bean's fields.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesListActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesSignActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.QRCodeSignInActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.SignInActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.UploadResultActivity;
import com.gartevik.ihold_zxztc.bean.MeetingActivitiesListBean;

import java.util.ArrayList;

/**
 * 适配
 * 会议活动列表适配
 */
public class Meeting_Activities_LVAdapter extends MyBaseAdapter {
    /**
     * Held as an Activity rather than a plain Context because the click handlers call
     * startActivityForResult on it, so results return to the hosting screen.
     */
    private Activity context;
    /**
     * List kind chosen by the caller: 8001 gives activity wording and every other value meeting
     * wording, -1 and 8002 hide the type row and member type, and only -1, 7001, 8001 and 8002 get
     * the state column handled.
     */
    private int sign;
    /**
     * Backing data, may be null; getCount treats null as empty, while getItem, getView and the
     * click handlers index it directly whenever the count is non-zero.
     */
    private ArrayList<MeetingActivitiesListBean.MyActivitiesBean> myActivitiesBeans;

    /**
     * The list is stored by reference, so later changes to the caller's list show up once the
     * adapter is notified.
     */
    public Meeting_Activities_LVAdapter(Activity context, ArrayList<MeetingActivitiesListBean.MyActivitiesBean> myActivitiesBeans, int sign) {
        super(context);
        this.sign = sign;
        this.context = context;
        this.myActivitiesBeans = myActivitiesBeans;
    }

    public ArrayList<MeetingActivitiesListBean.MyActivitiesBean> getMyActivitiesBeans() {
        return myActivitiesBeans;
    }

    /**
     * Only swaps the reference; listeners already attached look up beans in whatever list is
     * current when clicked, so the ListView should be notified right after.
     */
    public void setMyActivitiesBeans(ArrayList<MeetingActivitiesListBean.MyActivitiesBean> myActivitiesBeans) {
        this.myActivitiesBeans = myActivitiesBeans;
    }

    @Override
    public int getCount() {
        //获取listview子项数目
        if (myActivitiesBeans != null) {
            // A null list yields zero rows, so getView is never asked for a row.
            return myActivitiesBeans.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        //获取指定listview子项
        return myActivitiesBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        //获取listview子项id
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //获取listview子项视图
        ViewHolder viewHolder;
        // First use of a row view: inflate the layout, look up each child once and cache them in
        // the tag for later recycling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_meeting_activities, null);
            viewHolder.type_LinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_type);
            viewHolder.type_TextView = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.title_TextView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.place_TextView = (TextView) convertView.findViewById(R.id.tv_place);
            viewHolder.memType_TextView = (TextView) convertView.findViewById(R.id.tv_memtype);
            viewHolder.state_TextView = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.do_TextView = (TextView) convertView.findViewById(R.id.btn_do);
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: every property set below persists from the previous row it showed
            // unless this call overwrites it, which is why visibility is set on both branches of
            // each check.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Type row hidden for -1 and 8002 and shown again otherwise, so a recycled row never keeps
        // the wrong state.
        if (sign == -1 || sign == 8002) {//次会(-1)和8002时隐藏
            viewHolder.type_LinearLayout.setVisibility(View.GONE);
        } else {
            viewHolder.type_LinearLayout.setVisibility(View.VISIBLE);
        }

        MeetingActivitiesListBean.MyActivitiesBean myActivitiesBean = myActivitiesBeans.get(position);
        viewHolder.type_TextView.setText(myActivitiesBean.getStrType());
        viewHolder.title_TextView.setText(myActivitiesBean.getStrName());
        // Example: place "A" with sign 7001 gives "会议地点:A", while sign 8001 gives "活动地点:A"; the
        // date line joins start and end with "至".
        if (sign == 8001) {
            viewHolder.place_TextView.setText("活动地点:" + myActivitiesBean.getStrPlace());
            viewHolder.date_TextView.setText("活动时间:" + myActivitiesBean.getStrStartDate() + "至" + myActivitiesBean.getStrEndDate());
        } else {
            viewHolder.place_TextView.setText("会议地点:" + myActivitiesBean.getStrPlace());
            viewHolder.date_TextView.setText("会议时间:" + myActivitiesBean.getStrStartDate() + "至" + myActivitiesBean.getStrEndDate());
        }
        if (sign == -1 || sign == 8002) {
            // INVISIBLE rather than GONE keeps the member-type slot's space, so row layout stays
            // the same across list kinds.
            viewHolder.memType_TextView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.memType_TextView.setVisibility(View.VISIBLE);
            viewHolder.memType_TextView.setText(myActivitiesBean.getStrMemberType());
        }

        // Defaults used when no case below changes them: header colour for the state text and the
        // orange shape for the button.
        int bgColor = context.getResources().getColor(R.color.view_head_bg);
        int bgResID = R.drawable.shape_zxta_state_bg_orange;
        String state = myActivitiesBean.getStrState();
        int modify = myActivitiesBean.getIntModify();
        // Any other sign returns here, so the state label and button keep whatever the layout or a
        // previously shown row left on them.
        if (sign != -1 && sign != 7001 && sign != 8001 && sign != 8002) {//其他页面不处理右边的状态和按钮
            return convertView;
        }
        // A blank state skips the switch and goes to the child-meeting branch; a non-blank state
        // matching none of the five cases only gets the shared text and colour step at the end.
        if (GIStringUtil.isNotBlank(state)) {
            switch (state) {
                // Absent: grey label, no button.
                case "缺席":
                    bgColor = context.getResources().getColor(R.color.zxta_state_grey);
                    viewHolder.state_TextView.setVisibility(View.VISIBLE);
                    viewHolder.do_TextView.setVisibility(View.GONE);
                    break;
                case "未报名":
                    bgColor = context.getResources().getColor(R.color.view_head_bg);
                    // With modify 0 no sign-up is offered; the label text is filled by the shared
                    // step after the switch.
                    if (modify == 0) {
                        viewHolder.do_TextView.setVisibility(View.GONE);
                        viewHolder.state_TextView.setVisibility(View.VISIBLE);
                    } else {
                        if (sign == 8001) {
                            viewHolder.do_TextView.setText("活动报名");
                        } else {
                            viewHolder.do_TextView.setText("会议报名");
                        }
                        viewHolder.state_TextView.setVisibility(View.VISIBLE);
                        viewHolder.state_TextView.setText(state);//状态
                        viewHolder.do_TextView.setVisibility(View.VISIBLE);
                        // The button's view id is overwritten with the row position so the
                        // listener can recover which bean was clicked; the holder keeps the
                        // reference, so the lost layout id is not needed again.
                        viewHolder.do_TextView.setId(position);
                        viewHolder.do_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Position is read at click time, so the bean comes from the list
                                // as it is then, not as it was when bound.
                                int position = view.getId();
                                MeetingActivitiesListBean.MyActivitiesBean myActivitiesBean = myActivitiesBeans.get(position);
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(context, MeetingActivitiesSignActivity.class);
                                if (sign == 8001) {
                                    bundle.putString("headTitle", "活动报名");
                                } else {
                                    bundle.putString("headTitle", "会议报名");
                                }
                                bundle.putInt("sign", sign);
                                bundle.putString("strName", myActivitiesBean.getStrName());
                                bundle.putString("strStartDate", myActivitiesBean.getStrStartDate());
                                bundle.putString("strEndDate", myActivitiesBean.getStrEndDate());
                                bundle.putString("strPlace", myActivitiesBean.getStrPlace());
                                bundle.putString("strId", myActivitiesBean.getStrId());
                                bundle.putString("strMemType", myActivitiesBean.getStrMemberType());
                                intent.putExtras(bundle);
                                // Request code 2 is also used by the QR and sign-in screens, so
                                // the host cannot tell these results apart by code alone.
                                context.startActivityForResult(intent, 2);
                            }
                        });
                    }
                    break;
                case "请假":
                    bgColor = context.getResources().getColor(R.color.zxta_state_grey);
                    viewHolder.state_TextView.setVisibility(View.VISIBLE);
                    viewHolder.do_TextView.setVisibility(View.GONE);
                    break;
                // Attended: grey text by default; for 8001 the button stays hidden either way, and
                // strOpenResult "1" switches its shape to green; strOpenResult must be non-null
                // here because equals is called on it.
                case "已参加":
                    bgColor = context.getResources().getColor(R.color.zxta_state_grey);
                    if (sign == 8001) {
                        viewHolder.state_TextView.setVisibility(View.VISIBLE);
                        if (myActivitiesBean.getStrOpenResult().equals("1")) {
                            viewHolder.do_TextView.setText("上传成果");
                            viewHolder.do_TextView.setVisibility(View.GONE);
                            bgResID = R.drawable.shape_zxta_state_bg_green;
                            viewHolder.do_TextView.setId(position);
                        } else {
                            viewHolder.do_TextView.setVisibility(View.GONE);
                        }
                        viewHolder.do_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int position = view.getId();
                                MeetingActivitiesListBean.MyActivitiesBean myActivitiesBean = myActivitiesBeans.get(position);
                                // Opens the upload screen with the bean's id and name through
                                // plain startActivity, so no result comes back.
                                Intent intent = new Intent(context, UploadResultActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("headTitle", "上传成果");
                                bundle.putString("strId", myActivitiesBean.getStrId());
                                bundle.putString("strName", myActivitiesBean.getStrName());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        // For non-8001 lists the label turns green instead of grey, overriding the
                        // grey set above.
                        viewHolder.state_TextView.setVisibility(View.VISIBLE);
                        bgColor = context.getResources().getColor(R.color.zxta_state_green);
                        viewHolder.do_TextView.setVisibility(View.GONE);
                    }
                    break;
                // Not signed in: content colour for the label; the label and button both carry
                // their own listeners.
                case "未签到":
                    bgColor = context.getResources().getColor(R.color.font_content);
                    // modify 0 shows the raw state text and breaks out early, skipping the sign-in
                    // button setup below.
                    if (modify == 0) {
                        viewHolder.do_TextView.setVisibility(View.GONE);
                        viewHolder.state_TextView.setVisibility(View.VISIBLE);
                        viewHolder.state_TextView.setText(myActivitiesBean.getStrState());
                        break;
                    } else {
                        // Sign way picks controls: "0" shows the QR label only, "1" the sign-in
                        // button only, "2" both, anything else neither; the value must be non-null
                        // since equals is called on it.
                        if (myActivitiesBean.getStrSignWay().equals("0")) {
                            viewHolder.state_TextView.setVisibility(View.VISIBLE);
                            viewHolder.do_TextView.setVisibility(View.GONE);
                        } else if (myActivitiesBean.getStrSignWay().equals("1")) {
                            viewHolder.state_TextView.setVisibility(View.GONE);
                            viewHolder.do_TextView.setVisibility(View.VISIBLE);
                        } else if (myActivitiesBean.getStrSignWay().equals("2")) {
                            viewHolder.state_TextView.setVisibility(View.VISIBLE);
                            viewHolder.do_TextView.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.state_TextView.setVisibility(View.GONE);
                            viewHolder.do_TextView.setVisibility(View.GONE);
                        }
                        // Turns the label into an icon glyph drawn with the base adapter's
                        // iconFont at 16sp; the shared text step skips this state so the glyph is
                        // not overwritten.
                        viewHolder.state_TextView.setText(R.string.font_code);
                        viewHolder.state_TextView.setTextSize(16);
                        // Same id trick as the button: the label's id carries the row position for
                        // its click handler.
                        viewHolder.state_TextView.setId(position);
                        viewHolder.state_TextView.setTypeface(iconFont);
                        viewHolder.state_TextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int position = view.getId();
                                String strId = "";
                                if (myActivitiesBeans != null) {
                                    MeetingActivitiesListBean.MyActivitiesBean myActivitiesBean = myActivitiesBeans.get(position);
                                    strId = myActivitiesBean.getStrId();
                                }
                                Intent intent = new Intent(context, QRCodeSignInActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("strId", strId);//会议id
                                // Only -1, 7001, 8001 and 8002 get here, so 8001 sends "0", 7001
                                // sends "1", and both -1 and 8002 send "2".
                                if (sign == 8001) {//0活动/1会议/2次会
                                    bundle.putString("strType", "0");
                                } else if (sign == 7001) {
                                    bundle.putString("strType", "1");
                                } else {
                                    bundle.putString("strType", "2");
                                }
                                intent.putExtras(bundle);
                                context.startActivityForResult(intent, 2);
                            }
                        });
                    }
                    // Reached only when modify is not 0; the button text also becomes the sign-in
                    // screen's header.
                    if (sign == 8001) {
                        viewHolder.do_TextView.setText("活动签到");
                    } else {
                        viewHolder.do_TextView.setText("会议签到");
                    }
                    viewHolder.do_TextView.setId(position);
                    viewHolder.do_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If the list is null every field stays an empty string and the
                            // sign-in screen still opens.
                            int position = view.getId();//获得position
                            MeetingActivitiesListBean.MyActivitiesBean myActivitiesBean;
                            String strMtId = "";
                            String strJingDu = "";
                            String strWeiDu = "";
                            String strMtName = "";
                            String strMtTime = "";
                            String strLocationSignDistance = "";
                            if (myActivitiesBeans != null) {
                                myActivitiesBean = myActivitiesBeans.get(position);
                                strMtId = myActivitiesBean.getStrId();
                                strJingDu = myActivitiesBean.getStrLongitude();//经度，纬度
                                strWeiDu = myActivitiesBean.getStrLatitude();
                                strMtName = myActivitiesBean.getStrName();
                                strMtTime = myActivitiesBean.getStrStartDate();
                                strLocationSignDistance = myActivitiesBean.getStrLocationSignDistance();
                            }
                            Intent intent = new Intent(context, SignInActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("strMtId", strMtId);
                            // Passes the bean's location sign distance along with its latitude and
                            // longitude, all as the bean's strings.
                            bundle.putString("strLocationSignDistance", strLocationSignDistance);//位置签到范围
                            bundle.putString("strWeiDu", strWeiDu);
                            bundle.putString("strJingDu", strJingDu);
                            bundle.putString("strMtTime", strMtTime);
                            bundle.putString("strMtName", strMtName);
                            // Unlike the QR path, this sends "1" for every sign.
                            bundle.putString("strType", "1");//会议签到
                            // Header comes from the clicked button's own text, so it is "活动签到" for
                            // 8001 and "会议签到" otherwise.
                            bundle.putString("headTitle", ((TextView) view).getText().toString());
                            intent.putExtras(bundle);
                            context.startActivityForResult(intent, 2);
                        }
                    });
                    break;
            }
        } else {
            // nullToEmpty makes a null child flag count as not "1"; only "1" offers the
            // child-meeting button.
            if (GIStringUtil.nullToEmpty(myActivitiesBean.getIntIsHavChild()).equals("1")) {
                viewHolder.state_TextView.setVisibility(View.GONE);
                viewHolder.do_TextView.setVisibility(View.VISIBLE);
                viewHolder.do_TextView.setText("查看次会");
                viewHolder.do_TextView.setId(position);
                viewHolder.do_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reopens the same list screen with sign -1 and isChildMt true, passing
                        // year, member type and parent id, so the child list hides type and member
                        // type.
                        Intent intent = new Intent(context, MeetingActivitiesListActivity.class);
                        int position = view.getId();
                        MeetingActivitiesListBean.MyActivitiesBean myActivitiesBean = myActivitiesBeans.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("headTitle", "次会信息");
                        bundle.putBoolean("isChildMt", true);
                        bundle.putInt("sign", -1);
                        bundle.putString("strYear", myActivitiesBean.getStrYear());
                        bundle.putString("strMemType", myActivitiesBean.getStrMemberType());
                        bundle.putString("strId", myActivitiesBean.getStrId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                bgResID = R.drawable.shape_zxta_state_bg_red;
            } else {
                // No child meetings: neither label nor button shows.
                viewHolder.do_TextView.setVisibility(View.GONE);
                viewHolder.state_TextView.setVisibility(View.GONE);
            }
        }
        // Shared step for every non-blank state except 未签到: restores 12sp and the state text,
        // needed because a recycled row may still carry the 16sp icon glyph from a 未签到 row.
        if (GIStringUtil.isNotBlank(state)) {
            if (!state.equals("未签到")) {
                viewHolder.state_TextView.setTextSize(12);
                viewHolder.state_TextView.setText(myActivitiesBean.getStrState());
            }
        }
        // Applied last so each case only had to choose values; example: 已参加 with sign 8001 and
        // strOpenResult "1" ends with a green button shape and grey label text.
        viewHolder.do_TextView.setBackgroundResource(bgResID);
        viewHolder.state_TextView.setTextColor(bgColor);
        return convertView;
    }

    /**
     * Caches one row's child views in the row's tag so binding skips repeated lookups.
     */
    private static class ViewHolder {
        private LinearLayout type_LinearLayout;
        private TextView type_TextView;
        private TextView title_TextView;
        private TextView date_TextView;
        private TextView place_TextView;
        private TextView memType_TextView;
        private TextView state_TextView;
        private TextView do_TextView;
    }

    /**
     * Shows a one-button MaterialDialog titled 不予立案理由 with the given text; the animators are built
     * reflectively, and if that throws, the BounceTopEnter instances made first are kept.
     */
    private void showConfirmDialog(String content) {
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new BounceTopEnter();
        try {
            mBasIn = BounceEnter.class.newInstance();
            mBasOut = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.btnNum(1).title("不予立案理由").content(content).btnText("确定").showAnim(mBasIn).dismissAnim(mBasOut).show();
        // Both listeners only dismiss, so whichever button slot the dialog reports, it closes.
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
}
