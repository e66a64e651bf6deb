package com.fenratia.srpaas.video.prestener;

import android.content.Context;

import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.List;

/**
 * Description: 视频界面加布局相关
 */
public interface IVideoSceneMgrPrestener {

    /**
     * 视频会议相关界面初始化相关
     *
     */
    public void initVideoSence(Context context, final String meetId, final String name);

    /**
     * Video layout and rendering for the meeting screen.
     */
    boolean getScreenStatus();

    void setScreenStatus(boolean screenStatus);
    /**
     * 当视频消息通道状态变化通知时，可以预约瓶装相关数据
     *
     * @param state 当前视频或者音频状态
     * @param isSelf 是否是自己状态
     */
    void updateMeetingStatus(int state, boolean isSelf);

    /**
     * 初始化成员数据
     *
     * @param changedBrockedMemberInfo 只改变自己的状态
     */
    void setVideoSence(Context context, final List<MemberInfo> changedBrockedMemberInfo);

    /**
     * 移除视频会议布局相关的View
     */
    void removeAllModeSence();

    /**
     * 当终端挂断或者该终端音频状态发送变化时，调用
     * 视频界面或者监视Id View 是否在小视频窗口上移除或者显示操作，判断方式根据显示那个
     *
     * @param refuseMemberInfo
     */
    void remoteMic(MemberInfo refuseMemberInfo);

    /**
     * 当活动人产生变化时，就移除前一个活动人，根据返回的信息显示第二个视频画面
     *
     * @param newActiveVoice 新的活动人
     */
    void setActiveVoice( final MemberInfo newActiveVoice);

    /**
     * 当横竖屏状态变化时调用
     * @param context
     * @param isLand
     * @param mode
     * @param isContentUiChange
     *  true当横竖屏状态变化时就移除原有布局，构建新的相关布局试图再添加，
     * 文档外，通知来了，或者其他终端切屏状态来了调用，只改变状态就行
     */
    void updateVideoModeSence(final Context context, final boolean isLand, int mode, boolean isContentUiChange);

    /**
     * 清理掉所有的保存数据 ，和相关内存
     */
    void clearData();

    /**
     * 当前视频者显示，从会场终端变成Local自己
     */
    void setMicStatus(boolean isMute);

    /**
     * local终端正在显示全屏但是当他自己本地静音，全屏显示的update
     *
     * @param memberInfoList
     */
    void updateLargeVideoView(List<MemberInfo> memberInfoList);

    /**
     * 会议主当修改，移除前任在，加入新的主
     */
    void setMaster();

    /**
     * 当收到停止视频的消息时候，界面显示将会变成Click标识
     *
     * @param termId
     * @param closeOrOpen
     */
    void openOrCloseCamera(boolean closeOrOpen, int termId);


    /**
     * 移除该share界面
     *
     * @param context
     */
    void removeShareOwnSence(final Context context);

    /**
     * 当自己smallViw dual的时候停止之前需要移除掉原先的全屏界面
     */
    void removeLargeSenceSamllView();

    /**
     * 停止发送辅流
     */
    public void requestStopSendDualVideo();

    /**
     * 当大小窗口switch 相关Y值改变时候调用
     *
     * @param moveYDistance
     */
    void moveSmallVideo(int moveYDistance);

    /**
     * 切换大小窗口
     */
    void changeLarageSmall();


    /**
     * 视频相关保持监听状态离开房间操作
     */
    public void selectModeRemoteVideo();

    /**
     * 视频相关保持监听状态离开房间操作
     */
    public void onPauseCloseRemoteSelect();

    /**
     * 视频相关保持监听状态回到房间操作
     */
    public void onResumeOpenRemoteSelect();

    /**
     * 将整个监听，停止，移除界面，移除所有相关的参数，回到初始状态，
     */
    public void closeSelectAll();

    /**
     * 设置小窗拼接视口到移除视频会议底下
     */
    public void moveWacthSmallVideo(int offsetY);

    /**
     * 从头部回调会议状态局跳转
     *
     * @return
     */
    int getSmallVideoTop();


    /**
     * Size of the small video window, paired with getSmallVideoTop.
     */
    int getWidthSmallVideo();

    int getHeightSmallVideo();

    /**
     * SDK渲染通知 进行渲染
     *
     * @param termId
     * @param templateId
     * @param yData
     * @param uData
     * @param vData
     * @param displayWidth
     * @param displayHeight
     */
    void onRenderCallBack(int termId, int templateId, byte[] yData, byte[] uData, byte[] vData, int displayWidth, int displayHeight);

    /**
     * 横竖屏切换
     *
     * @param isConfiguration
     * @param widthPixels
     * @param heightPixels
     */
    void onConfigurationChanged(boolean isConfiguration, int widthPixels, int heightPixels);

    /**
     * 是否显示或是隐藏小窗
     *
     * @param isShow 是否监听它，当状态改变的时候该参数选择显示与隐藏
     */
    void isShowOrHideSmallVideo(boolean isShow);

    // 手机客户端 发送分享流之后，调用该方法回传布局需要的视频内容
    public void addShareOwnSence(Context context);

    /**
     * 参会终端信息变化
     */
    void updateLargeNameLayout(boolean isBroked);
}
