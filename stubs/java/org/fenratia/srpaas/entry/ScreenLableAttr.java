/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.entry.ScreenLableAttr（共享屏幕上画的标注）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.entry;

public class ScreenLableAttr {
}
