/*
 * Runs one-time setup of the speech, map, image-loading and messaging SDKs on the IntentService
 * worker thread, and answers the messaging SDK's user and group lookups from two in-memory lists.
 * start stores the application object and sends the init action, and onHandleIntent runs initData
 * only for that action. The lists start empty and are filled only by getListData, which the
 * message listener calls whenever a group notification arrives. getUserInfo and getGroupInfo then
 * search them by id and return null until a reload has succeeded.
 */
package com.gartevik.ihold_zxztc.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.gartevik.ihold_zxztc.MyApplication;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;

import java.io.File;
import java.util.ArrayList;

public class MyIntentService extends IntentService implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider {
    /**
     * Action string that both start and onHandleIntent compare against; intents with any other
     * action, or none, are ignored.
     */
    private static final String action = "MYINTENTSERVICE INITDATA";
    /**
     * Entries of every category except the group-chat one; searched by getUserInfo.
     */
    private ArrayList<ZxtaJointMemListBean.MemUnitBean> memList = new ArrayList<>();
    /**
     * Entries of the group-chat category; searched by getGroupInfo.
     */
    private ArrayList<ZxtaJointMemListBean.MemUnitBean> groupList = new ArrayList<>();
    private RequestQueue requestQueue;
    /**
     * Set by start; because it is static, it holds the last application object passed in.
     */
    private static MyApplication myApplication;

    public MyIntentService() {
        super(null);
    }

    public MyIntentService(String name) {
        super(name);
    }

