/*
 * Shows a chat group's name, notice and member grid, and lets the user edit the group, dissolve it
 * or leave it. Every server call fills textParamMap and calls doRequestNormal with a request id.
 * The reply comes back through requestCallBack into doLogic, which switches on that id: 0 loads
 * the group, 1 dissolves or leaves, and 2 saves a new name or notice. The role code hasRight comes
 * from load 0. It gates editing, picks the button text and adds the add and remove tiles, so those
 * actions depend on a finished load. The add and remove screens are opened for a result, and a
 * RESULT_OK from either one triggers a reload.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.GroupMember_GVAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.GroupInfoBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.MyGridview;
import com.gartevik.ihold_zxztc.view.Office_InstructionDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群组信息
 */
public class GroupInfoActivity extends BaseActivity {
    @BindView(id = R.id.gv_group_member)
    private MyGridview groupMember_Gridview;
    @BindView(id = R.id.tv_group_name, click = true)
    private TextView groupName_TextView;
    @BindView(id = R.id.tv_group_msg, click = true)
    private TextView groupMsg_TextView;
    @BindView(id = R.id.btn_dissolution_group, click = true)
    private Button dissolution_group_Button;
    private Office_InstructionDialog instructDialog;
    private GroupMember_GVAdapter adapter;
    /**
     * strGroupId comes from the intent and is used for loading and for editing the name or notice.
     * groupName, groupMsg, groupId and hasRight are overwritten on every successful load.
     */
    private String strGroupId, groupName, groupMsg, groupId, hasRight, headTitle;
    private ArrayList<GroupInfoBean.GroupInfo> groupMembersInfo;
    /**
     * Once the edit dialog has been opened from the name row or the notice row, exactly one of
     * these is true. They decide which field changeGroupNameOrMsg sends and whether the length
     * limit applies.
     */
    private boolean groupNameClick = false, groupMsgClick = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes 0 and 1 match the add-member and remove-member screens started from
            // the grid. Reloading rebuilds the grid with the changed members.
            switch (requestCode) {
                case 0:
                case 1:
                    getGroupInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_group_info);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The group id arrives under the key "strUserId".
            strGroupId = bundle.getString("strUserId");
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
        }
        // Sends every successful reply to doLogic together with the id that was passed to
        // doRequestNormal.
        requestCallBack = new BaseActivity.RequestCallBack() {
            @Override
            public void onSuccess(int requestId, Object result) {
                doLogic(requestId, result);
            }
        };
        getGroupInfo();
        initMyDialog();
    }

    /**
     * One dialog serves both edits, and its OK button reads the flags at click time. Example: a
     * 12-character name shows a toast and keeps the dialog open, while a 12-character notice is
     * sent, because the limit applies only when groupNameClick is set.
     */
    private void initMyDialog() {
        instructDialog = new Office_InstructionDialog(activity);
        final EditText editText = instructDialog.getOpinion_EditText();
        instructDialog.setOnPositiveListener(new View.OnClickListener() {
            public void onClick(View view) {
                String groupName_msg = editText.getText().toString().trim();
                // 限制群名称数量
                if (groupNameClick && groupName_msg.length() > 10) {
                    showToast("群名称最多设置10个字，请调整后再创建");
                } else {
                    changeGroupNameOrMsg(groupName_msg);
                    instructDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends strType "4" with whichever of strGroupName or strGroupMsg the flags select, under
     * request id 2. The reply lands in doLogic case 2, which refreshes the chat cache and reloads
     * the group.
     */
    private void changeGroupNameOrMsg(String groupName_msg) {
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strType", "4");
        if (groupNameClick == true) {
            textParamMap.put("strGroupName", groupName_msg);
        }
        if (groupMsgClick == true) {
            textParamMap.put("strGroupMsg", groupName_msg);
        }
        textParamMap.put("strGroupId", strGroupId);
        doRequestNormal("GroupOptionServlet", GroupInfoBean.class, 2);
    }

    /**
     * The hardware back key returns RESULT_OK with "isTrue" and, as the back button does, the
     * latest group name as "headTitle", so the caller can tell this screen was left.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isTrue", true);
            bundle.putString("headTitle", groupName);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Returns the current groupName as "headTitle" so the caller can show a renamed group's
        // new title.
        back_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("headTitle", groupName);// 修改群组名称
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        groupMember_Gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupInfoBean.GroupInfo groupInfoForGv = (GroupInfoBean.GroupInfo) parent.getItemAtPosition(position);
                // Items with user id "-1" and "-2" are the tiles that doLogic appends for the
                // owner. Tapping them opens the add screen with request code 0 or the remove
                // screen with request code 1, so onActivityResult reloads the group afterwards.
                // Any other item opens a private chat with that member.
                if (groupInfoForGv.getStrUserId().equals("-1")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAddMember", true);
                    bundle.putBoolean("isChoose", true);
                    bundle.putString("strGroupName", groupName);
                    bundle.putString("strGroupId", groupId);
                    showActivity(activity, CommunicationActivity.class, bundle, 0);
                } else if (groupInfoForGv.getStrUserId().equals("-2")) {
                    Bundle bundle = new Bundle();
                    // Passes the whole list, including the appended tiles. The remove screen keeps
                    // only entries whose user name is not blank.
                    bundle.putSerializable("objList", groupMembersInfo);
                    bundle.putString("headTitle", "移除成员");
                    bundle.putString("strGroupName", groupName);
                    bundle.putString("strGroupId", groupId);
                    showActivity(activity, RemoveGroupMemberActivity.class, bundle, 1);
                } else { // 点击群成员头像进入聊天界面（点对点）
                    RongIM.getInstance().startPrivateChat(activity, groupInfoForGv.getStrUserId(), groupInfoForGv.getStrUserName());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_dissolution_group:
                showConfirmDialog();// 解散或退出群组
                break;
            case R.id.tv_group_name:// 修改群组名称
                // Only hasRight "0" opens the editor. For any other value, including null before
                // the first load finishes, the tap does nothing.
                if ("0".equals(hasRight)) {
                    instructDialog.setIdea(groupName);
                    groupNameClick = true;
                    groupMsgClick = false;
                    instructDialog.setSignInType(6);
                    instructDialog.show();
                }
                break;
            case R.id.tv_group_msg:// 修改群公告
                if ("0".equals(hasRight)) {
                    groupMsgClick = true;
                    groupNameClick = false;
                    instructDialog.setIdea(groupMsg);
                    instructDialog.setSignInType(7);
                    instructDialog.show();
                }
                break;
        }
    }

    private void showConfirmDialog() {
        String message = "";
        // The owner ("0") is asked to confirm dissolving the group, and any other role is asked to
        // confirm leaving it.
        if (Integer.parseInt(hasRight) == 0) {
            message = "确定要解散群组吗？";
        } else {
            message = "确定要退出群组吗？";
        }
        BaseAnimatorSet mBasIn = new BounceTopEnter();
        BaseAnimatorSet mBasOut = new BounceTopEnter();
        // Both animations start as BounceTopEnter. If the reflective creation fails, those
        // defaults stay in place.
        try {
            mBasIn = BounceEnter.class.newInstance();
            mBasOut = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.title("提示").content(message).btnText("取消", "确认").showAnim(mBasIn).dismissAnim(mBasOut).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                dissolutionGroup();
            }
        });
    }

    /**
     * Owners send strType "3" to dissolve the group. Others send strType "2" with their own name
     * and id from shared preferences, which is the same type the remove screen uses for a chosen
     * member. This uses groupId from the last load, not strGroupId from the intent, and the reply
     * is handled by case 1.
     */
    private void dissolutionGroup() {
        textParamMap = new HashMap<>();
        if (hasRight.equals("0")) {// 群主才能解散群
            textParamMap.put("strType", "3");// 解散
        } else {
            textParamMap.put("strType", "2");// 退出
            textParamMap.put("strUserName", GISharedPreUtil.getString(activity, "strName"));
            textParamMap.put("strUserId", GISharedPreUtil.getString(activity, "strUserId"));
        }
        textParamMap.put("strGroupName", groupName);
        textParamMap.put("strGroupId", groupId);
        doRequestNormal("GroupOptionServlet", GroupInfoBean.class, 1);
    }

    private void getGroupInfo() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strGroupId", strGroupId);
        doRequestNormal("GroupInfoServlet", GroupInfoBean.class, 0);
    }

    /**
     * Closes the progress dialog first. Each case then leaves an error or server message in
     * strMsg, which is shown as a toast at the end only if it is not empty.
     */
    private void doLogic(int requestId, Object result) {
        prgDialog.closePrgDialog();
        String strMsg = null;
        switch (requestId) {
            case 0:
                try {
                    GroupInfoBean data = (GroupInfoBean) result;
                    if (data.getStrRlt().equals("true")) {
                        setHeadTitle(data.getStrGroupName());// 默认修改群名称为标题
                        hasRight = data.getStrAdmin();// "0"为群主，"1"为群成员
                        // "0" shows the dissolve button and "1" shows the leave button. Any other
                        // value hides the button.
                        if (hasRight.equals("0")) {
                            dissolution_group_Button.setVisibility(View.VISIBLE);
                            dissolution_group_Button.setText("解散群组");
                        } else if (hasRight.equals("1")) {
                            dissolution_group_Button.setVisibility(View.VISIBLE);
                            dissolution_group_Button.setText("退出群组");
                        } else {
                            dissolution_group_Button.setVisibility(View.GONE);
                        }

                        groupName = data.getStrGroupName();
                        groupMsg = data.getStrGroupMsg();
                        groupId = data.getStrGroupId();
                        groupMembersInfo = data.getObjList();// 获取群组信息
                        groupName_TextView.setText(groupName);
                        if (GIStringUtil.isNotBlank(groupMsg) == true) {
                            groupMsg_TextView.setText(groupMsg);
                        } else {
                            groupMsg_TextView.setText("暂无群公告");// 群公告
                        }

                        // The two placeholder entries go after the real members, so the add and
                        // remove tiles appear at the end of the grid.
                        if (hasRight.equals("0")) {// 群主才有该权限
                            groupMembersInfo.add(groupMembersInfo.size(), new GroupInfoBean.GroupInfo("", "", "-1"));// 添加加号按钮
                            groupMembersInfo.add(groupMembersInfo.size(), new GroupInfoBean.GroupInfo("", "", "-2"));// 添加减号按钮
                        }
                        // The first load creates and attaches the adapter, and later loads only
                        // swap its list.
                        if (adapter == null) {
                            adapter = new GroupMember_GVAdapter(activity, groupMembersInfo);
                            groupMember_Gridview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setObjList(groupMembersInfo);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        strMsg = data.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strMsg = getString(R.string.data_error);
                }
                break;
            case 1:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal data = (BaseGlobal) result;
                    // On success the server's message is still shown as a toast. The caller gets
                    // RESULT_OK, a broadcast with action "com.gartevik.ihold_zxztc" is sent, and
                    // the screen closes.
                    if (data.getStrRlt().equals("true")) {
                        strMsg = data.getStrError();
                        setResult(RESULT_OK);
                        sendBroadcast(new Intent("com.gartevik.ihold_zxztc"));
                        finish();
                    } else {
                        strMsg = data.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strMsg = getString(R.string.data_error);
                }
                break;
            case 2:
                prgDialog.closePrgDialog();
                try {
                    GroupInfoBean data = (GroupInfoBean) result;
                    if (data.getStrRlt().equals("true")) {
                        strMsg = data.getStrError();
                        // Updates RongIM's cached group with the returned id, name and formatted
                        // portrait URL, so chat screens show the new name. It then reloads, and
                        // getGroupInfo shows the load dialog again.
                        RongIM.getInstance().refreshGroupInfoCache(new Group(data.getStrGroupId(), data.getStrGroupName(),
                                Uri.parse(Utils.formatFileUrl(this, data.getStrPathUrl()))));
                        getGroupInfo();
                    } else {
                        strMsg = data.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strMsg = getString(R.string.data_error);
                }
                break;
        }
        if (GIStringUtil.isNotEmpty(strMsg)) {
            GIToastUtil.showMessage(activity, strMsg);
        }
    }
}
