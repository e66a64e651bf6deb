/*
 * 替身（stand-in）：代替 WPS 办公服务的 cn.wps.moffice.service.doc.Document（打开的 Word 文档）。
 */
package cn.wps.moffice.service.doc;

public interface Document {
}