    public static void start(Context context) {
        // The cast requires the caller to pass the MyApplication instance; any other Context, such
        // as an Activity, throws ClassCastException here.
        myApplication = (MyApplication) context;
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (GIStringUtil.isNotEmpty(action)) {
                if (action.equals(MyIntentService.action)) {
                    initData();
                }
            }
        }
    }

    //初始化数据
    private void initData() {
        GILogUtil.log_i("zzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        SDKInitializer.initialize(getApplicationContext());
        initImageLoader(getApplicationContext());
        // The listener is registered before the providers, and the group notifications it receives
        // are what fill the lists the providers read.
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        //设置用户信息提供者。
        RongIM.setUserInfoProvider(this, true);
        //设置群组信息的提供者。
        RongIM.setGroupInfoProvider(this, true);
    }

    private void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // Three loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3), below normal priority. LIFO
        // order serves the newest request first, so images just scrolled into view load before
        // older queued ones. The disk cache has no size limit and names its files by the MD5 of
        // the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPoolSize(3)//线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 当同一个Uri获取不同大小的图片，缓存到本地的图片名称是一样的
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .build();
        ImageLoader.getInstance().init(config);
        L.disableLogging();
    }

    /**
     * 获取群组信息 ，如果需要群组信息功能，需要继承
     * RongIM后调用setGroupInfoProvider方法
     * 打开“群组信息提供功能”开关
     *
     * @param groupId 群组id
     * @return
     */
    @Override
    public io.rong.imlib.model.Group getGroupInfo(String groupId) {
        // Linear search by id over groupList; the avatar URL is formatted through
        // Utils.formatFileUrl before parsing. Returns null when no entry matches, including before
        // the first reload.
        for (ZxtaJointMemListBean.MemUnitBean item : groupList) {
            if (item.getStrUserId().equals(groupId)) {
                return new io.rong.imlib.model.Group(item.getStrUserId(), item.getStrName(), Uri.parse(Utils.formatFileUrl(this, item.getStrPathUrl())));
            }
        }
        return null;
    }

    /**
     * 获取用户信息 ，如果需要获取用户信息的功能，需要继承
     * RongIM后调用setUserInfoProvider方法
     * 打开“用户信息提供功能”开关
     *
     * @param s userId
     * @return
     */
    @Override
    public UserInfo getUserInfo(String s) {
        // Each entry checked before the match is pushed into the SDK's user cache. Example: with
        // entries A, B, C and a lookup for C, A and B are refreshed and C is returned; a lookup
        // for an unknown id refreshes all three and returns null.
        for (ZxtaJointMemListBean.MemUnitBean item : memList) {
            if (item.getStrUserId().equals(s)) {
                return new UserInfo(item.getStrUserId(), item.getStrName(), Uri.parse(Utils.formatFileUrl(this, item.getStrPathUrl())));
            }
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(item.getStrUserId(), item.getStrName(), Uri.parse(Utils.formatFileUrl(this, item.getStrPathUrl()))));
        }
        return null;
    }


    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
        /**
         * 收到消息的处理。
         * 如果是群消息,就刷新该群信息。
         *
         * @param message 收到的消息实体。
         * @param left    剩余的消息数量。
         * @return
         */
        @Override
        public boolean onReceived(Message message, int left) {
            GILogUtil.log_i("message===========" + message + "=====================i=========================" + left);
            MessageContent messageContent = message.getContent();
            // Only group notifications are handled; any other content returns false without a
            // reload.
            if (messageContent instanceof GroupNotificationMessage) {

                GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) messageContent;
                GILogUtil.log_i("onReceived===========" + groupNotificationMessage.getMessage());
                try {
                    // Create, Dismiss, Kicked, Add, Quit and Rename all trigger the same full
                    // reload, and any other operation does nothing. A null operation throws here
                    // and is caught below.
                    if (groupNotificationMessage.getOperation().equals("Create")) {
                        getListData();
                    } else if (groupNotificationMessage.getOperation().equals("Dismiss")) {
                        getListData();
                    } else if (groupNotificationMessage.getOperation().equals("Kicked")) {
                        getListData();
                    } else if (groupNotificationMessage.getOperation().equals("Add")) {
                        getListData();
                    } else if (groupNotificationMessage.getOperation().equals("Quit")) {
                        getListData();
                    } else if (groupNotificationMessage.getOperation().equals("Rename")) {
                        getListData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returned for every group notification, whether or not a reload was started.
                return true;
            }
            return false;
        }
    }

    /**
     * 获取人员列表
     */
    private void getListData() {
        // One queue is created on the first call and reused by later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue queue = requestQueue;
        // Session id saved at login; it is sent as a query parameter of the POST url rather than
        // in a body.
        final String strSid = GISharedPreUtil.getString(this, "strSid");
        final String url = Utils.getFileDomain(this) + "ios/MotionJointMemServlet?websvrpwd=YOUR_WEBSVR_PASSWORD&strType=1&strSid=" + strSid;
        // 只记录不带参数的地址，避免口令和会话id写入日志
        GILogUtil.log_e("请求的信息地址" + url.substring(0, url.indexOf('?')));
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GILogUtil.log_e("返回的数据+++++++++++++" + response);
                Gson gson = new Gson();
                ZxtaJointMemListBean zxtaJointMemListBean;
                try {
                    // A parse error returns before the lists are cleared, so the previous lists
                    // stay in use.
                    zxtaJointMemListBean = gson.fromJson(response, ZxtaJointMemListBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }
                if (zxtaJointMemListBean == null) {
                    return;
                }
                String strNewUser = zxtaJointMemListBean.getStrNewUser();
                //用户头像变动  0:个人变动   1:群变动  2：个人和群变动
                ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> objList = zxtaJointMemListBean.getObjList();
                // The lists are cleared only after the response parsed into a non-null object; an
                // empty or missing objList then leaves them empty.
                groupList.clear();
                memList.clear();
                if (objList != null && objList.size() > 0) {
                    for (int i = 0; i < objList.size(); i++) {
                        // Categories are split by name: the one named "群聊" feeds groupList, and
                        // every other category feeds memList.
                        if (objList.get(i).getStrName().equals("群聊")) {
                            ArrayList<ZxtaJointMemListBean.MemUnitBean> memUnits = objList.get(i).getMem_list();
                            for (int k = 0; k < memUnits.size(); k++) {
                                ZxtaJointMemListBean.MemUnitBean memUnitBean = memUnits.get(k);
                                // strNewUser decides which SDK cache is refreshed: "1" or "2"
                                // refresh groups here, and "0" or "2" refresh users below.
                                // Example: "1" refreshes each group entry but only stores person
                                // entries.
                                if (strNewUser.equals("1") || strNewUser.equals("2")) {
                                    //刷新群数据
                                    RongIM.getInstance().refreshGroupInfoCache(new Group(memUnitBean.getStrUserId(), memUnitBean.getStrName(), Uri.parse(Utils.formatFileUrl(getApplicationContext(), memUnitBean.getStrPathUrl()))));
                                }
                                // Both lists are cleared before each reload, so only current
                                // entries are kept.
                                groupList.add(memUnitBean);
                            }
                        } else {
                            ArrayList<ZxtaJointMemListBean.MemUnitBean> memUnits = objList.get(i).getMem_list();
                            for (int j = 0; j < memUnits.size(); j++) {
                                ZxtaJointMemListBean.MemUnitBean memUnitBean = memUnits.get(j);
                                if (strNewUser.equals("0") || strNewUser.equals("2")) {
                                    //刷新个人数据
                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(memUnitBean.getStrUserId(), memUnitBean.getStrName(), Uri.parse(Utils.formatFileUrl(getApplicationContext(), memUnitBean.getStrPathUrl()))));
                                }
                                memList.add(memUnitBean);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the lists keep their previous contents.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(request);
        queue.start();
    }

}
