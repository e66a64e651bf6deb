/*
 * Holds app-wide settings as static fields: feature switches, request settings, tag strings, a
 * project enum, upload size limits with matching messages, numeric codes and point states. Almost
 * all are final constants. isUpdate and the tag strings are mutable static fields, so any code can
 * change them at runtime.
 */
package com.gartevik.ihold_zxztc.util;

/**
 * 全局参数定义
 */
public class DefineUtil {

	/**
	 * The only boolean here that is not final, so it can change while the app runs.
	 */
	public static boolean isUpdate = true;
	public static final boolean IS_NEW_FRAME=true;//是否整理过的新框架
	public static final boolean IS_OPEN_CODE=false;//是否开启扫描功能
	public static final boolean IS_OPEN_DEBUG=false;//是否开启控制台输出
	public static final boolean IS_OPEN_FINGERPRINT=false;//是否开启指纹识别功能
	public static final boolean IS_OPEN_LOCATION=true;//是否开启定位功能
	public static final boolean IS_OPEN_HANDERWRITE=false;//是否开启手写功能
	public  static final boolean IS_OPEN_RECENT_CONTACT=false;//是否开启最近联系功能
	public static final boolean IS_OPEN_DELETE_AFTER_READ=false;//是否阅后即焚
	public static final boolean IS_OPEN_OFFICEEDIT=false;//是否开启正文编辑功能
	public static final boolean IS_OPEN_OFFICEEDIT_PRO=true;//是否开启正文编辑功能（星光）

	public static final String PROTOCOL="http://";
	public static final int intPlatform=20;
	public static final String sKey ="YOUR_16_CHAR_KEY";
	public static final String mscAppId="YOUR_MSC_APP_ID";

	public static final String ACTION_OPEN_OFFICE="com.gartevik.ihold.OPEN_OFFICE";
	public static String find="find";
	public static String my="my";
	public static String home="home";
	/**
	 * Has no initial value, so it is null until assigned.
	 */
	public static String strSid;
	public static String lzgl="lzgl";
	public static String gtjl="gtjl";
	public enum ProjectEnum{
		ihold_zxztc,
		zxztc_xgszx,
		zxztc_hfszx,
		zxztc_tzszx,
		zxztc_szszx,
		zxztc_hgszx,
	}

	/**
	 * Computed in int and widened to long: 5*1024*1024 is 5242880 bytes, and VIDEO_SIZE below is
	 * 20971520. Each limit is paired with the message that follows it.
	 */
	public final static long FILE_SIZE=5*1024*1024;//单个文件设置5m；
	public final static String FILE_MESSAGE="单个文件不能大于5M";
	public final static long VIDEO_SIZE=20*1024*1024;//单个视频设置20m；
	public final static String VIDEO_MESSAGE="单个视频不能大于20M";
	public final static long IMAGE_SIZE=5*1024*1024;//单个图片设置5m；
	public final static String IMAGE_MESSAGE="单个图片不能大于5M";
	public final static int GLOBAL_PAGESIZE = 20;

	/**
	 * The value -1 here is also used by zhxx below, so the two cannot be told apart by value.
	 */
	public static final int qh_hyxz = -1,qh_tzts=  1,qh_zsap=  2,qh_txl=  3,qh_ccap=  4,qh_zwap=  5,qh_bzmd=  6,qh_yc=  7,qh_ywxg=  8, qh_dhjb=  9;
	public static final int hywj = 2001,hyfy = 3001, hygl = 7000,hdgl = 8000,sqmy = 6001,ssp = 9001,wdhy = 7001,wdhd = 8001,xghd = 8002;
	public static final int zxta_tjta = 101, zxta_tacg = 102, zxta_lmta = 103, zxta_gkta = 104;
	public static final int zxta_all = 1002, zxta_finished = 1001,zxta_reported = 1008,zxta_submit = 1007,zxta_jointly = 1009,zxta_giveout = 1003,zxta_signIn = 1004,zxta_net = 1011,zxta_taskTrace = 1005,zxta_dealTrace = 1010;
	public static final int zhxx = -1,office_task_wait=3010;

	/**
	 * The point states take the three values 0, 1 and 2.
	 */
	public static final int POINT_STATE_NORMAL = 0;// 正常状态（未选中状态）
	public static final int POINT_STATE_SELECTED = 1;// 选中状态
	public static final int POINT_STATE_WRONG = 2;// 错误状态

}
