package org.fenratia.srpaas.jni;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * the calls into the native media engine, which is not in this build.
 */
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
