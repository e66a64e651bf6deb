/*
 * Groups error codes by the part of the stack that reports them: SDK and stack codes banded by the
 * ranges noted inside the first class, a URL-join code, start and join codes, and HTTP join codes
 * running 10001 to 10016. The classes hold only constants, ints for codes plus a few String keys
 * and messages that descriptions from the stack can be compared against. Numbers repeat across
 * classes (100 to 102 appear in more than one), so the enclosing class decides what a code means.
 */
package com.fenratia.srpaas.video.contant;

public class ErrorCodeContant {

    public static class SR_ERROR_CODE_TYPE {

        public static final int SR_RTC_SUCCESS = 0; //0。操作成功
//        1-49：参数错误
//        50-99:网络链接问题
//        100-199:音视频采集相关问题
//        200-299:第三方发言超出问题
//        6000: 初始化堆栈;
//        7000:堆栈返回其他原因;
//        8000:用户退出;

        //stack 错误 运行、重连中 ，loginServer，JoinConf 错误 相关出错
        public static final int ERR_STACK_CONNECT_ERROR = 50;//No.1 登录服务器错误
        /**
         * 50 to 53 fall in the 50 to 99 network band listed above.
         */
        public static final int ERR_STACK_HEARTBEATTIMEOUT = 51;//No.2 心跳超时（未收到服务器消息）
        public static final int ERR_STACK_RECONNECT_DOREQUESTTERMLIST = 52;//No.3 与中间服务器的链接断开
        public static final int ERR_RELAY_SERVER_CRASH = 53; //No.4 中间服务器崩溃：它通常发生于中间服务器和堆栈运行的机器不是同一台时

        //重要服务响应失败
        public static final int ERR_REQ_TERMLIST_TIMEOUT = 101;//No.8 请求终端列表错误（含超时)
        /**
         * 101 and 102 fall in the 100 to 199 band of the ranges above.
         */
        public static final int ERR_STREAM_STATE_TIMEOUT = 102;//No.9 开启双流超时
        //第三方发言超出问题
        public static final int ERR_RSP_SENDDUAL_VIDEO_BUY = 201;//第三方仅限3个发言超出了
        /**
         * 201 and 202 fall in the 200 to 299 band.
         */
        public static final int ERR_RSP_SENDDUAL_VIDEO_BY_PEER = 202;//第三方有一路以上的发言在发言，导致自己也分配不到发言

        /**
         * 6001 sits just above the 6000 initialization code, and ERR_NONE at 11000 lies outside
         * every band listed above.
         */
        public static final int ERR_MC_PROTOCAL_STATCK = 6001;
        public static final int ERR_INITIALIZATION_MC_PROTOCAL_STATCK_FAILED = 6000;
        public static final int ERR_REASON_UNKONOWN = 7000;
        public static final int ERR_REASON_BY_USER = 8000;
        public static final int ERR_NONE = 11000;

        //堆栈返回的错误，描述信息
        public static final String ERROR_CODE = "errorCode";
        /**
         * Description strings returned by the stack; TER_JOIN_CONF_TWICE is the same text as
         * Configure.ExitReason.KickedExit.
         */
        public static final String HEART_TIOME_OUT_LEAVE = "Ter HeartBeat Stopped";  //心跳保活超时
        public static final String TER_JOIN_CONF_TWICE = "ter Join Conf twice";      //二次进会
    }

    /**
     * URL进会失败状态码
     */
    public static class UrlJoinConf {
        /**
         * 100 here is also the start of the 100 to 199 band in SR_ERROR_CODE_TYPE, so it only
         * means "no meeting ID" in this class.
         */
        public static final int JOIN_URL_NO_CONFID = 100;   //无会议号
    }

    public static class joinStartMeet {
        /**
         * Start codes and the join codes below use the same numbers, 101 and 102, so a receiver
         * can tell them apart only by which call reported them.
         */
        public static final int START_MEET_IMPL_NULL = 101;  //webUrl为空
        public static final int START_MEET_TETURM = 102;  //电信用


        public static final int JOIN_MEET_IMPL_NULL = 101;  //webUrl为空
        public static final int JOIN_MEET_TETURM = 102;  //电信用
    }

    /**
     * 与http相关的进会 错误码
     */
    public static class JOIN_HTTP_CODE {
        /**
         * Codes run one by one from 10001 to 10016 with no gaps.
         */
        public static final int MEET_NOT_EXIST = 10001;       //会议不存在
        public static final int MEET_END = 10002;             //会议已结束
        public static final int MEET_DELECTED = 10003;       //会议已被删除
        public static final int MEET_PWD_ERROR = 10004;      //密码输入错误
        public static final int MEET_TRY_AGAIN = 10005;      //加入会议超过最大的进入人数限制
        public static final int MEET_NOT_OWNER = 10006;      //访问也只存在通过密码验证
        public static final int MEET_SERVICEID_NULL = 10007;      //serviceid为空
        public static final int MEET_CONFID_NULL = 10008;      //会议id为空
        public static final int MEET_THIRDAUDIONID_ERROR = 10009;      //第三方信息为空
        public static final int MEET_REPEAT_JOIN = 10010;                 //您已加入，禁止重复提交
        public static final int MEET_IDS_NULL = 10011;                      //无此会议
        public static final int MEET_VERSION3_NULL = 10012;                 //比如有sipId和tempConfId，进会的时候，会出现搜索到之后，version3 version3=null，意思是服务器端根据前两个ID没有搜索到version3
        public static final int MEET_SUBJECT_NULL = 10013;              //议题不能为空
        public static final int MEET_ANONYMOUS_JOIN = 10014;              //不允许匿名加入
        public static final int MEET_NET_NULL = 10015;                      //网络不可用
        public static final int MEET_DEVICE_ERROR = 10016;                  //设备类型出错
    }
}
