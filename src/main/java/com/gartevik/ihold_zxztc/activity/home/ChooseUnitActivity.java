/*
 * Lets the user pick units from a server list and returns the picks as a comma-terminated id
 * string. The extras decide which list is requested and whether one or several units can be
 * picked. They also give the ids that start checked and, for joint handling, the ids the other
 * side already took, which are hidden. doLogic filters and pre-checks the returned units, and the
 * confirm button reads the current choice back from ChooseUnit_LVAdapter.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.ChooseUnit_LVAdapter;
import com.gartevik.ihold_zxztc.bean.UpUnitListBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择承办单位/承办系统/区县政府
 * 传入：isSystem（承办系统）、isQXZF（区县政府）、isCBDW（承办单位）、isSingle（单选）、
 * strChooseUnitId（已选，"id,id,"）、isHB 与 strHasChoose（会办时另一方已选的单位，不再列出）；
 * 返回：strChooseUnitId（"id,id,"）
 */
public class ChooseUnitActivity extends BaseActivity {
    @BindView(id = R.id.listview)
    private ListView listView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;

    /**
     * This stays null until a successful list response, which is why the confirm handler checks
     * it.
     */
    private ChooseUnit_LVAdapter adapter;
    private boolean isSingle;//是否单选
    private boolean isSystem;//承办系统
    private boolean isQXZF;//区县政府
    private boolean isHB;//会办
    private String strChooseUnitId = "";//已选的单位
    private String strHasChoose = "";//另一方已选的单位

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_choose_unit);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        goto_Button.setVisibility(View.VISIBLE);
        goto_Button.setText("确定");
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object resultObj) {
                doLogic(requestCode, resultObj);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setHeadTitle(bundle.getString("headTitle"));
            isSingle = bundle.getBoolean("isSingle", false);
            isSystem = bundle.getBoolean("isSystem", false);
            isQXZF = bundle.getBoolean("isQXZF", false);
            isHB = bundle.getBoolean("isHB", false);
            strChooseUnitId = GIStringUtil.nullToEmpty(bundle.getString("strChooseUnitId"));
            strHasChoose = GIStringUtil.nullToEmpty(bundle.getString("strHasChoose"));
        }
        getUnitList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_goto) {//确定
            Intent intent = new Intent();
            // Confirming before the list has loaded, or after loading failed, returns an empty
            // string rather than the previous selection.
            intent.putExtra("strChooseUnitId", adapter == null ? "" : adapter.getStrChooseUnitId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 获取单位列表，strType：1承办系统，2承办单位，3区县政府
     */
    private void getUnitList() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        // isSystem wins over isQXZF, and with neither set the unit list, type 2, is requested.
        if (isSystem) {
            textParamMap.put("strType", "1");
        } else if (isQXZF) {
            textParamMap.put("strType", "3");
        } else {
            textParamMap.put("strType", "2");
        }
        doRequestNormal("UpUnitServlet", UpUnitListBean.class, 0);
    }

    private void doLogic(int requestCode, Object resultObj) {
        String msg = null;
        prgDialog.closePrgDialog();
        try {
            UpUnitListBean bean = (UpUnitListBean) resultObj;
            if ("true".equals(bean.getStrRlt())) {
                ArrayList<UpUnitListBean.UpUnitBean> units = new ArrayList<>();
                // The starting selection is rebuilt only from ids in the returned list: with
                // strChooseUnitId "3,7," and units 3 and 5, it becomes "3,", so id 7 is dropped.
                String strChoose = "";
                if (bean.getObjList() != null) {
                    for (UpUnitListBean.UpUnitBean unit : bean.getObjList()) {
                        //会办时，另一方已选的单位不再列出
                        if (isHB && hasId(strHasChoose, unit.getStrId())) {
                            // The exclusion runs before pre-checking, so an id in both strings is
                            // hidden rather than checked.
                            continue;
                        }
                        //勾选已选的单位
                        if (hasId(strChooseUnitId, unit.getStrId())) {
                            unit.setChecked(true);
                            strChoose = strChoose + unit.getStrId() + ",";
                        }
                        units.add(unit);
                    }
                }
                adapter = new ChooseUnit_LVAdapter(activity, units, isSingle);
                // The adapter gets the rebuilt string, not the passed-in one, so its selection
                // matches the checked rows.
                adapter.setStrChooseUnitId(strChoose);
                listView.setAdapter(adapter);
                // The empty hint also shows when every unit was filtered out for joint handling.
                empty_TextView.setVisibility(units.size() > 0 ? View.GONE : View.VISIBLE);
            } else {
                msg = bean.getStrError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = getString(R.string.data_error);
        }
        if (msg != null) {
            showToast(msg);
        }
    }

    /**
     * strIds（逗号分隔）中是否有 strId
     */
    private boolean hasId(String strIds, String strId) {
        // Padding both sides with commas makes the match whole-id only. For example, strIds
        // "12,3," becomes ",12,3,,", which contains ",3," but not ",2,", so id 2 does not match
        // inside 12. The trailing comma only adds a harmless extra comma.
        return ("," + strIds + ",").contains("," + strId + ",");
    }
}
