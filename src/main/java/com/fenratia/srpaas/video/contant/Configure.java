/*
 * Holds app-wide settings and codes for the video-meeting client: mutable static flags that any
 * class can read and flip at run time (camera, mute, logging, IM, recording), plus nested holder
 * classes that group int and String codes by topic, such as scene modes, meeting states, share
 * states, permission request codes, meeting-control action keys and SharedPreferences keys. Every
 * field is static, so the mutable flags are process-wide shared state read and written with no
 * locking, and a value set in one place is seen everywhere. The static initializers run once, when
 * the class is first used, and that is when the timestamped log and YUV file names are fixed.
 */
package com.fenratia.srpaas.video.contant;

import android.media.AudioManager;

import com.fenratia.srpaas.base.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Configure {

    /**
     * Separator between a URL scheme and the rest of an address.
     */
    public static final String SPRITR = "://";

    /******** 服务器请求的地址 是否带端口 参数 start *********/
    //0,HTTP地址和SERVER IP都得是没带端口，1,都带端口,2,服务器都传(http地址带http://的情况之要写端口,不带的不能写),
    public static final int deviceType = 0;
    /******** 服务器请求的地址 是否带端口 参数 end *********/

    //获取客户端配置的请求路径
    public static final String confServerAdress = "/huijian4/v1/clientconf/path";
    /******** 分页定义 start *********/
    public static final int ONE_PAGE = 1;   //一页显示一条记录
    /**
     * With four records per page and the first page numbered 0 (ON_PAGE), page 0 would hold
     * records 0 to 3 and page 1 records 4 to 7.
     */
    public static final int pageRows = 4;   //群创分页显示的记录限制
    public static final int ON_PAGE = 0;   //第一页
    /******** 分页定义 end *********/

    /******** 测试log  控制 选择 ********/
    public static final String logFilePath = BaseUtil.getSDPath() + "/logs/ui";// ui log 的文件夹路径

    public static int OTHER_MODE_NUM = 2;
    public static final int GARRAY_MODE_DEFAULT_NUM = 3;
    public static final int GARRAY_MODE_SHARE_NUM = 3;
    public static final int GARRAY_MODE_SHARE_NUM_ONE = 1;
    public static final boolean isResolution = false;


    public static boolean isSupportIM = true;                        //是否支持IM
    public static boolean isNativeFile = false;                      //离线数据保存到本地
    public static boolean isLogFile = false;

    public static boolean isTest = false;
    /**
     * Non-final, so the level can be raised or lowered at run time; 0 is the most verbose setting
     * and 3 the least by the note's order.
     */
    public static int LOG_LEVE = 0;    //  3 3---error 2 warn 1 info 0 debug
    public static boolean isCheckBack = false;   //程序是否在后台 在的话 不会退出后台 true 在   false 不在
    public static boolean isStreamInfo = false;   //是否发送媒体统计信息
    public static final boolean isChangeVideo = true;
    public static boolean isOpenImChat = false;

    /**
     * Locale.US keeps the digits ASCII whatever the device language, and the pattern uses no ':'
     * or spaces, so its output can be used directly inside a file name.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);

    /**
     * Built once when the class loads, so every write in the same process that uses this name goes
     * to one file, named by the start time in the pattern above plus ".log"; the folder is a fixed
     * /sdcard path.
     */
    public static String nativeFlie = "/sdcard/logs/ui/" + dateFormat.format(new Date()) + ".log";

    /**
     * Same scheme as nativeFlie: one timestamped ".yuv" file per process, fixed at class load.
     */
    public static String nativeYUV = "/sdcard/logs/yuv/" + dateFormat.format(new Date()) + ".yuv";

    /**
     * Starts null and nothing in this class sets it, so readers must handle null until another
     * class stores a manager here.
     */
    public static AudioManager audioManager = null;

    public static String thirdAudioVersion = "26";

    public static boolean isCameraOn = true;//摄像头是否开启
    public static boolean isMute = false;//音频是否禁言

    public static int history_size = 10;


    /**
     * Each mode is the previous one plus 1, giving 0 none, 1 large, 2 gallery, 3 drive, 4
     * receiving a share and 5 sharing oneself; adding a mode in the middle renumbers every mode
     * after it.
     */
    public static class VideoSenceMode {

        public static final int NO_SENCE_MODE = 0; //  暂无场景
        public static final int LARGE_MODE = NO_SENCE_MODE + 1;// 大窗模式
        public static final int GALLARY_MODE = LARGE_MODE + 1; //画廊模式
        public static final int DRIVE_MODE = GALLARY_MODE + 1; //行车模式
        public static final int SHARE_MODE = DRIVE_MODE + 1;// 接收 共享模式
        public static final int OWN_SHARE_MODE = SHARE_MODE + 1;//  自己共享模式
    }

    /**
     * Large and share values are non-final and can change at run time, while gallery (3), drive
     * (0) and otherMode (2) are fixed.
     */
    public static class SencePage {

        public static int LARGE_MODE_page = 1;    // 大窗模式
        public static int SHARE_MODE_page = 1;    // 共享模式
        public static final int GALLARY_MODE_page = 3;//画廊模式
        public static final int DRIVE_MODE_page = 0;//行车模式
        public static final int otherMode = 2;//大窗模式  共享模式
    }

    /**
     * 0 means the microphone is on and 1 that it is off.
     */
    public static class MicrophoneMode {

        public static final int openMicMode = 0;//开启麦克风
        public static final int closeMicMode = 1;//关闭麦克风
    }

    /**
     * By the inline notes, 0 selects the loudspeaker and 1 the earpiece.
     */
    public static class SpeakMode {

        public static final int closeSpeakMode = 0;//扬声器
        public static final int openSpeakMode = 1;//听筒
    }

    /**
     * Starting values: not all muted, mic off, camera on, speak state 1 (openSpeakMode, the
     * earpiece by SpeakMode's notes), no headset and no Bluetooth headset.
     */
    public static class Default {
        public static final boolean allMuteState = false;
        public static final boolean micState = false;
        public static final boolean cameraState = true;
        /**
         * Equal to SpeakMode.openSpeakMode.
         */
        public static final int speakState = 1;
        public static final boolean isHead = false;
        public static final boolean isBluetoothEnable = false;//默认蓝牙耳机未接入
    }

    public static class VideoScence {
        /**
         * Key string for the current scene mode entry.
         */
        public static final String CURRENT_SENCE_MODEL = "current_sence_model";
    }


    /**
     * 1920 by 1080 reduces to 16 by 9, the same shape as Ratio.
     */
    public static class CaptureSize {
        public static final int width = 1920;
        public static final int height = 1080;
    }

    /**
     * true means the front camera and false the rear, so the app starts on the rear camera.
     */
    public static boolean isForntOrBack = false;//摄像头前置，false 后置

    public static boolean isYuvReader = true;//用yuv数据渲染  //svc 时只能用yuv数据渲染
    public static boolean isLogFilePermission = false;//权限是否打开

    /**
     * 视频会议状态
     */
    public static class MeetState {
        /**
         * The first three are chained, giving 0 load, 1 in meeting and 2 failed, then the code
         * jumps to fixed values 5 (leaving) and 6 (left or ended); 3 and 4 are not assigned in
         * this class.
         */
        public static final int MEETING_LOAD = 0;            //默认状态
        public static final int MEETING_ING = MEETING_LOAD + 1;          //会议中状态
        public static final int MEETING_FAILER = MEETING_ING + 1;          //会议失败
        public static final int MEETING_LEAVE_ING = 5;       //正在离开会议
        public static final int MEETING_LEAVE_OR_END_SUCCESS = 6;  //没在会议  退出成功
    }

    public static class flag {
        public static final int renderFlag = 4;//有直播流
    }

    public static boolean isSDKFile = false;//是否打印sdk文件的log


    /**
     * Each value equals its rotation in degrees, so it can be used directly as an angle.
     */
    public static class Screen {
        public static final int SCREEN_0 = 0;//不旋转
        public static final int SCREEN_90 = 90;//旋转90度
        public static final int SCREEN_180 = 180;//旋转180度
        public static final int SCREEN_270 = 270;//旋转270度
    }

    /**
     * 0 captures a screenshot, 1 sends rendered frames for sharing without a screenshot, and 2 is
     * classroom recording.
     */
    public static class isShotScreen {
        public static final int isShotScreen_0 = 0;//截图
        public static final int isShotScreen_1 = 1;//共享,将渲染数据发给服务器，不截图
        public static final int isShotScreen_2 = 2;//课堂录播
    }

    /**
     * Every key is this prefix plus a suffix, so termid is "StatusNotifyCallBack_termid"; the
     * prefix keeps these keys apart from other keys that use the bare names.
     */
    public static class StatusNotifyCallBack {
        public final static String StatusNotifyCallBack = "StatusNotifyCallBack";

        public final static String termid = StatusNotifyCallBack + "_termid";        //终端id
        public final static String staClass = StatusNotifyCallBack + "_staClass";    //状态级别
        public final static String staSubCls = StatusNotifyCallBack + "_staSubCls";    //状态子类
        public final static String staStr = StatusNotifyCallBack + "_staStr";        //描述
        public final static String conf_id = StatusNotifyCallBack + "_conf_id";        //会议id
        public final static String stautsTermid = StatusNotifyCallBack + "_stautsTermid";//保存用来判断是否需要执行reflashFen
    }

    public static class Ratio {
        /**
         * Width over height; a 1920 width gives 1920 * 9 / 16 = 1080 height.
         */
        public static final int ratioW = 16;//比例
        public static final int ratioH = 9;
    }

    /**
     * Starts true; any class can change it at run time.
     */
    public static boolean isRecord = true; //true 录制  false 没有录制

    /**
     * Start is 1 and stop is 0, while NORECORD is -1, so "no recording yet" differs from both.
     */
    public static class Record {
        public static final int NORECORD = -1;//暂无录制
        public static final int STATR = 1;//开始录制
        public static final int STOP = 0;//停止录制
    }

    /**
     * Chained from 0: stop 0, complete 1, accepting 2, pause 3.
     */
    public static class Share {
        public static final int SHARE_STOP = 0;
        public static final int SHARE_COMPLETE = SHARE_STOP + 1;
        public static final int SHARE_ACCEPTING = SHARE_COMPLETE + 1;
        public static final int SHARE_PAUSE = SHARE_ACCEPTING + 1;

        /**
         * true:屏幕共享，false:白板共享
         */
        public static final boolean isShotScreen = true;

        public static final boolean isLabel = true;

        public static final boolean isWatchLabel = false;

        public static final boolean REFUSE_REQUEST_SHARE = false;//接受共享，否则拒绝
        public static final boolean AGREE_REQUEST_SHARE = true;//接受共享，否则拒绝

    }


    /**
     * Types start at 1, so 0 is not a share type here.
     */
    public static class ShareType {
        public static final int BITMAP_SHARE = 1;//共享类型（白板末班）
        public static final int SCREEN_SHARE = 2;//共享类型（远程屏幕）
        public static final int WIHTE_BORAD = 3;//白板
    }

    /**
     * 三方视频配置
     */
    public static class AudioStreamModel {
        /**
         * All four fields are non-final, so any class can change these mode numbers at run time.
         */
        public static int AUDIO_NORMAL = 0;     //不开启三方音频 但是也不关闭三方音频------------如,本来 三方音频是起的,防止关闭三方音频可以设置这个
        public static int STREAM_Model = 0;  //不开启三方音频 而且关闭三方音频------------如,本来 三方音频是起的,想关闭三方音频可以设置这个
        public static int AUDIO_MODEL_0 = 2; //开启三方音频和视频，无此模式（现在用的是这个模式）
        public static int AUDIO_MODEL = 3;  //开启第三方音频
    }

    public static class permission {
        /**
         * Request codes run 100 camera, 101 album, 102 meeting and 103 audio by chaining, then 104
         * is written out; distinct codes let the permission result callback tell which request it
         * is answering.
         */
        public static final int GET_CAMERA_RERMISSION = 100;           //申请权限
        public static final int OPEN_ALBUM_RERMISSION = GET_CAMERA_RERMISSION + 1;  //相册
        public static final int GET_MEET_RERMISSION = OPEN_ALBUM_RERMISSION + 1;  //会议权限
        public static final int GET_AUDIO_RERMISSION = GET_MEET_RERMISSION + 1;  //音频权限
        public static final int OPEN_OR_CLOSE_CAMERA = 104;           //打开或者关闭相机
    }

    /**
     * 会控相关
     */
    public static class MeetControl {
        /**
         * Action keys for the meeting-control menus built from the arrays below.
         */
        public static final String INVITE = "invite";
        public static final String SMS_INVITE = "sms_invite";
        public static final String EMAIL_INVITE = "email_invite";
        public static final String KICK_OUT = "kick_out";
        public static final String SET_PRESTER = "set_prestener";
        public static final String SET_LOCKCONF = "set_lock_conf";
        public static final String SET_LOCKVIDEO = "set_locak_video";
        public static final String MUTE_CONTROL = "mute_control";
        public static final String VIDEO_CONTROL = "video_control";
        public static final String CANCEL = "cancel";
        public static final String UPDATE_NAME = "update_name";//更新会议的昵称
        public static final String HAND_UP = "meet_control_hand_up";//举手
        /**
         * Every list below ends with CANCEL; elements of the final arrays can still be replaced,
         * and the non-final arrays can be swapped for new ones.
         */
        public static String[] controlList = {HAND_UP, VIDEO_CONTROL, MUTE_CONTROL, UPDATE_NAME, CANCEL};//主会场功能列表/
        public static String[] prestentSelfList = {MUTE_CONTROL, VIDEO_CONTROL, SET_LOCKVIDEO, UPDATE_NAME, CANCEL};//非主会场的功能列表/
        public static String[] notOnlineDevice = {SMS_INVITE, EMAIL_INVITE, KICK_OUT, CANCEL};
        public static String[] notOnlineMeetDevice = {INVITE, KICK_OUT, CANCEL};
        /**
         * 主方 对 非主方的设备操作
         */
        public static final String[] perstentList = {MUTE_CONTROL, SET_PRESTER, KICK_OUT, CANCEL};
        /**
         * 主方 对 主方的操作
         */
        public static final String[] masterPrestenerList = {MUTE_CONTROL, SET_PRESTER, SET_LOCKVIDEO, KICK_OUT, CANCEL};
        /**
         * 如果中控是自己，不可操作
         */
        public static String[] specialList = {KICK_OUT, CANCEL};
        /**
         * Expected size of the main-venue collection.
         */
        public static final int MASTER_SIZE = 1;//主会场的数据集合大小
    }

    public static class MeetSet {
        public static final String BTN_SPEAKER = "speaker";
        public static final String BTN_MUTE = "mute";
    }

    /**
     * 会议号的类型
     */
    public static class JoinType {
        /**
         * Normal join uses 2, start variants 3 and 4, link audio join 6, and the third-party types
         * without an ID sit together at 10 to 13.
         */
        public static final int JOIN_CONF = 2;//普通会议号
        public static final int START_CONF = 3;
        public static final int START_AUDIO_CONF = 4;
        public static final int LINK_JOIN_AUDIO_CONF = 6;

        public static final int TH_START_TYPE = 10;//第三方会议无ID 开始会议
        public static final int TH_JOIN_TYPE = 11;//第三方会议无ID 加入会议
        public static final int TH_END_TYPE = 12;//第三方会议无ID 结束会议
        public static final int TH_JM_TYPE = 13;//第三方会议无ID

    }

    public static class Meet {
        /**
         * 1 for an audio meeting, 2 for a video one; the strings after them are keys.
         */
        public static final int AUDIO_MEET = 1;
        public static final int VIDEO_MEET = 2;
        public static final String CONFID_LIST = "confid_list";
        public static final String TEMP_CONFID = "temp_confid";
        public static final String TEMP_SUID = "temp_suid";
        public static final String confid = "confid";
        public static final String suid = "suid";
    }

    public static class ConfParam {
        public static final String CONF_ID = "confid";
        public static final String CONF_PWD = "conf_pwd";
        public static final String TOKEN = "token";
        public static final String JOIN_TYPE = "join_type";
        public static final String NICK_NAME = "nickName";
    }

    public static class MsgFlag {
        public static final int MUTE = 1;
        public static final int UNMUTE = 2;
        public static final int SETMASTER = 3;
        public static final int ALL_MUTE = 4;
        public static final int ALL_UN_MUTE = 5;
        public static final int HAND_UP = 6;
    }

    public static class ExitReason {
        /**
         * KickedExit is the same text as ErrorCodeContant.SR_ERROR_CODE_TYPE.TER_JOIN_CONF_TWICE,
         * so a reason from the stack matches either constant.
         */
        public static final String NormalExit = "正常退出";//正常退出
        public static final String KickedExit = "ter Join Conf twice";//重复退出
    }

    public static class Set {
        public static final String CONF_ID = "confid";
        public static final String TERM_ID = "term_id";
        public static final String IS_MUTE = "ismute";
        public static final String IS_LOCK = "islock";
        public static final String MUTE_OR_UNMUTE_ID = "mute_or_unmute_id";
        public static final String LOCK_OR_UNLOCK_ID = "lock_unlock_Id";
    }

    public static class Label {

        /**
         * Line styles are chained from 0 (none, line, solid, rectangle = 3), while colours and pen
         * types start at 1.
         */
        public static final int NO_LINE = 0;   //无线图
        public static final int line = NO_LINE + 1;  //线图
        public static final int line_al = line + 1;   //实线
        public static final int rect = line_al + 1;     //矩形框

        public static final int RED = 1;
        public static final int BLUE = 2;
        public static final int GREEN = 3;

        public static final int PANTYPE_PAN = 1; //语音模式 语音模式=1，标注涂鸦模式 2
        public static final int PANTYPE_ANNO = 2; //语音模式=1，标注涂鸦模式 2
    }


    public static class SPData {
        /**
         * SPDATA is the preferences file name; the other constants are keys inside that file.
         */
        public static final String SPDATA = "sharedPreferences";//配置文件名
        public static final String VERSION_NAME = "version_name";
        public static final String VERSION_CODE = "version_code";
        public static final String UID = "uid";
        public static final String TOKEN = "token";
        public static final String NICKNAME = "nickName";
        public static final String APP_ID = "appId";
        public static final String SECRET_KEY = "secretKey";
        public static final String IS_UPDATE_CONFIGURE = "IS_UPDATE_CONFIGURE";//第一次调第三方的接口  获取到数据 判断有无三方
        public static final String JOIN_TYPE = "join_type";//第三方会议号 开会类型
        public static final String SERVER_ADRESS = "server_adress";//登陆的时候第三服务器地址
        public static final String REQUEST_HTTP_HTTPS = "request_http_https";//请求http  https对应的4.0 ,5.0对应的httpport
        public static final String DO_MAIN = "do_main";//请求根据域名获取url

        //邀请
        public static final String INVITE_URL = "invite_url";
        public static final String PASS_URL_ROOT = "pass_url_root";

        //第三方的一些自定义参数信息
        public static final String THIRD_USERNAME = "third_username";

        public static final String THIRD_TOKEN = "third_token";    //第三方 里面的用户认证 校验
        public static final String THIRD_APP_ID = "third_app_id";
        public static final String THIRD_DOMAIN = "third_domain";
        public static final String THIRD_UID = "third_uid";
        public static final String THIRD_SECRET_KEY = "third_secretKey";
        public static final String THIRD_PASS_URL_ROOT = "third_pass_url_root";
    }


    public static class Invite {
        /**
         * Invite channels are chained from 0: invite 0, SMS 1, email 2, copy address 3, IM 4; the
         * strings below are keys.
         */
        public static final int INVITE = 0;//邀请
        public static final int SMS_INVITE = INVITE + 1;
        public static final int EMAIL_INVITE = SMS_INVITE + 1;
        public static final int COPY_ADDRESS = EMAIL_INVITE + 1;
        public static final int IM_INVITE = COPY_ADDRESS + 1;

        public static final String INVITE_CONFID = "invite_confid";
        public static final String INVITE_CONPWD = "invite_conpwd";
        public static final String INVITE_TYPE = "invite_type";
        public static final String INVITE_TERMNAME = "invite_termname";
        public static final String INVITE_TERMID = "invite_termid";

    }

    public static class JoinUrlConfState {
        public static final int DEFAULT_STATE = 0;
        /**
         * DEFAULT_STATE + 5 gives 5.
         */
        public static final int MEETING_JOIN_CONN_WAIT = DEFAULT_STATE + 5; //连接中心失败 重新连中心
    }


    public static class UserType {
        //移动端
        public static final int UBOX = 2;
        /**
         * STANDARD is 1 and UBOX 2.
         */
        public static final int STANDARD = 1;

    }

    public static class Stream {
        /**
         * Keys for sent and received stream statistics and their messages.
         */
        public static final String SEND_STREAM_INFO = "send_stream_info";
        public static final String SEND_STREAM_INFO_MSG = "send_stream_info_msg";
        public static final String RECV_STREAM_INFO = "recv_stream_info";
        public static final String RECV_STREAM_INFO_MSG = "recv_stream_info_msg";
    }

    public static class Volume {
        /**
         * 0 for closed and 180 for open.
         */
        public static final int close = 0;
        public static final int open = 180;
    }


    /**
     * 字典
     */
    public static class Special {
        /**
         * Non-final, so these names and the type number can be changed at run time.
         */
        public static String nspclterid = "nspclterid";
        public static String nspcltype = "nspcltype";
        public static int SPECIALTYPE = 1;//主方
    }

}
