/*
 * Static helpers with no state of their own. They build file URLs from the server and port saved
 * in preferences and tidy comma-ended selection strings. They also turn integer codes into display
 * labels, set a transparent status bar, detect background state and read the channel name.
 * getFileDomain reads the preferences on every call, so a changed setting takes effect on the next
 * URL formatted through formatFileUrl.
 */
package com.gartevik.ihold_zxztc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;

import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.BuildConfig;
import com.jauker.widget.BadgeView;

import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

/**
 * 公共工具类：服务器地址、文件地址、显示文本等
 */
public class Utils {

    /**
     * 获取文件域名，由设置中的服务器地址（server）和端口（port）组成，以“/”结尾
     * 端口以数字开头（如 8080/twoa2018）时用“:”连接，只有上下文路径（如 cppcc2018）时用“/”连接
     */
    public static String getFileDomain(Context context) {
        // Both values are read from SharedPreferences on each call, so no cached domain can be out
        // of date.
        String server = GISharedPreUtil.getString(context, "server");
        String port = GISharedPreUtil.getString(context, "port");
        String domain = DefineUtil.PROTOCOL + server;
        // A blank port adds nothing, so the result is PROTOCOL + server + "/". With server "host",
        // the port "8080" gives "host:8080/" and the port "ctx" gives "host/ctx/".
        if (GIStringUtil.isNotBlank(port)) {
            // isNotBlank guarantees at least one character, so charAt(0) exists. Only that first
            // character decides between ":" and "/".
            domain += (Character.isDigit(port.charAt(0)) ? ":" : "/") + port;
        }
        return domain + "/";
    }

    /**
     * 格式化文件地址：空地址返回""，完整的 http(s) 地址原样返回，相对路径拼接在文件域名之后
     */
    public static String formatFileUrl(Context context, String strUrl) {
        if (GIStringUtil.isBlank(strUrl)) {
            return "";
        }
        // The scheme check ignores case, but a matching URL is returned with its original case.
        String lowerUrl = strUrl.toLowerCase();
        if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
            return strUrl;
        }
        // 文件域名以“/”结尾，去掉路径开头的“/”避免出现双斜杠
        while (strUrl.startsWith("/")) {
            strUrl = strUrl.substring(1);
        }
        return getFileDomain(context) + strUrl;
    }

    /**
     * 显示html格式的文本
     */
    public static Spanned showHtmlInfo(String strHtml) {
        // A null argument becomes "" so that Html.fromHtml always receives a string.
        return Html.fromHtml(strHtml == null ? "" : strHtml);
    }

    /**
     * 显示以逗号分隔的选择值，如“a,b,”显示为“a,b”
     */
    public static String showAddress(String strAddress) {
        if (GIStringUtil.isBlank(strAddress)) {
            return "";
        }
        // Only one trailing comma is removed: "a,b,," becomes "a,b,".
        if (strAddress.endsWith(",")) {
            strAddress = strAddress.substring(0, strAddress.length() - 1);
        }
        return strAddress;
    }

    /**
     * 从以逗号结尾的选择值中去掉一整项及其逗号，按原文匹配，如从“AB,B,”去掉“B”得“AB,”
     */
    public static String removeEntry(String list, String entry) {
        // The leading comma makes the first entry match like the others. For example, removing "A"
        // from "A,B," turns ",A,B," into ",B," and then into "B,". Each entry must end with a
        // comma to match, so "B" is not removed from "A,B". The replacement does not overlap
        // matches: removing "B" from "B,B," leaves "B,". An entry that is not present leaves the
        // list unchanged.
        return ("," + list).replace("," + entry + ",", ",").substring(1);
    }

    /**
     * 显示以逗号分隔的选择值，同 showAddress
     */
    public static String getShowAddress(String strAddress) {
        return showAddress(strAddress);
    }

    /**
     * 由下载地址获取文件名（地址最后一段，经过URL解码）
     */
    public static String getMailContactName(String strUrl) {
        if (strUrl == null) {
            return "";
        }
        // When the URL has no "/", lastIndexOf returns -1, so the whole string is used. Anything
        // after the last slash is kept, including a query string.
        String strName = strUrl.substring(strUrl.lastIndexOf("/") + 1);
        try {
            // If decoding fails, for example on a malformed "%" sequence, the undecoded segment is
            // returned instead.
            return URLDecoder.decode(strName, "UTF-8");
        } catch (Exception e) {
            return strName;
        }
    }

    /**
     * 获取底部菜单的角标
     */
    public static BadgeView getBadge(Context context) {
        return new BadgeView(context);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void showFullView(Activity activity) {
        // Before Lollipop this method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform draws a status bar colour only when the window has
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and lacks FLAG_TRANSLUCENT_STATUS. The translucent
            // flags are therefore cleared before the colour is set.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 程序是否已进入后台（本进程不在前台）
     */
    public static boolean isRunningBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list counts as "not in background".
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly like the package is checked. If it is not found,
                // the method also returns false.
                if (process.processName.equals(context.getPackageName())) {
                    // Any importance other than IMPORTANCE_FOREGROUND counts as background, and
                    // that includes visible and service levels.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 获取渠道名称（友盟渠道 UMENG_CHANNEL，未配置时为打包的渠道）
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data value is read with get and then toString, so a channel written as a
            // number in the manifest is still returned as text.
            if (applicationInfo.metaData != null && applicationInfo.metaData.get("UMENG_CHANNEL") != null) {
                return applicationInfo.metaData.get("UMENG_CHANNEL").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The build flavor is used when the key is absent, when meta-data is null, and when the
        // package lookup throws.
        return BuildConfig.FLAVOR;
    }

    /**
     * 参与状态：0 请假，1 出席，其他 缺席
     */
    public static String getAttendST(int intAttend) {
        if (intAttend == 0) {
            return "请假";
        } else if (intAttend == 1) {
            return "出席";
        }
        // Every value other than 0 and 1, including negative values, shows the absent label.
        return "缺席";
    }

    /**
     * 用户角色名称：0 委员，1 工作人员
     */
    public static String getUserRole(int intUserRole) {
        if (intUserRole == 0) {
            return "委员";
        } else if (intUserRole == 1) {
            return "工作人员";
        }
        // An unknown role gives an empty string, never a null.
        return "";
    }

    /**
     * 两个日期相差的天数
     */
    public static int daysBetween(Date startDate, Date endDate) {
        // Integer division truncates toward zero. A 36-hour gap gives 1, the same gap with the
        // dates reversed gives -1, and a 23-hour calendar day gives 0.
        return (int) ((endDate.getTime() - startDate.getTime()) / (1000L * 3600 * 24));
    }
}
