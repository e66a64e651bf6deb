/*
 * Lets the user pick information categories from a two-level expandable list and returns the
 * choice to the calling screen. initDatas reads the title, the preselected names and ids, and the
 * single-select flag from the extras, then requests InfoTypeListServlet. doLogic shows the list or
 * the empty view and passes the groups to doCheck, which builds the adapter once and marks
 * children whose names appear in the preselected text. The confirm button reads the adapter's
 * current selection and, when it is not blank, finishes with RESULT_OK and both values in the
 * result extras.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.SocialType_ExLVAdapter;
import com.gartevik.ihold_zxztc.bean.SocialTypeListBean;

import java.util.HashMap;
import java.util.List;

/**
 * ClassName:SocialTypeListActivity
 * Description:选择信息分类ListActivity
 */
public class SocialTypeListActivity extends BaseActivity {
    @BindView(id = R.id.exListview)
    private ExpandableListView exListView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;

    private boolean isSingle;//是否是单选模式
    /**
     * Default to empty strings so the blank checks in doCheck and onClick hold when no extras are
     * passed.
     */
    private String strChooseValueId = "", strChooseValue = "";//选择的分类ID及名称

    private SocialType_ExLVAdapter adapter;
    private List<SocialTypeListBean.SocialTypeBean> upUnitBeans;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_global_exlistview);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int url, Object result) {
                doLogic(url, result);
            }
        };
        goto_Button.setText("确定");
        goto_Button.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setHeadTitle("选择" + bundle.getString("headTitle"));
            // Falls back to an empty string when the caller passes no preselection.
            strChooseValue = bundle.getString("strChooseValue", "");
            strChooseValueId = bundle.getString("strChooseValueId", "");
            isSingle = bundle.getBoolean("isSingle");
        }
        getListData(true);//获取数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto:
                if (adapter != null) {
                    // The adapter's current selection replaces the values that came in with the
                    // extras.
                    strChooseValue = adapter.getStrChooseValue();
                    strChooseValueId = adapter.getStrChooseValueId();
                    GILogUtil.log_e("=============" + adapter.getStrChooseValue());
                    if (GIStringUtil.isBlank(strChooseValue)) {
                        // When nothing is selected, the toast is built from the header title and
                        // the activity stays open.
                        showToast("请" + head_title_TextView.getText().toString() + "！");
                    } else {
                        //有选择的数据，返回结果
                        Bundle bundle = new Bundle();
                        bundle.putString("strChooseValueId", strChooseValueId);
                        bundle.putString("strChooseValue", strChooseValue);
                        Intent mIntent = new Intent();
                        mIntent.putExtras(bundle);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                }
                break;
        }
        // BaseActivity.onClick runs for every click, including after finish() on the confirm path.
        super.onClick(v);
    }

    /**
     * description:获取选择列表数据
     */
    private void getListData(boolean isRef) {
        if (isRef) prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        // No request parameters are sent; id 0 routes the response to the url == 0 branch of
        // doLogic.
        doRequestNormal("InfoTypeListServlet", SocialTypeListBean.class, 0);
    }

    private void doLogic(int url, Object result) {
        String errorMsg = null;
        if (url == 0) {//加载信息分类数据
            prgDialog.closePrgDialog();
            try {
                SocialTypeListBean bean = (SocialTypeListBean) result;
                // A strRlt other than "true" shows the server's strError, and any exception while
                // reading the bean shows data_error.
                if (bean.getStrRlt().equals("true")) {
                    upUnitBeans = bean.getObjList();
                    if (upUnitBeans != null && upUnitBeans.size() > 0) {
                        exListView.setVisibility(View.VISIBLE);
                        empty_TextView.setVisibility(View.GONE);
                        doCheck(upUnitBeans);
                    } else {
                        exListView.setVisibility(View.GONE);
                        empty_TextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorMsg = bean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.data_error);
            }
        }
        if (errorMsg != null) showToast(errorMsg);
    }

    private void doCheck(List<SocialTypeListBean.SocialTypeBean> datalist) {
        // The adapter is built only on the first call, with the preselected values; later calls
        // only replace its data.
        if (adapter == null) {
            adapter = new SocialType_ExLVAdapter(activity, datalist, isSingle);
            adapter.setStrChooseValue(strChooseValue);
            adapter.setStrChooseValueId(strChooseValueId);
            exListView.setAdapter(adapter);
        }
        if (GIStringUtil.isBlank(strChooseValue)) {
            adapter.setZxtaJointMemBeans(datalist);
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < datalist.size(); i++) {
                if (datalist.get(i).getChildType_list() != null)
                    for (int j = 0; j < datalist.get(i).getChildType_list().size(); j++) {
                        SocialTypeListBean.TypeBean bean = datalist.get(i).getChildType_list().get(j);
                        // Matching is by substring: a preselected text such as "A,B" marks the
                        // child named "A".
                        if (strChooseValue.contains(bean.getStrTypeName())) {
                            bean.setChecked(true);
                            // Groups with a matched child are expanded so the preselected item is
                            // visible.
                            exListView.expandGroup(i);
                            datalist.get(i).getChildType_list().set(j, bean);
                        }
                    }
            }
            adapter.setZxtaJointMemBeans(datalist);
            adapter.notifyDataSetChanged();
        }
        // A list with a single group always has that group expanded, whether or not anything
        // matched.
        if (datalist.size() == 1) {
            exListView.expandGroup(0);
        }
    }
}
