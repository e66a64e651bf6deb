/*
 * Shows a member directory filtered by contact type. On start it requests the type list as request
 * 0. The first type becomes the current filter, its name fills the search field, and that type's
 * members are loaded as request 1. Tapping the search field opens a popup of all type names, and
 * choosing one sets strCode and reloads the members. Both replies reach doLogic through
 * requestCallBack, and showMyDialog offers to phone a member once the CALL_PHONE permission is
 * granted.
 */
package com.gartevik.ihold_zxztc.activity.home.qhxx;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.QhAddressBookMem_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.QhAddressBookSearch_LVAdapter;
import com.gartevik.ihold_zxztc.bean.QhAddressBookMemListBean;
import com.gartevik.ihold_zxztc.bean.QhAddressBookTypeListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/*全会通讯录*/
public class QhAddressBookActivity extends BaseActivity {
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListView;
    @BindView(id = R.id.et_search, click = true)
    private ClearEditText search_EditText;

    private QhAddressBookMem_LVAdapter adapter;

    /**
     * Popup of type names anchored under the search field; it is created once and reused on every
     * tap.
     */
    private SimpleCustomPop mQuickCustomPopup;//搜索选择类型

    private ZrcListViewUtil zrcListViewUtil;
    /**
     * Code of the selected type, sent as "strType" with every member request; it stays null until
     * the type list arrives.
     */
    private String strCode;
    /**
     * Type beans in server order; index i here matches strTypeList[i] and popup position i.
     */
    private ArrayList<QhAddressBookTypeListBean.QhAddressBookTypeBean> qhAddressBookTypeBeans;
    private String[] strTypeList;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_qh_address_book);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Draws a dropdown arrow at the right end of the search field; setBounds is required
        // because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing
        // without bounds.
        Drawable spinnerIcon = getResources().getDrawable(R.mipmap.all_spinner);
        spinnerIcon.setBounds(0, 0, spinnerIcon.getMinimumWidth(), spinnerIcon.getMinimumHeight());
        search_EditText.setCompoundDrawables(null, null, spinnerIcon, null);

        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListView);

        mQuickCustomPopup = new SimpleCustomPop(activity);

        // Assigned before getTypeList runs so the first reply already reaches doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object object) {
                doLogic(requestCode, object);
            }
        };

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setHeadTitle(bundle.getString("headTitle"));
        }
        getTypeList();
    }

    private void getTypeList() {
        // A fresh map keeps parameters from an earlier request out of this one; request code 0
        // routes the reply to the type branch of doLogic.
        textParamMap = new HashMap<>();
        doRequestNormal("AgendaContactModeListServlet", QhAddressBookTypeListBean.class, 0);
    }

    private void getMemList(boolean isShow) {
        // Only the first load, made right after the type list arrives, shows the loading dialog; a
        // popup selection passes false.
        if (isShow) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        textParamMap.put("strType", strCode);
        doRequestNormal("AgendaContactListServlet", QhAddressBookMemListBean.class, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.et_search) {
            // The null animations make the popup open and close without animation; the negative
            // offset and BOTTOM gravity place it just below the field.
            mQuickCustomPopup.showAnim(null).dismissAnim(null).anchorView(search_EditText)
                    .offset(-5, -10).dimEnabled(true).gravity(Gravity.BOTTOM).show();
        }
    }

    /**
     * Popup listing the type names; choosing a row changes the filter and reloads the members.
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            View popupView = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            listView = (ListView) popupView.findViewById(R.id.listview);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Margins are in pixels, 50 on each side, so the list is narrower than the screen.
            params.setMargins(50, 0, 50, 0);
            listView.setLayoutParams(params);
            return popupView;
        }

        @Override
        public void setUiBeforShow() {
            // The adapter is rebuilt each time the popup is shown, so it always reflects the
            // current strTypeList.
            listView.setAdapter(new QhAddressBookSearch_LVAdapter(activity, strTypeList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    search_EditText.setText(parent.getItemAtPosition(position).toString());
                    // Position maps directly to a bean because strTypeList was filled from
                    // qhAddressBookTypeBeans in the same order; tapping the third name, for
                    // example, uses the code of qhAddressBookTypeBeans.get(2).
                    strCode = qhAddressBookTypeBeans.get(position).getStrCode();
                    getMemList(false);
                    dismiss();
                }
            });
        }
    }

    /**
     * Routes a reply by request code: 0 holds the type list and 1 holds the members. Each branch
     * leaves any message in strError, and that message is shown once as a toast at the end when it
     * is not empty.
     */
    private void doLogic(int requestCode, Object object) {
        String strError = null;
        switch (requestCode) {
            case 0:
                try {
                    QhAddressBookTypeListBean qhAddressBookTypeListBean = (QhAddressBookTypeListBean) object;
                    // Only the exact string "true" counts as success; anything else takes the
                    // server's error text.
                    if (qhAddressBookTypeListBean.getStrRlt().equals("true")) {
                        qhAddressBookTypeBeans = qhAddressBookTypeListBean.getObjList();
                        // With a null or empty list the method returns before the toast check, so
                        // no members are requested and no message appears.
                        if (qhAddressBookTypeBeans == null || qhAddressBookTypeBeans.size() <= 0)
                            return;
                        search_EditText.setText(qhAddressBookTypeBeans.get(0).getStrName());
                        strCode = qhAddressBookTypeBeans.get(0).getStrCode();
                        // The names array mirrors the bean list one to one and feeds the popup
                        // adapter.
                        strTypeList = new String[qhAddressBookTypeBeans.size()];
                        for (int i = 0; i < qhAddressBookTypeBeans.size(); i++)
                            strTypeList[i] = qhAddressBookTypeBeans.get(i).getStrName();
                        getMemList(true);
                    } else {
                        strError = qhAddressBookTypeListBean.getStrError();
                    }
                } catch (Exception e) {
                    // A failed cast or a null field such as strRlt lands here and shows the
                    // generic data_error text.
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
            case 1:
                // Closes the dialog even when the load was started without showing one.
                prgDialog.closePrgDialog();
                QhAddressBookMemListBean qhAddressBookMemListBean = (QhAddressBookMemListBean) object;
                if (qhAddressBookMemListBean.getStrRlt().equals("true")) {
                    ArrayList<QhAddressBookMemListBean.QhAddressBookMemBean> qhAddressBookMemBeans = qhAddressBookMemListBean.getObjList();
                    if (qhAddressBookMemBeans != null && qhAddressBookMemBeans.size() > 0) {
                        // The first non-empty result creates the adapter; later results swap their
                        // list into the same adapter and refresh it.
                        if (adapter == null) {
                            adapter = new QhAddressBookMem_LVAdapter(activity, qhAddressBookMemBeans);
                            zrcListView.setAdapter(adapter);
                        } else {
                            adapter.setQhAddressBookMemBeans(qhAddressBookMemBeans);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty result stops the refresh and load-more indicators, clears the
                        // previous type's rows and shows the list's empty view with blank text.
                        zrcListView.setRefreshSuccess();
                        zrcListView.stopLoadMore();
                        if (adapter != null) {
                            adapter.setQhAddressBookMemBeans(null);
                            adapter.notifyDataSetChanged();
                        }
                        zrcListViewUtil.emptyDataListView(zrcListView, "");
                    }
                } else {
                    strError = qhAddressBookMemListBean.getStrError();
                }
                break;
        }
        if (GIStringUtil.isNotEmpty(strError)) {
            GIToastUtil.showMessage(activity, strError);
        }
    }


    /**
     * Asks whether to call a member, showing "name：mobile" with cancel and call buttons. Cancel
     * only dismisses. Call dismisses and, once CALL_PHONE is granted, dials the number at once
     * with ACTION_CALL. Denying or closing the permission prompt does nothing.
     */
    public void showMyDialog(String name, final String mobile) {
        // These instances stay in use if the reflective creation below throws.
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new BounceTopEnter();
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.content(name + "：" + mobile)
                .btnText("取消", "呼叫")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        // Hides the dialog's title so only the name and number are shown.
        dialog.isTitleShow(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();
                    }
                },
                new OnBtnClickL() {//right btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();

                        HiPermission.create(activity)
                                .checkSinglePermission(Manifest.permission.CALL_PHONE, new PermissionCallback() {
                                    @SuppressLint("MissingPermission")
                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        // The number is appended as given, so a mobile of "123"
                                        // becomes the URI tel:123.
                                        Uri uri = Uri.parse("tel:" + mobile);
                                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                        startActivity(intent);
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
