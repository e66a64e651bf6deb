package org.fenratia.immedia.service;

/**
 * MeetingService implements this by broadcasting each call to its observers as a NotifyCmd.
 */
public interface IMeetingService {
    /*startMeeting
    获取：会议id、会议状态、会议类型、昵称、密码
    注意：是否提示
    * */
    void startMeeting(String confName);

    /*joinMeeting
    获取会议id、密码、当前会议状态、昵称信息
    注意：提前需要判断  当前会议中
    * */
    void joinMeeting(String confInfo);

    /*endMeeting
    会议type、会议id
    注意： 是否提示
    会议type 注意主持人离开和 成员离开会议的两种情况
    * */

    void endMeeting(String confInfo);

    /*getCurrentMeetingState
    主要是获取当前会议的状态：   我是会议主持人，            正在会议中(自己在会议中，别人邀请了你开启会议)
    *
    本地会议界面显示控制处理
    * */
    void getCurrentMeetingState();
}
