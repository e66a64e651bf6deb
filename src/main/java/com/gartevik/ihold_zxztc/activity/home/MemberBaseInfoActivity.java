/*
 * Shows one member's details. The user id, role and private flag arrive as intent extras, and
 * getInfo sends them to UserServlet with tag 0. The reply comes back through doLogic, which fills
 * the text fields, starts a Volley request for the head photo, and chooses which rows to show from
 * the login user type. The name and mobile number from that reply are kept so that tapping the
 * mobile field can open a dialog and place a call once CALL_PHONE has been granted.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.UserBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * MemberBaseInfoActivity委员基本信息
 */

public class MemberBaseInfoActivity extends BaseActivity {

    @BindView(id = R.id.tv_name)
    private TextView name_TextView;
    @BindView(id = R.id.iv_head)
    private ImageView head_ImageView;
    @BindView(id = R.id.et_mobile)
    private EditText mobile_EditText;
    @BindView(id = R.id.et_job)
    private EditText job_EditText;
    @BindView(id = R.id.et_link_adress)
    private EditText linkAdress_EditText;
    @BindView(id = R.id.et_email)
    private EditText email_EditText;
    @BindView(id = R.id.et_company)
    private EditText company_EditText;
    @BindView(id = R.id.ll_sector)
    private LinearLayout sector_LinearLayout;
    @BindView(id = R.id.ll_cbdw)
    private LinearLayout cbdw_LinearLayout;
    @BindView(id = R.id.ll_company)
    private LinearLayout company_LinearLayout;
    @BindView(id = R.id.et_circles)
    private EditText circles_EditText;
    @BindView(id = R.id.et_clan)
    private EditText clan_EditText;
    @BindView(id = R.id.tv_session)
    private TextView session_TextView;
    @BindView(id = R.id.et_fgld)
    private EditText fgld_EditText;

    @BindView(id = R.id.et_fgld_mobile)
    private EditText fgldMobile_EditText;
    @BindView(id = R.id.et_bmfzr)
    private EditText bmfzr_EditText;
    @BindView(id = R.id.et_bmfzr_mobile)
    private EditText bmfzrMobile_EditText;
    /**
     * Only the type-1 branch of doLogic sets this, so for other types it stays null.
     */
    String strCompany;

    private String strUserId;
    private int intUserRole;

