/*
 * Shows one proposal's detail in five tabs and offers one header button whose label, gotoValue,
 * decides what doGoto does. initDatas reads ids and flags from the intent and may replace
 * gotoValue for zxtaType 101 or 103. It then requests the detail (VIEW) and, when opened from a
 * notice, marks the notice read (READ). doGoto either opens an action screen with request code
 * DO_ACTION or confirms and posts to a servlet (ACTION); when the action succeeds, either path
 * sets RESULT_OK and finishes, through onActivityResult or through doLogic. The pager adapter is
 * attached only after VIEW stores viewBean, which every tab except the similar-proposal one reads.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.home.AuditProposalActivity;
import com.gartevik.ihold_zxztc.activity.home.DelayAuditActivity;
import com.gartevik.ihold_zxztc.activity.home.OnBackActivity;
import com.gartevik.ihold_zxztc.adapter.Similar_proposal_LVAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.ProposalDealListBean;
import com.gartevik.ihold_zxztc.bean.SimilarProposalListBean;
import com.gartevik.ihold_zxztc.bean.ZxtaViewBean;
import com.gartevik.ihold_zxztc.fragment.BaseFragment;
import com.gartevik.ihold_zxztc.fragment.ZxtaDetail_BaseInfoFragment;
import com.gartevik.ihold_zxztc.fragment.ZxtaDetail_ContentFragment;
import com.gartevik.ihold_zxztc.fragment.ZxtaDetail_JoinOpinionFragment;
import com.gartevik.ihold_zxztc.fragment.ZxtaDetail_TransactFragment;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提案详情：基本信息、提案内容、联名意见、办理情况、相似提案五个页签；
 * 标题栏右侧按钮由打开者传入的 gotoValue（委员为"委员反馈"/"联名确认"）决定，操作成功后返回 RESULT_OK
 */
