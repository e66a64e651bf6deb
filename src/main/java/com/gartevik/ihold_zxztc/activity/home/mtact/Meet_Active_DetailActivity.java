/*
 * Loads and shows the details of a meeting (sign 7001) or an activity (8001, or 8002 for a
 * contact-the-masses activity). For a manager, it replaces the member list with a two-page pager
 * of attendee and leave-review fragments. initDatas reads the extras, fires the detail request
 * and, when opened from a notice, a mark-as-read request. doLogic dispatches on code 0 for
 * details, 1 for the activity results list and 2 for the read receipt. The detail response is kept
 * in meetingViewBean or activityViewBean, which are then handed to the attendee fragment.
 * showMyDialog confirms a phone call and dials only after CALL_PHONE is granted.
 */
package com.gartevik.ihold_zxztc.activity.home.mtact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.ListViewForScrollView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ActivityResultAdapter;
import com.gartevik.ihold_zxztc.adapter.AttendPerson_LVAdapter;
import com.gartevik.ihold_zxztc.bean.ActivityResultListBean;
import com.gartevik.ihold_zxztc.bean.ActivityViewBean;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.MeetingViewBean;
import com.gartevik.ihold_zxztc.fragment.AttendPersonListFragment;
import com.gartevik.ihold_zxztc.fragment.CheckLeaveListFragment;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;

import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 会议、活动详情：sign 7001 会议，8001 活动，8002 联系群众活动。
 * 委员看到基本信息、参与人员和活动成果；管理人员（isManager）看到参与人员（可修改状态）和请假审核两页。
 * 从消息提醒进入时把提醒标为已读并返回RESULT_OK。
 */