    /**
     * These hold the values from the last successful reply and stay null until one arrives. The
     * mobile click listener and showMyDialog both read them.
     */
    private String strName;
    private String strMobile;
    /**
     * This is a boxed Boolean that defaults to false. A bundle without "isPrivate" also gives
     * false through the default passed to getBoolean.
     */
    private Boolean isPrivate = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_wy_detail);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The extras are optional. Without them intUserRole stays 0 and strUserId stays null, and
        // both are still sent by getInfo.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            intUserRole = bundle.getInt("intUserRole");
            strUserId = bundle.getString("strUserId");
            isPrivate = bundle.getBoolean("isPrivate", false);
        }
        setHeadTitle("详细信息");
        // The sector row is set here before any reply arrives, so the private view starts with it
        // hidden. doLogic sets it again for each user type.
        if (isPrivate) {
            sector_LinearLayout.setVisibility(View.GONE);
        } else {
            sector_LinearLayout.setVisibility(View.VISIBLE);
        }
        // onSuccess passes every tag to doLogic, which only handles tag 0, the tag getInfo uses.
        // The callback is assigned before getInfo is called.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int tag, Object requestBean) {
                doLogic(tag, requestBean);
            }
        };
        getInfo();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // A tap does nothing until a reply has stored a non-empty strMobile, so the dialog cannot
        // open before the data has loaded.
        mobile_EditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GIStringUtil.isNotEmpty(strMobile))
                    showMyDialog();
            }
        });
    }

    /**
     * This builds a dialog that reads "name：mobile" with two buttons. The first, 取消 (cancel), only
     * closes the dialog. The second, 呼叫 (call), closes it, asks HiPermission for CALL_PHONE and
     * dials strMobile.
     */
    public void showMyDialog() {
        // Both animations start as BounceTopEnter. Reflection then replaces them with BounceEnter
        // and ZoomOutExit. If newInstance throws, the stack trace is printed and the
        // BounceTopEnter defaults are kept.
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();
        Class animationEnter = BounceEnter.class;
        Class animationExit = ZoomOutExit.class;
        try {
            bas_in = (BaseAnimatorSet) animationEnter.newInstance();
            bas_out = (BaseAnimatorSet) animationExit.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MaterialDialog dialog = new MaterialDialog(activity);

        dialog.content(strName + "：" + strMobile)
                .btnText("取消", "呼叫")
                .showAnim(bas_in).dismissAnim(bas_out).show();
        dialog.isTitleShow(false);
        // The listeners are matched to the buttons in the order given to btnText, so the first
        // runs for 取消 and the second for 呼叫.
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.superDismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();
                        // Only onGuarantee acts. onClose, onFinish and onDeny are empty, so a
                        // refused or dismissed permission request ends without any message.
                        HiPermission.create(activity)
                                .checkSinglePermission(Manifest.permission.CALL_PHONE, new PermissionCallback() {
                                    @Override
                                    public void onClose() {
                                    }

                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {
                                    }

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        // The grant is checked again with the platform before
                                        // startActivity. ACTION_CALL dials directly and needs
                                        // CALL_PHONE, so the method returns without calling if it
                                        // is not granted.
                                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        // For example, strMobile "12345" becomes the URI
                                        // "tel:12345".
                                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                                + strMobile)));
                                    }

                                });
                    }
                }
        );
    }

    /**
     * This shows the loading dialog and posts intUserRole as a decimal string (role 3 is sent as
     * "3") together with strUserId. The reply is parsed as a UserBean and comes back with tag 0.
     */
    private void getInfo() {
        prgDialog.showLoadDialog();
        // A fresh map is built for each request so that no parameters from an earlier request are
        // sent again.
        textParamMap = new HashMap<String, String>();
        textParamMap.put("intUserRole", intUserRole + "");
        textParamMap.put("strUserId", strUserId);
        doRequestNormal("UserServlet", UserBean.class, 0);
    }

    //-------------图片请求部分----------------------------------------
    private void getPhoto(String url) {
        ImageRequest request = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {//正确返回数据
                    @Override
                    public void onResponse(Bitmap response) {
                        head_ImageView.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565,//参数 宽 高 为0 代表不压缩图片
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        head_ImageView.setImageResource(R.mipmap.icon_default_contact);
                    }
                });
        mQueue.add(request);
    }

    /**
     * The progress dialog is closed before the tag is checked, so replies with any tag dismiss it.
     * Only tag 0 fills the screen.
     */
    private void doLogic(int flag, Object requestBean) {
        prgDialog.closePrgDialog();
        String strError = null;
        if (flag == 0) {
            try {
                UserBean userBean = (UserBean) requestBean;
                String strRlt = userBean.getStrRlt();
                // Only the exact string "true" counts as success. A null or any other value takes
                // the error branch and shows the server's strError.
                if (strRlt != null && strRlt.equals("true")) {
                    strName = userBean.getStrName();
                    name_TextView.setText(strName);
                    strMobile = userBean.getStrMobile();
                    // isNotBlank rejects text that is only whitespace. A usable number is prefixed
                    // with coloured markup, converted by Utils.showHtmlInfo, and the field
                    // switches to iconFont so that the prefix character renders.
                    if (GIStringUtil.isNotBlank(strMobile)) {
                        String mobile = "<font color=#ef4b39>&#xe62b;</font> " + strMobile;
                        mobile_EditText.setText(Utils.showHtmlInfo(mobile));
                        mobile_EditText.setTypeface(iconFont);
                    } else {
                        mobile_EditText.setText("");
                    }
                    job_EditText.setText(userBean.getStrDuty());
                    linkAdress_EditText.setText(userBean.getStrLinkAdd());
                    email_EditText.setText(userBean.getStrEmail());
                    // The photo is requested only when the formatted URL is non-empty. Otherwise
                    // the head image keeps whatever the layout set.
                    String url = Utils.formatFileUrl(activity, userBean.getStrPathUrl());
                    if (GIStringUtil.isNotEmpty(url))
                        getPhoto(url);
                    // Type 1 shows the company row. Type 2 shows the leader and department-head
                    // rows (cbdw). Any other value, including 0, shows the session, sector and
                    // faction fields, with the sector row kept hidden in the private view.
                    switch (userBean.getIntLoginUserType()) {
                        case 1: {
                            company_LinearLayout.setVisibility(View.VISIBLE);
                            strCompany = userBean.getStrUnitName();
                            company_EditText.setText(strCompany);
                            sector_LinearLayout.setVisibility(View.GONE);
                            cbdw_LinearLayout.setVisibility(View.GONE);
                            session_TextView.setVisibility(View.GONE);
                            break;
                        }
                        case 2: {
                            company_LinearLayout.setVisibility(View.GONE);
                            session_TextView.setVisibility(View.GONE);
                            sector_LinearLayout.setVisibility(View.GONE);
                            cbdw_LinearLayout.setVisibility(View.VISIBLE);
                            fgld_EditText.setText(userBean.getStrLeader());
                            fgldMobile_EditText.setText(userBean.getStrLeaderMobile());
                            bmfzr_EditText.setText(userBean.getStrDepartment());
                            bmfzrMobile_EditText.setText(userBean.getStrDepartmentMobile());
                            break;
                        }
                        default: {
                            company_LinearLayout.setVisibility(View.GONE);
                            session_TextView.setVisibility(View.VISIBLE);
                            session_TextView.setText(userBean.getStrSessionCode());
                            sector_LinearLayout.setVisibility(isPrivate ? View.GONE : View.VISIBLE);
                            cbdw_LinearLayout.setVisibility(View.GONE);
                            circles_EditText.setText(userBean.getStrSector());
                            clan_EditText.setText(userBean.getStrFaction());
                            break;
                        }
                    }
                } else {
                    // The server's own error text is stored here and shown as a toast at the end
                    // of doLogic.
                    strError = userBean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                strError = getString(R.string.data_error);
            }
        }
        // No toast is shown when the error is null or an empty string.
        if (GIStringUtil.isNotEmpty(strError)) {
            showToast(strError);
        }
    }
}
