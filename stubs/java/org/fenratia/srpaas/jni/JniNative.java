/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.jni.JniNative（对原生媒体引擎的调用）。
 * SDK 的服务器、渲染器和设备都不在这里重建，媒体引擎也不在这个构建里。
 */
package org.fenratia.srpaas.jni;

public class JniNative {

    /**
     * 告诉引擎当前的网络类型
     */
    public static void SRSetUsrNotify(int netType) {
    }

    /**
     * 告诉引擎网络已切换
     */
    public static void SREngineNetworkChanged() {
    }

    /**
     * 打开引擎的日志文件：没有引擎，不打开
     */
    public static boolean openFile(String path) {
        return false;
    }

    public static void closeFile() {
    }
}
