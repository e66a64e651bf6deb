/*
 * Shows the chat screen: an instant-messaging conversation list fragment, a header button that
 * opens an add-group popup, a search box, and, where allowed, an entrance to video meetings.
 * During onCreate the activity registers itself as the user and group info provider and starts a
 * POST request for contacts. When the reply arrives, the request fills memList and groupList and
 * pushes entries into the IM cache. getUserInfo and getGroupInfo later answer IM lookups from
 * those two lists. A second request, made only when the video flag allows it, fills the meeting
 * preview row with the first meeting's name and start time.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.VideoMtListBean;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;
import com.gartevik.ihold_zxztc.util.ToastUtil;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.widget.ClearEditText;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as click handler for its own views and as the IM user and group info provider, so lookups
 * it answers depend on data loaded by getListData.
 */
public class ConversationListActivity extends FragmentActivity implements View.OnClickListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider {
    private ClearEditText search_EditText;
    private RequestQueue mQueue;
    private PopupWindow optionWindow;
    private PopupWindow rangWindow;
    private Button goto_Button;
    private TextView name_TextView;
    private LinearLayout meet_LinearLayout, entrance_LinearLayout;
    protected Typeface iconFont;
    private TextView source_TextView, date_TextView;
    private ImageView circle_ImageView;
    /**
     * Session id read from shared preferences in onCreate; the network methods read it again
     * themselves rather than using this field.
     */
    private String strSid;
    /**
     * Contacts from every list entry not named as group chat; filled asynchronously by getListData
     * and searched by getUserInfo.
     */
    private ArrayList<ZxtaJointMemListBean.MemUnitBean> memList = new ArrayList<>();
    /**
     * Group entries from the list entry named as group chat; each entry's user id holds the group
     * id matched in getGroupInfo.
     */
    private ArrayList<ZxtaJointMemListBean.MemUnitBean> groupList = new ArrayList<>();
    /**
     * Shared cancel handler: if optionWindow is showing it is closed, otherwise rangWindow is
     * closed if showing, so at most one window closes per click.
     */
    View.OnClickListener cancelBtn_clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (optionWindow != null && optionWindow.isShowing()) {
                optionWindow.dismiss();
            } else if (rangWindow != null && rangWindow.isShowing()) {
                rangWindow.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment transaction is only scheduled by commit(), so the container
        // R.id.rong_content is resolved after setContentView below has inflated the layout.
        setConversationView();//加载融云的会话列表信息
        // The true flag asks the IM kit to cache what getUserInfo and getGroupInfo return; until
        // getListData's reply arrives, both lists are empty and lookups return null.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        getListData();
        strSid = GISharedPreUtil.getString(this, "strSid");
        iconFont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        // requestWindowFeature has to come before setContentView, so this call cannot move below
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_list);
        entrance_LinearLayout = (LinearLayout) findViewById(R.id.ll_entrance);
        name_TextView = (TextView) findViewById(R.id.tv_head_title);
        name_TextView.setText("沟通");
        goto_Button = (Button) findViewById(R.id.btn_goto);
        goto_Button.setTextSize(20);
        goto_Button.setVisibility(View.VISIBLE);
        // The HTML string renders one glyph in a light colour, and setTypeface with iconFont turns
        // it into an icon instead of text.
        goto_Button.setText(Utils.showHtmlInfo("<font color=#f0f0f0>&#xe607;</font>"));
        goto_Button.setTypeface(iconFont);
        goto_Button.setOnClickListener(this);
        search_EditText = (ClearEditText) findViewById(R.id.et_search);
        search_EditText.setOnClickListener(this);
        meet_LinearLayout = (LinearLayout) findViewById(R.id.ll_meet);
        meet_LinearLayout.setOnClickListener(this);
        source_TextView = (TextView) findViewById(R.id.tv_source);
        date_TextView = (TextView) findViewById(R.id.tv_pubdate);
        circle_ImageView = (ImageView) findViewById(R.id.iv_circle);
        // A stored value of "0" shows the meeting entrance and fetches the meeting preview; any
        // other value hides the entrance and makes no request.
        if (GISharedPreUtil.getString(this, "strUseVideo").equals("0")) {//判断有无视频会议权限
            entrance_LinearLayout.setVisibility(View.VISIBLE);
            getMtList();
        } else {
            entrance_LinearLayout.setVisibility(View.GONE);
        }
    }


    /*获取视频会议列表*/
    private void getMtList() {
        // A fresh local queue is created here and not stored, so onDestroy's mQueue.stop() affects
        // only the contact-list queue from getListData.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        int intRole = GISharedPreUtil.getInt(ConversationListActivity.this, "intUserRole");
        String strSid = GISharedPreUtil.getString(ConversationListActivity.this, "strSid");
        // Session id and role travel as query parameters even though the request is a POST;
        // strType=0 is sent unchanged on every call.
        String strUrl = Utils.getFileDomain(this) + "ios/VideoMeetAttendListServlet?websvrpwd=YOUR_WEBSVR_PASSWORD&" + "strSid=" + strSid + "&intUserRole=" + intRole + "&strType=0";
        GILogUtil.log_e("请求的视频会议列表地址" + Utils.getFileDomain(this) + "ios/VideoMeetAttendListServlet");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            public void onResponse(String response) {
                GILogUtil.log_e("视频会议返回的数据+++++++++++++" + response);
                try {
                    Gson gson = new Gson();
                    VideoMtListBean videoMtList = gson.fromJson(response, VideoMtListBean.class);
                    // Only a strRlt of exactly "true" updates the preview; any other value shows
                    // the data error toast and leaves the views as they were.
                    if (videoMtList.getStrRlt().equals("true")) {
                        ArrayList<VideoMtListBean.VideoMt> mtList = videoMtList.getObjList();
                        // With at least one meeting, only the first list element fills the row; an
                        // empty or null list hides the dot, name and date together.
                        if (mtList != null && mtList.size() > 0) {
                            source_TextView.setVisibility(View.VISIBLE);
                            date_TextView.setVisibility(View.VISIBLE);
                            circle_ImageView.setVisibility(View.VISIBLE);
                            source_TextView.setText(mtList.get(0).getStrVideoMeetName());
                            date_TextView.setText(mtList.get(0).getStrVideoMeetStartTime());
                        } else {
                            circle_ImageView.setVisibility(View.GONE);
                            source_TextView.setVisibility(View.GONE);
                            date_TextView.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showMessage(ConversationListActivity.this, getString(R.string.data_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, leaving the preview row unchanged.
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(stringRequest);
        mQueue.start();
    }

    /**
     * 获取用户列表
     */
    private void getListData() {
        // Stored in the field so that onDestroy can stop this queue.
        mQueue = Volley.newRequestQueue(this);
        String strUrl = Utils.getFileDomain(this) + "ios/MotionJointMemServlet?websvrpwd=YOUR_WEBSVR_PASSWORD&" + "strType=1&strSid=" + GISharedPreUtil.getString(this, "strSid");
        GILogUtil.log_e("请求的信息地址" + Utils.getFileDomain(this) + "ios/MotionJointMemServlet");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            public void onResponse(String response) {
                GILogUtil.log_e("返回的数据+++++++++++++" + response);
                Gson gson = new Gson();
                ZxtaJointMemListBean zxtaJointMemListBean;
                try {
                    // A malformed reply stops processing here, so both lists stay empty and IM
                    // lookups return null.
                    zxtaJointMemListBean = gson.fromJson(response, ZxtaJointMemListBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }
                if (zxtaJointMemListBean == null) {
                    return;
                }
                // For example, "1" refreshes only group cache entries, "0" only user entries, and
                // "2" both; any other value refreshes nothing, but both lists are still filled.
                String strNewUser = zxtaJointMemListBean.getStrNewUser();//0:重新获取联系人信息，1：重新获取组织信息， 2：重新获取联系人和组织信息
                ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> zxtaJionitMemList = zxtaJointMemListBean.getObjList();
                if (zxtaJionitMemList != null && zxtaJionitMemList.size() > 0) {
                    for (int i = 0; i < zxtaJionitMemList.size(); i++) {
                        // Entries are split by their display name: the one named as group chat
                        // supplies groups, every other entry supplies contacts.
                        if (zxtaJionitMemList.get(i).getStrName().equals("群聊")) {
                            ArrayList<ZxtaJointMemListBean.MemUnitBean> memList2 = zxtaJionitMemList.get(i).getMem_list();
                            for (int j = 0; j < memList2.size(); j++) {
                                ZxtaJointMemListBean.MemUnitBean mem = memList2.get(j);
                                //拿群组ID来是现实群组名称
                                if (strNewUser.equals("1") || strNewUser.equals("2")) {
                                    RongIM.getInstance().refreshGroupInfoCache(new Group(mem.getStrUserId(), mem.getStrName(), Uri.parse(Utils.formatFileUrl(ConversationListActivity.this, mem.getStrPathUrl()))));
                                }
                                // Entries are appended on every reply with no duplicate check;
                                // getGroupInfo returns the first match.
                                groupList.add(mem);
                            }
                        } else {
                            ArrayList<ZxtaJointMemListBean.MemUnitBean> memberlist = zxtaJionitMemList.get(i).getMem_list();
                            for (int j = 0; j < memberlist.size(); j++) {
                                ZxtaJointMemListBean.MemUnitBean mem = memberlist.get(j);
                                // The avatar path goes through Utils.formatFileUrl before
                                // Uri.parse, the same conversion used in getUserInfo, so cached
                                // and looked-up avatars match.
                                if (strNewUser.equals("0") || strNewUser.equals("2")) {
                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(mem.getStrUserId(), mem.getStrName(), Uri.parse(Utils.formatFileUrl(ConversationListActivity.this, mem.getStrPathUrl()))));
                                }
                                memList.add(mem);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only logs the failure; the lists stay as they were.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        mQueue.add(stringRequest);
        mQueue.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the contact-list queue so pending replies are not delivered after the activity is
        // gone.
        mQueue.stop();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // The search box opens the contact screen in browse mode (isWYContact true); the add-group
        // path in the popup passes false along with isChoose and isCreateGroup.
        switch (v.getId()) {
            case R.id.et_search://搜索框
                bundle = new Bundle();
                bundle.putBoolean("isWYContact", true);
                intent = new Intent(this, CommunicationActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_goto://增加联系人或者增加群组
                initRecInOptionPopWindow();
                break;
            case R.id.ll_meet: //视频会议入口
                startActivity(new Intent(this, ChatMeetingListActivity.class));
                break;
        }
    }

    private void initRecInOptionPopWindow() {
        // The popup is built once and reused; later clicks only dim the background and show it
        // again below the header button.
        if (optionWindow == null) {
            View popwindow = getLayoutInflater().inflate(R.layout.view_popwindow_talk_list, null);
            Button cancelBtn = (Button) popwindow.findViewById(R.id.btn_cancel);
            Button add_Button = (Button) popwindow.findViewById(R.id.btn_create_group);
            add_Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(ConversationListActivity.this, CommunicationActivity.class);
                    bundle.putBoolean("isChoose", true);
                    bundle.putBoolean("isCreateGroup", true);
                    bundle.putString("headTitle", "创建群组");
                    bundle.putBoolean("isWYContact", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The popup is dismissed after starting the next screen, and the dismiss
                    // listener then restores the window alpha.
                    optionWindow.dismiss();
                }
            });
            Button option_Button = (Button) popwindow.findViewById(R.id.btn_create_mt);
            option_Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The meeting button in the popup only closes the popup.
                    optionWindow.dismiss();
                }
            });
            cancelBtn.setOnClickListener(cancelBtn_clickListener);
            // Focusable, a transparent background and outside touch together let a tap outside or
            // the back key dismiss the popup.
            optionWindow = new PopupWindow(popwindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionWindow.setFocusable(true);
            optionWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            optionWindow.setOutsideTouchable(true);
            optionWindow.setOnDismissListener(new popWindowDismissListener());
            optionWindow.setAnimationStyle(R.style.AnimationPreview);
        }
        // Dims the activity to half opacity while the popup is open; popWindowDismissListener
        // brings it back to 1 on every dismissal path.
        backgroundAlpha(0.5f);
        optionWindow.showAsDropDown(goto_Button);
    }

    /**
     * Sets the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity however the popup closes: outside tap, cancel button, or either action
     * button.
     */
    class popWindowDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }


    @Override
    public UserInfo getUserInfo(String userId) {
        Iterator iterator = memList.iterator();
        while (iterator.hasNext()) {
            ZxtaJointMemListBean.MemUnitBean mem = (ZxtaJointMemListBean.MemUnitBean) iterator.next();
            if (mem.getStrUserId().equals(userId)) {
                return new UserInfo(mem.getStrUserId(), mem.getStrName(), Uri.parse(Utils.formatFileUrl(ConversationListActivity.this, mem.getStrPathUrl())));
            }
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(mem.getStrUserId(), mem.getStrName(), Uri.parse(Utils.formatFileUrl(ConversationListActivity.this, mem.getStrPathUrl()))));
        }
        // Returned when no entry matches, including before the contact list has loaded.
        return null;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        Iterator g_iterator = groupList.iterator();
        while (g_iterator.hasNext()) {
            ZxtaJointMemListBean.MemUnitBean g_mem = (ZxtaJointMemListBean.MemUnitBean) g_iterator.next();
            if (g_mem.getStrUserId().equals(groupId)) {
                return new Group(g_mem.getStrUserId(), g_mem.getStrName(), Uri.parse(Utils.formatFileUrl(ConversationListActivity.this, g_mem.getStrPathUrl())));
            }
        }
        return null;
    }

    private void setConversationView() {
        ConversationListFragment conversationListFragment = new ConversationListFragment();
        // Builds the conversation list URI from the package name. Private and group conversations
        // are listed one per chat, while system conversations are merged into a single aggregated
        // entry.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话是否聚合显示
                .build();
        conversationListFragment.setUri(uri);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses add rather than replace, so each onCreate places one new fragment instance into the
        // container.
        transaction.add(R.id.rong_content, conversationListFragment);
        transaction.commit();
    }

}
