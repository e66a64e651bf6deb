/*
 * 替身（stand-in）：代替 WPS 办公服务的 cn.wps.moffice.service.presentation.Presentation（打开的演示文稿）。
 */
package cn.wps.moffice.service.presentation;

public interface Presentation {
}