public class Meet_Active_DetailActivity extends BaseActivity {
    @BindView(id = R.id.tv_name)
    private TextView name_TextView;
    @BindView(id = R.id.tv_date)
    private TextView date_TextView;
    @BindView(id = R.id.tv_place)
    private TextView place_TextView;
    @BindView(id = R.id.tv_type)
    private TextView type_TextView;
    @BindView(id = R.id.tv_memtype)
    private TextView memType_TextView;
    @BindView(id = R.id.tv_state)
    private TextView state_TextView;
    @BindView(id = R.id.sv_member)
    private ScrollView member_ScrollView;
    @BindView(id = R.id.tv_person_title)
    private TextView personTitle_TextView;
    @BindView(id = R.id.lv_person)
    private ListViewForScrollView person_ListView;
    @BindView(id = R.id.lv_result)
    private ListViewForScrollView result_ListView;
    @BindView(id = R.id.ll_manager)
    private LinearLayout manager_LinearLayout;
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.pager)
    private ViewPager pager;

    /**
     * strId identifies the meeting or activity. strStateId and strMsgType identify the notice to
     * mark as read and are used only by setRead.
     */
    private String strId, strStateId, strMsgType;
    private int sign;
    private boolean isManager, isFromMsgNotice;
    private MeetingViewBean meetingViewBean;
    private ActivityViewBean activityViewBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_meet_active_detail);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object object) {
                doLogic(requestType, object);
            }
        };
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested and the screen stays empty.
        if (bundle == null) return;
        setHeadTitle(bundle.getString("headTitle"));
        strId = bundle.getString("strId");
        sign = bundle.getInt("sign");
        isManager = bundle.getBoolean("isManager", false);
        isFromMsgNotice = bundle.getBoolean("isFromMsgNotice", false);
        strStateId = bundle.getString("strStateId");
        strMsgType = bundle.getString("strMsgType");
        // Meetings keep the layout's default title; activities show "参加人员".
        if (sign != 7001) {
            personTitle_TextView.setText("参加人员");
        }
        getDetail();
        // Marking as read is a separate request with code 2, handled on its own branch in doLogic.
        if (isFromMsgNotice) {
            setRead();
        }
    }

    /**
     * 获取详情：管理人员和委员各用自己的接口
     */
    private void getDetail() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        // Managers and members use different servlets for the same item, while 8002 uses one
        // servlet for both. Every branch uses code 0, so doLogic tells a meeting from an activity
        // by sign rather than by the response.
        if (sign == 7001) {
            doRequestNormal(isManager ? "MeetViewInfoServlet" : "MeetingViewServlet", MeetingViewBean.class, 0);
        } else if (sign == 8002) {
            doRequestNormal("ContactEventViewServlet", ActivityViewBean.class, 0);
        } else {
            doRequestNormal(isManager ? "EventViewInfoServlet" : "ActivityViewServlet", ActivityViewBean.class, 0);
        }
    }

    /**
     * 活动成果列表
     */
    private void getResultList() {
        // Sent with code 1 and no load dialog, so doLogic's case 1 has no dialog to close.
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        doRequestNormal("EventResultListServlet", ActivityResultListBean.class, 1);
    }

    /**
     * 消息提醒标为已读
     */
    private void setRead() {
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strStateId);
        textParamMap.put("strMsgType", strMsgType);
        doRequestNormal("ReadServlet", BaseGlobal.class, 2);
    }

    /**
     * strError collects at most one message per call, and a toast appears only if something set
     * it; a successful read receipt sets nothing.
     */
    private void doLogic(int requestType, Object object) {
        String strError = null;
        try {
            switch (requestType) {
                case 0:
                    // Closed before the result is checked, so the load dialog started in getDetail
                    // never stays up.
                    prgDialog.closePrgDialog();
                    // The detail bean is first read through its BaseGlobal result flag. If the
                    // flag is not "true", the server error is shown and no view is filled.
                    BaseGlobal baseGlobal = (BaseGlobal) object;
                    if (!baseGlobal.getStrRlt().equals("true")) {
                        strError = baseGlobal.getStrError();
                        break;
                    }
                    if (sign == 7001) {
                        meetingViewBean = (MeetingViewBean) object;
                        showInfo(meetingViewBean.getStrMtName(), meetingViewBean.getStrStartDate(), meetingViewBean.getStrEndDate(),
                                meetingViewBean.getStrPlace(), meetingViewBean.getStrMtType(), meetingViewBean.getStrMemberType(), meetingViewBean.getStrState());
                        // Members see the attendee list directly, while managers get it in the
                        // pager instead. The meeting list goes in the adapter's third argument and
                        // the activity list in the second.
                        if (!isManager) {
                            person_ListView.setAdapter(new AttendPerson_LVAdapter(activity, null, meetingViewBean.getObjMemList()));
                        }
                    } else {
                        activityViewBean = (ActivityViewBean) object;
                        showInfo(activityViewBean.getStrAtName(), activityViewBean.getStrStartDate(), activityViewBean.getStrEndDate(),
                                activityViewBean.getStrPlace(), activityViewBean.getStrMtType(), null, activityViewBean.getStrState());
                        if (!isManager) {
                            person_ListView.setAdapter(new AttendPerson_LVAdapter(activity, activityViewBean.getObjPersonList(), null));
                            // Only 8001 activities load results for members; 8002 activities and
                            // managers never request them.
                            if (sign == 8001) getResultList();
                        }
                    }
                    // Runs after the bean field is set, so the attendee fragment receives the
                    // loaded data; the other bean passed alongside it is null.
                    if (isManager) showManagerPages();
                    break;
                case 1:
                    ActivityResultListBean resultListBean = (ActivityResultListBean) object;
                    if (resultListBean.getStrRlt().equals("true")) {
                        ActivityResultAdapter resultAdapter = new ActivityResultAdapter(activity);
                        resultAdapter.setObjList(resultListBean.getObjList());
                        result_ListView.setAdapter(resultAdapter);
                    } else {
                        strError = resultListBean.getStrError();
                    }
                    break;
                case 2:
                    BaseGlobal readResult = (BaseGlobal) object;
                    // 已读后返回时消息提醒列表刷新
                    if (readResult.getStrRlt().equals("true")) {
                        setResult(RESULT_OK);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            strError = getString(R.string.data_error);
        }
        if (strError != null) showToast(strError);
    }

    /**
     * strMemType is passed as null for activities, which hides the attendance-type row. The
     * personal state row is shown only to members, and only when the state is non-blank.
     */
    private void showInfo(String strName, String strStartDate, String strEndDate, String strPlace, String strType, String strMemType, String strState) {
        String strTag = sign == 7001 ? "会议" : "活动";
        name_TextView.setText(strName);
        // Null parts print as empty; for example, a null end date leaves the text ending in 至.
        date_TextView.setText(strTag + "时间:" + GIStringUtil.nullToEmpty(strStartDate) + "至" + GIStringUtil.nullToEmpty(strEndDate));
        place_TextView.setText(strTag + "地点:" + GIStringUtil.nullToEmpty(strPlace));
        type_TextView.setText(strTag + "类型:" + GIStringUtil.nullToEmpty(strType));
        if (GIStringUtil.isNotBlank(strMemType)) {
            memType_TextView.setVisibility(View.VISIBLE);
            memType_TextView.setText("参会类型:" + strMemType);
        } else {
            memType_TextView.setVisibility(View.GONE);
        }
        if (!isManager && GIStringUtil.isNotBlank(strState)) {
            state_TextView.setVisibility(View.VISIBLE);
            state_TextView.setText("我的状态:" + strState);
        } else {
            state_TextView.setVisibility(View.GONE);
        }
    }

    /**
     * 管理人员：参与人员、请假审核两页
     */
    private void showManagerPages() {
        // Hides the member scroll view and shows the pager container in its place.
        member_ScrollView.setVisibility(View.GONE);
        manager_LinearLayout.setVisibility(View.VISIBLE);
        // Both fragments are built once and returned by getItem, so positions 0 and 1 always map
        // to attendees and leave review.
        final Fragment[] fragments = new Fragment[]{
                AttendPersonListFragment.newInstance(sign, strId, activityViewBean, meetingViewBean),
                CheckLeaveListFragment.newInstance(sign, strId)};
        final String[] titles = new String[]{sign == 7001 ? "参会人员" : "参加人员", "请假审核"};
        FragmentManager fm = getSupportFragmentManager();
        pager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after the adapter is set, so the indicator can read the two titles from
        // getPageTitle.
        indicator.setViewPager(pager);
    }

    /**
     * 拨打参与人员的电话，需要拨号权限
     */
    public void showMyDialog(String name, final String mobile) {
        // The defaults stay in place if reflection fails, so the dialog always has enter and exit
        // animations.
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        // Shows "name：mobile", with cancel on the left button and call on the right.
        dialog.content(name + "：" + mobile)
                .btnText("取消", "呼叫")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        dialog.isTitleShow(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();
                        // The dialog is dismissed before the permission is requested. The call
                        // starts only in onGuarantee, and denial or close does nothing.
                        HiPermission.create(activity)
                                .checkSinglePermission(Manifest.permission.CALL_PHONE, new PermissionCallback() {
                                    @SuppressLint("MissingPermission")
                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        // ACTION_CALL dials directly without the dialer's
                                        // confirmation, which is why CALL_PHONE is checked first.
                                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
                                    }

                                    @Override
                                    public void onClose() {
                                    }

                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {
                                    }
                                });
                    }
                }
        );
    }
}