public class ZxtaDetailActivity extends BaseActivity {
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.pager)
    private ViewPager pager;

    /**
     * Request ids given to doRequestNormal and switched on in doLogic to tell the three responses
     * apart.
     */
    private static final int VIEW = 0, READ = 1, ACTION = 2;
    /**
     * 从详情打开的操作页面的请求码，返回 RESULT_OK 时详情也返回 RESULT_OK
     */
    private static final int DO_ACTION = 10;

    /**
     * strRemindId serves the reminder, urge and audit actions, and strCaseId serves signing,
     * handling and delay; which one an action sends is fixed in doGoto.
     */
    private String strId, strCaseId, strRemindId, strOnlyType, strHandlerTypeName, gotoValue;
    private boolean isUnit;
    /**
     * -1 when the caller passed nothing; only the values 1 and 2 change what showOperationDialog
     * and the "申退" case do.
     */
    private int operationType;
    private ProposalDealListBean.ProposalDeal proposalDeal;
    private String strActionSuccess;//操作成功的提示语
    /**
     * Null until the VIEW request succeeds; getBaseInfoList and the tab fragments read it, which
     * is why the pager adapter is only set after that.
     */
    private ZxtaViewBean viewBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful action screen opened from here closes the detail; a cancelled one
        // leaves it open, and other request codes pass straight to super.
        if (requestCode == DO_ACTION && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_zxta_detail);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // One callback serves VIEW, READ and ACTION; doLogic separates them by request code.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                doLogic(requestCode, result);
            }
        };
        // Set before the extras check, so a screen opened without extras still has a title.
        setHeadTitle("提案详情");
        Bundle bundle = getIntent().getExtras();
        // Without extras no detail is requested and the header button is left untouched.
        if (bundle == null)
            return;
        if (bundle.getString("headTitle") != null)
            setHeadTitle(bundle.getString("headTitle"));
        strId = bundle.getString("strId");
        strCaseId = bundle.getString("strCaseId");
        strRemindId = bundle.getString("strRemindId");
        // Stored as empty strings rather than null, so they can be compared and forwarded as they
        // are.
        strOnlyType = GIStringUtil.nullToEmpty(bundle.getString("strOnlyType"));
        strHandlerTypeName = GIStringUtil.nullToEmpty(bundle.getString("strHandlerTypeName"));
        isUnit = bundle.getBoolean("isUnit", false);
        operationType = bundle.getInt("operationType", -1);
        proposalDeal = (ProposalDealListBean.ProposalDeal) bundle.getSerializable("proposalDeal");
        gotoValue = bundle.getString("gotoValue");
        // 委员：我的提案待反馈时可反馈，联名提案待确认时可确认
        int zxtaType = bundle.getInt("zxtaType");
        // Replaces whatever gotoValue the caller sent. The constant comes first in each equals, so
        // a missing strFlowState or strAttend just skips the branch.
        if (zxtaType == 101 && "待反馈".equals(bundle.getString("strFlowState"))) {
            gotoValue = "委员反馈";
        } else if (zxtaType == 103 && "2".equals(bundle.getString("strAttend"))) {
            gotoValue = "联名确认";
        }
        // A blank label leaves the button as the layout defines it, so no action can start from
        // the header.
        if (GIStringUtil.isNotBlank(gotoValue)) {
            goto_Button.setText(gotoValue);
            goto_Button.setVisibility(View.VISIBLE);
        }
        // The detail request is issued before the READ block below replaces textParamMap with its
        // own map.
        getDetail();
        // 从消息提醒进入时，将该提醒标为已读
        if (bundle.getBoolean("isFromMsgNotice", false)) {
            textParamMap = new HashMap<>();
            textParamMap.put("strId", GIStringUtil.nullToEmpty(bundle.getString("strStateId")));
            textParamMap.put("strMsgType", GIStringUtil.nullToEmpty(bundle.getString("strMsgType")));
            // The READ reply only sets RESULT_OK, so the opener can refresh even when the user
            // takes no action.
            doRequestNormal("ReadServlet", BaseGlobal.class, READ);
        }
    }

    /**
     * 获取提案详情
     */
    private void getDetail() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        // The role is read from shared preferences, not from the intent as in the list screen.
        textParamMap.put("strId", GIStringUtil.nullToEmpty(strId));
        textParamMap.put("intUserRole", GISharedPreUtil.getInt(activity, "intUserRole") + "");
        doRequestNormal("MotionViewServlet", ZxtaViewBean.class, VIEW);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto:
                doGoto(gotoValue);
                break;
        }
        super.onClick(v);
    }

    /**
     * 标题栏按钮：与列表中对应按钮的操作相同
     */
    private void doGoto(String value) {
        Bundle bundle = new Bundle();
        // nullToEmpty keeps the String switch from throwing on a null label; a label not matched
        // below does nothing.
        switch (GIStringUtil.nullToEmpty(value)) {
            case "委员反馈":
                bundle.putString("strId", strId);
                showActivity(activity, ZxtaMemReturnActivity.class, bundle, DO_ACTION);
                break;
            case "联名确认":
                bundle.putString("strId", strId);
                showActivity(activity, ZxtaReportReplyActivity.class, bundle, DO_ACTION);
                break;
            case "提醒交办":
                // Both reminders post strRemindId to the same servlet; they differ only in the
                // confirmation text.
                showConfirmDialog("确定需要提醒承办系统交办？", "MotionRemindSignServlet", strRemindId, "提醒成功！");
                break;
            case "提醒签收":
                showConfirmDialog("确定需要提醒承办单位签收？", "MotionRemindSignServlet", strRemindId, "提醒成功！");
                break;
            case "催办":
                showConfirmDialog("确定需要催促承办单位办理？", "MotionUrgeServlet",
                        GIStringUtil.isNotBlank(strRemindId) ? strRemindId : strId, "提醒成功！");
                break;
            case "延期审核":
                bundle.putString("strRemindId", strRemindId);
                bundle.putString("strId", strId);
                showActivity(activity, DelayAuditActivity.class, bundle, DO_ACTION);
                break;
            case "申退审核":
                bundle.putString("strRemindId", strRemindId);
                bundle.putString("strId", strId);
                showActivity(activity, OnBackActivity.class, bundle, DO_ACTION);
                break;
            case "交办":
                // A unit that has a proposalDeal sends the deal's id as strId and the proposal id
                // as strCaseMotionId; everyone else sends only the proposal id.
                if (isUnit && proposalDeal != null) {
                    bundle.putString("strId", proposalDeal.getStrId());
                    bundle.putString("strCaseMotionId", strId);
                    bundle.putBoolean("isUnit", true);
                } else {
                    bundle.putString("strId", strId);
                }
                showActivity(activity, HandleActivity.class, bundle, DO_ACTION);
                break;
            case "申退":
                // Example: operationType 1 sends strType "0" with the case id as strPubId; any
                // other value, including the default -1, sends strType "1" with the proposal id.
                if (operationType == 1) {//待签收的提案申退
                    bundle.putString("strCaseMotionId", strId);
                    bundle.putString("strPubId", strCaseId);
                    bundle.putString("strType", "0");
                } else {
                    bundle.putString("strPubId", strId);
                    bundle.putString("strType", "1");
                }
                showActivity(activity, ZxtaReturnActivity.class, bundle, DO_ACTION);
                break;
            case "接收":
            // "接收" and "立案" open the same classification screen with the same data.
            case "立案":
                bundle.putString("strId", strId);
                showActivity(activity, ProposalClassificationActivity.class, bundle, DO_ACTION);
                break;
            case "不予立案":
                showConfirmDialog("确定将本提案设置为不予立案提案？", "MotionNotLianServlet", strId, "操作成功");
                break;
            case "审核":
                bundle.putString("strOnlyType", strOnlyType);
                bundle.putString("strId", strId);
                showActivity(activity, AuditProposalActivity.class, bundle, DO_ACTION);
                break;
            case "签收":
                // Signing posts strCaseId, not the proposal id.
                showConfirmDialog("确定要签收办理？", "MotionDistSignServlet", strCaseId, "您已成功签收这份提案，请在规定时间内进行办理。");
                break;
            case "办理":
                bundle.putBoolean("isSocialOpinions", false);
                bundle.putString("strId", strCaseId);
                bundle.putString("strHandlerTypeName", strHandlerTypeName);
                showActivity(activity, ZxtaHandlingActivity.class, bundle, DO_ACTION);
                break;
            case "申请延期":
                bundle.putString("strId", strCaseId);
                bundle.putBoolean("isSocialOpinions", false);
                // Falls back to an empty report date when no proposalDeal was passed in.
                bundle.putString("strReportDate", proposalDeal != null ? proposalDeal.getStrReportDate() : "");
                showActivity(activity, ZxtaDelayApplyActivity.class, bundle, DO_ACTION);
                break;
            case "预办理":
                bundle.putBoolean("isSocialOpinions", false);
                bundle.putString("strPubId", strCaseId);
                bundle.putString("strType", "0");
                // Uses the same return screen as "申退", told apart by isBack.
                bundle.putBoolean("isBack", true);
                showActivity(activity, ZxtaReturnActivity.class, bundle, DO_ACTION);
                break;
            case "操作":
                showOperationDialog();
                break;
        }
    }

    /**
     * "操作"：列出该提案当前可做的两项操作
     */
    private void showOperationDialog() {
        final String[] items;
        // Checked in this order: strOnlyType "51" wins over operationType; example: "51" with
        // operationType 1 still offers 立案/不予立案. Each label must match a case in doGoto, because
        // the choice is passed back there.
        if ("51".equals(strOnlyType)) {
            items = new String[]{"立案", "不予立案"};
        } else if (operationType == 1) {
            items = new String[]{"签收", "申退"};
        } else if (operationType == 2) {
            items = new String[]{"办理", "申请延期"};
        } else {
            items = new String[]{"交办", "申退"};
        }
        final NormalListDialog dialog = new NormalListDialog(activity, items);
        dialog.title("请选择操作").titleBgColor(getResources().getColor(R.color.view_head_bg))
                .titleTextColor(getResources().getColor(R.color.white));
        dialog.show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Reuses doGoto, so a chosen item behaves exactly like the header button with that
                // label.
                doGoto(items[position]);
            }
        });
    }

    /**
     * 确认后以 strId 调用操作接口
     */
    private void showConfirmDialog(String strContent, final String strServlet, final String strActionId, final String strSuccess) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.title("提示").content(strContent).btnText("取消", "确定").show();
        // The first listener is Cancel and only closes the dialog; the request is sent only from
        // the second.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Kept in a field because doLogic only receives the response; a later confirmation
                // replaces it before its reply arrives.
                strActionSuccess = strSuccess;
                prgDialog.showSubmitDialog();
                textParamMap = new HashMap<>();
                // Whichever id the caller picked is always sent under the key strId.
                textParamMap.put("strId", GIStringUtil.nullToEmpty(strActionId));
                doRequestNormal(strServlet, BaseGlobal.class, ACTION);
            }
        });
    }

    private void doLogic(int requestCode, Object result) {
        String strErrorMsg = null;
        try {
            switch (requestCode) {
                case VIEW:
                    prgDialog.closePrgDialog();
                    ZxtaViewBean bean = (ZxtaViewBean) result;
                    // A null strRlt throws and is reported as data_error through the catch block.
                    if (bean.getStrRlt().equals("true")) {
                        viewBean = bean;
                        // viewBean is set before the adapter, because getItem builds the fragments
                        // from it.
                        pager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
                        indicator.setViewPager(pager);
                    } else {
                        strErrorMsg = bean.getStrError();
                    }
                    break;
                case READ:
                    // 已读后返回时消息提醒列表刷新
                    if (((BaseGlobal) result).getStrRlt().equals("true"))
                        setResult(RESULT_OK);
                    break;
                case ACTION:
                    prgDialog.closePrgDialog();
                    BaseGlobal action = (BaseGlobal) result;
                    if (action.getStrRlt().equals("true")) {
                        // The success text stored by showConfirmDialog goes out through the same
                        // toast as errors.
                        strErrorMsg = strActionSuccess;
                        setResult(RESULT_OK);
                        // A successful action closes the detail with RESULT_OK, the same result
                        // onActivityResult passes on for action screens.
                        finish();
                    } else {
                        strErrorMsg = action.getStrError();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the three cases, such as a failed cast, turns into the generic data
            // error toast.
            strErrorMsg = getString(R.string.data_error);
        }
        if (strErrorMsg != null)
            showToast(strErrorMsg);
    }

    /**
     * 基本信息：每项"标签|值|是否显示分隔块"，值为空的项不显示
     */
    private ArrayList<String> getBaseInfoList() {
        // The add order is the display order; blank values are dropped, so the list may hold fewer
        // than ten entries.
        ArrayList<String> list = new ArrayList<>();
        addBaseInfo(list, "案号", viewBean.getStrCaseNo(), false);
        addBaseInfo(list, "提案题目", viewBean.getStrTitle(), false);
        addBaseInfo(list, "提案者", viewBean.getStrSource(), false);
        // The joint member names go through Utils.showAddress before the blank check, so the check
        // applies to its result.
        addBaseInfo(list, "联名人", Utils.showAddress(viewBean.getStrJointMemName()), false);
        addBaseInfo(list, "届次", viewBean.getStrSessionName(), false);
        // Only the submission date is added with the block flag set to true.
        addBaseInfo(list, "提交日期", viewBean.getDtPubDate(), true);
        addBaseInfo(list, "办理方式", viewBean.getStrHandlerWay(), false);
        addBaseInfo(list, "当前状态", viewBean.getStrFlowState(), false);
        addBaseInfo(list, "承办单位", viewBean.getStrMainUnit(), false);
        addBaseInfo(list, "不予立案理由", viewBean.getStrResultReason(), false);
        return list;
    }

    /**
     * Example: tag "案号" with value "A1" and isBlock false is stored as "案号|A1|false".
     */
    private void addBaseInfo(ArrayList<String> list, String strTag, String strValue, boolean isBlock) {
        if (GIStringUtil.isNotBlank(strValue))
            list.add(strTag + "|" + strValue + "|" + isBlock);
    }

    /**
     * 详情页签；各页签的数据在创建时经 newInstance 传入
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length sets the tab count, and each index matches a case in getItem.
         */
        private String[] titleArray = new String[]{"基本信息", "提案内容", "联名意见", "办理情况", "相似提案"};

        DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return ZxtaDetail_ContentFragment.newInstance(viewBean.getStrReason(), viewBean.getStrWay());
                case 2:
                    return ZxtaDetail_JoinOpinionFragment.newInstance(viewBean.getJoinOpinions());
                case 3:
                    return ZxtaDetail_TransactFragment.newInstance(viewBean.getObjTransact(), viewBean.getMemOpinions());
                case 4:
                    // Receives only the proposal id and loads its own data, so it does not depend
                    // on viewBean.
                    return SimilarFragment.newInstance(strId);
                default:
                    // Position 0, the base-info tab, falls to default.
                    return ZxtaDetail_BaseInfoFragment.newInstance(getBaseInfoList());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArray[position];
        }

        @Override
        public int getCount() {
            return titleArray.length;
        }
    }

    /**
     * 相似提案：打开该页签时获取与本提案内容相似的提案
     */
    public static final class SimilarFragment extends BaseFragment {
        @BindView(id = R.id.listview)
        private ListView listView;
        @BindView(id = R.id.tv_empty)
        private TextView empty_TextView;
        private String strId;

        /**
         * The id goes into the arguments Bundle, which Android keeps when it recreates the
         * fragment.
         */
        public static SimilarFragment newInstance(String strId) {
            SimilarFragment fragment = new SimilarFragment();
            Bundle args = new Bundle();
            args.putString("strId", strId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_global_listview, null);
        }

        @Override
        protected void initData() {
            super.initData();
            requestCallBack = new RequestCallBack() {
                @Override
                public void onSuccess(int sign, Object result) {
                    showSimilar((SimilarProposalListBean) result);
                }
            };
            textParamMap = new HashMap<>();
            // Missing arguments lead to an empty strId being sent, not a skipped request.
            strId = getArguments() != null ? getArguments().getString("strId") : null;
            textParamMap.put("strId", GIStringUtil.nullToEmpty(strId));
            // The request is sent as the fragment sets up its data; showSimilar handles the reply.
            doRequestNormal("HistoryDataCheckServlet", SimilarProposalListBean.class, 0);
        }

        private void showSimilar(SimilarProposalListBean bean) {
            // Rows are shown only for strRlt "true" with a non-empty list; anything else shows the
            // empty view and toasts strError.
            if ("true".equals(bean.getStrRlt()) && bean.getObjList() != null && bean.getObjList().size() > 0) {
                listView.setVisibility(View.VISIBLE);
                empty_TextView.setVisibility(View.GONE);
                listView.setAdapter(new Similar_proposal_LVAdapter(getActivity(), bean.getObjList()));
            } else {
                listView.setVisibility(View.GONE);
                empty_TextView.setBackgroundResource(R.mipmap.icon_nothing);
                empty_TextView.setVisibility(View.VISIBLE);
                showToast(bean.getStrError());
            }
        }
    }
}
