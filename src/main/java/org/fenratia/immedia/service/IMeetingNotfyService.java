package org.fenratia.immedia.service;

/**
 * The implementing class forwards each method unchanged to one OnMeetingNotifyListener.
 */
public interface IMeetingNotfyService {
    /*joinOrcreatMeetNotify  注意:提前需要判断  当前会议中 接收的是邀请
    成员： 会议id、通知消息
    * */
    void joinOrcreatMeetNotify(String notifInfo);

    /*endOrleaveMeetNotify   注意:提前需要判断  当前会议中 接收的是邀请
    会议： 会议id、通知消息，会议人数(传递多少人就挂断会议)
                    成员： 会议id   (收到消息就挂断)
    * */
    void endOrleaveMeetNotify(String notifInfo);

    /*meetExceptionNotify  注意:提前需要判断  当前会议中 接收的是邀请
    会议： 会议id、通知消息     连接异常
    * */

    void meetExceptionNotify(String notifInfo);

    /*meetingNotifStatus
    把会议状态转发给会议通知监听
    * */
    void meetingNotifStatus(int type);
}
