/*
 * 替身（stand-in）：代替 WPS 办公服务的 cn.wps.moffice.service.pdf.PDFReader（打开的 PDF 文档）。
 */
package cn.wps.moffice.service.pdf;

public interface PDFReader {
}
