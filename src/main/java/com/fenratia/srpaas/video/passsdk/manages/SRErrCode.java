/*
 * Groups meeting error constants in three nested classes. Conf holds numeric codes from 10000 to
 * 10022, ErrMsg holds the matching Chinese messages under the same constant names, and Record
 * holds text strings for recording failures. Nothing here maps a code to its message, so the
 * pairing rests on the shared names alone. The id3 entry is named MEET_IDS_NULL in Conf but
 * MEET_ID3_NULL in ErrMsg.
 */
package com.fenratia.srpaas.video.passsdk.manages;

public class SRErrCode {

    /**
     * Codes run in steps of one from 10000. The range also carries outcomes that are not errors:
     * JOIN_MEETING_SUCCESS at 10020, and the end and leave events at 10021 and 10022.
     */
    public static class Conf {
        public static final int HOST_NOT_MEETING = 10000;//"支持人未入会";
        public static final int MEET_NOT_EXIST = 10001;//"会议不存在";
        public static final int MEET_END = 10002;//"会议已结束";
        public static final int MEET_DELECTED = 10003;//"会议已删除";
        public static final int MEET_PWD_ERROR = 10004;//"参会密码不正确";
        public static final int MEET_TRY_AGAIN = 10005;//"临时账号资源紧张，请稍后再试";
        public static final int MEET_NOT_OWNER = 10006;//"不是自己的会议";
        public static final int MEET_SERVICEID_NULL = 10007;//"serviceid 为空";
        public static final int MEET_CONFID_NULL = 10008;//"会议ID为空";
        public static final int MEET_THIRDAUDIONID_ERROR = 10009;//"thirdAudioId 必须是12位";
        public static final int MEET_REPEAT_JOIN = 10010;//"用户重复加入会议";
        public static final int MEET_IDS_NULL = 10011;//"id3不存在";
        public static final int MEET_VERSION3_NULL = 10012;//"version3不存在";
        public static final int MEET_SUBJECT_NULL = 10013;//"subject不存在";
        public static final int MEET_ANONYMOUS_JOIN = 10014;//"不允许匿名加入会";
        public static final int MEET_NET_NULL = 10015;//"网关不存在";
        public static final int MEET_DEVICE_ERROR = 10016;//"非法设备";
        public static final int JOIN_MEETING_ERROR = 10017;//"入会失败";
        public static final int JOIN_GETAPM_MAC_ERROR = 10018;//"获取apm认证mac信息失败";
        public static final int NETWORK_ERROR = 10019;// "网络异常，入会失败";
        public static final int JOIN_MEETING_SUCCESS = 10020;// "入会成功";
        public static final int CHAIR_END_MEETING = 10021;// "主持人结束会议";
        public static final int OWNER_LEAVE_MEETING = 10022;// "离开会议";
    }

    /**
     * Message text for display. Each constant repeats the text shown as a comment beside the code
     * of the same name in Conf.
     */
    public static class ErrMsg {
        public static final String HOST_NOT_MEETING = "支持人未入会";
        public static final String MEET_NOT_EXIST = "会议不存在";
        public static final String MEET_END = "会议已结束";
        public static final String MEET_DELECTED = "会议已删除";
        public static final String MEET_PWD_ERROR = "参会密码不正确";
        public static final String MEET_TRY_AGAIN = "临时账号资源紧张，请稍后再试";
        public static final String MEET_NOT_OWNER = "不是自己的会议";
        public static final String MEET_SERVICEID_NULL = "serviceid 为空";
        public static final String MEET_CONFID_NULL = "会议ID为空";
        public static final String MEET_THIRDAUDIONID_ERROR = "thirdAudioId 必须是12位";
        public static final String MEET_REPEAT_JOIN = "用户重复加入会议";
        public static final String MEET_ID3_NULL = "id3不存在";
        public static final String MEET_VERSION3_NULL = "version3不存在";
        public static final String MEET_SUBJECT_NULL = "subject不存在";
        public static final String MEET_ANONYMOUS_JOIN = "不允许匿名加入会";
        public static final String MEET_NET_NULL = "网关不存在";
        public static final String MEET_DEVICE_ERROR = "非法设备";
        public static final String JOIN_MEETING_ERROR = "入会失败";
        public static final String JOIN_GETAPM_MAC_ERROR = "获取apm认证mac信息失败";
        public static final String NETWORK_ERROR = "网络异常，入会失败";
        public static final String JOIN_MEETING_SUCCESS = "入会成功";
        public static final String CHAIR_END_MEETING = "主持人结束会议";
        public static final String OWNER_LEAVE_MEETING = "离开会议";
    }

    /**
     * Unlike Conf, these entries are English text strings rather than numbers, and the Chinese
     * comment beside each gives its meaning.
     */
    public static class Record {
        public static final String dev_error = "dev error";//录制通道错误
        public static final String not_have_mpiinfo = "not have mpiinfo";//不存在MPI信息
        public static final String rec_timeout = "stop rec timeout";//停止录制超时
        public static final String not_find_crs_create_conf = "not find crs create conf";//发起录制失败
        public static final String exceed_reccount_licence = "exceed reccount licence";//超过录制通道数
        public static final String crs_closed_socket = "crs closed socket";//crs关闭连接
        public static final String sys_not_sup_rec = "sys not sup rec";//服务器不支持录制
        public static final String crs_starting_rec = "crs starting rec";//服务器正在启动录制
        public static final String not_find_crs_start_rec = "not find crs start rec";//不能找到crs开启录制
        public static final String parameter_error = "Record ChannelParameter Error";//录制参数有误
        public static final String conf_timeout = "crs create conf timeout";//超时
        public static final String conf_rec_timeout = "end conf stop rec timeout";//结束会议时停止录制超时
        public static final String stop_rec_timeout = "dev error stop rec timeout";//设备错误，停止录制超时
        public static final String conf_stop_rec_timeout = "conf empty stop rec timeout";//会议空，停止录制超时
    }
}
