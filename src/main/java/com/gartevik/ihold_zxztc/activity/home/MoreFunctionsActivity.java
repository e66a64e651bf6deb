/*
 * Shows the user's home menu entries in a grid, ordered by a saved list of type codes, and opens
 * the matching screen when an entry is tapped. initDatas reads the saved "strTypes" string from
 * preferences and the LoginBean and menu list from the intent extras, and then initList reorders
 * the entries and sets the grid adapter. The grid's click listener switches on the entry's type
 * code, fills a Bundle with the role, session and sign values, and sends codes it does not list to
 * HomeActivity.MyGridListener.open. Leaving by the back button or the back key sets RESULT_OK.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.communication.ChatMeetingListActivity;
import com.gartevik.ihold_zxztc.activity.communication.CommunicationActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesListActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.PlenaryMeetingActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.SlscActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.ZXContactListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaMainActivity;
import com.gartevik.ihold_zxztc.adapter.MoreFunctions_GVAdapter;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreFunctionsActivity extends BaseActivity {
    @BindView(click = true, id = R.id.tv_change)
    public TextView change_TextView;
    @BindView(id = R.id.gv_home)
    private MyGridview myGridview;
    private MoreFunctions_GVAdapter adapter;
    private LoginBean.HomeMenuBean homeMenuBean;
    private ArrayList<LoginBean.HomeMenuBean> functionList;
    private ArrayList<LoginBean.HomeMenuBean> functionChangeList;    // 根据用户自己设置重新排列
    private String headTitle;
    private LoginBean loginBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_more_functions);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        String strTypes = GISharedPreUtil.getString(activity, "strTypes");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            loginBean = (LoginBean) bundle.getSerializable("loginBean");
            // Both loginBean and functionList stay null when no extras arrive; initList and the
            // click listener read them.
            functionList = (ArrayList<LoginBean.HomeMenuBean>) bundle.getSerializable("functionList");
        }
        initList(strTypes);
    }

    /**
     * Expects a bracketed list of codes separated by comma and space: "[02, 01]" becomes "02, 01",
     * which splits into "02" and "01", giving the matching entries in that order. Codes with no
     * matching entry are skipped, and entries not named are left out. A non-blank value needs
     * functionList to be set.
     */
    public void initList(String strTypes) {
        if (GIStringUtil.isNotBlank(strTypes)) {
            strTypes = strTypes.substring(1, strTypes.length() - 1);
            GILogUtil.log_i("___________________________________________" + strTypes);
            List list = Arrays.asList(strTypes.split(", "));
            functionChangeList = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                String strType = (String) list.get(j);
                for (int i = 0; i < functionList.size(); i++) {
                    if (strType.equals(functionList.get(i).getStrType())) {
                        functionChangeList.add(functionList.get(i));
                        break;
                    }
                }
            }
            functionList = functionChangeList;
        }
        // functionChangeList is non-null only when a saved order was applied; otherwise the grid
        // shows the menu list as it was received.
        if (functionChangeList != null) {
            adapter = new MoreFunctions_GVAdapter(activity, functionChangeList);
        } else {
            adapter = new MoreFunctions_GVAdapter(activity, functionList);
        }
        myGridview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_change) {
            // A tap while the label reads "编辑" turns on moving items in the grid and changes the
            // label to "保存".
            if (change_TextView.getText().toString().trim().equals("编辑")) {
                myGridview.setMove(true);
                change_TextView.setText("保存");
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event, both down and up, sets RESULT_OK before the default handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Replaces the back button's behaviour so that this exit also reports RESULT_OK before
        // finishing.
        back_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LoginBean.HomeMenuBean homeMenuBean = (LoginBean.HomeMenuBean) adapterView.getItemAtPosition(i);
                String strType = homeMenuBean.getStrType();
                // Reads from loginBean on every tap, so a tap needs the LoginBean from the extras.
                int intUserRole = loginBean.getIntUserRole();
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", homeMenuBean.getStrName());
                // Dispatches on the two-digit type code; the codes not listed here go to the home
                // grid's dispatcher. The sign values tell the shared target screens which list to show.
                switch (strType) {
                    case "01":
                        bundle.putInt("intUserRole", intUserRole);
                        bundle.putInt("intIsCBXT", loginBean.getIntIsCBXT());
                        bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                        showActivity(activity, ZxtaMainActivity.class, bundle);
                        break;
                    case "02":
                        bundle.putInt("sign", 6001);
                        bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                        showActivity(activity, SocialOpinnionsActivity.class, bundle);
                        break;
                    case "03":
                        bundle.putInt("intUserRole", intUserRole);
                        bundle.putInt("sign", 7001);
                        showActivity(activity, MeetingActivitiesListActivity.class, bundle);
                        break;
                    case "30":
                        // Overrides the entry's own name with a fixed title for the member search.
                        bundle.putString("headTitle", "委员查询");
                        bundle.putInt("intUserRole", intUserRole);
                        bundle.putInt("intIsCBXT", loginBean.getIntIsCBXT());
                        bundle.putBoolean("isMemSearch", true);
                        bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                        showActivity(activity, CommunicationActivity.class, bundle);
                        break;
                    case "33":
                        bundle.putInt("intUserRole", intUserRole);
                        showActivity(activity, HistoryDataManagementActivity.class, bundle);
                        break;
                    case "13":
                        bundle.putInt("intUserRole", intUserRole);
                        showActivity(activity, BrewListActivity.class, bundle);
                        break;
                    case "09":
                        bundle.putInt("intUserRole", intUserRole);
                        showActivity(activity, CluesListActivity.class, bundle);
                        break;
                    case "08":
                        bundle.putInt("intUserRole", intUserRole);
                        showActivity(activity, AssessmentActivity.class, bundle);
                        break;
                    case "11":
                        bundle.putInt("intUserRole", intUserRole);
                        showActivity(activity, HistoryDataActivity.class, bundle);
                        break;
                    case "05":
                        bundle.putInt("intUserRole", intUserRole);
                        bundle.putInt("sign", 8001);
                        bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
                        showActivity(activity, MeetingActivitiesListActivity.class, bundle);
                        break;
                    case "31":
                        showActivity(activity, PlenaryMeetingActivity.class, bundle);
                        break;
                    case "07":
                        bundle.putInt("sign", 9001);
                        showActivity(activity, TakePicturesListActivity.class, bundle);
                        break;
                    case "32":
                        // intContactRole is not declared in this class and comes from
                        // BaseActivity; role 3 opens the contact list, and any other value opens
                        // SlscActivity.
                        if (intContactRole == 3) {
                            showActivity(activity, ZXContactListActivity.class, bundle);
                        } else {
                            showActivity(activity, SlscActivity.class, bundle);
                        }
                        break;
                    case "14":
                        // Opened without the bundle, so no headTitle is passed for this entry.
                        showActivity(activity, ChatMeetingListActivity.class);
                        break;
                    default://其余功能（含 04 会议发言）与首页相同
                        HomeActivity.MyGridListener.open(MoreFunctionsActivity.this, loginBean, homeMenuBean);
                        break;
                }
            }
        });
    }
}
