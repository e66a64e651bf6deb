/*
 * 替身（stand-in）：代替 WPS 办公服务的 cn.wps.moffice.service.spreadsheet.Workbook（打开的表格）。
 */
package cn.wps.moffice.service.spreadsheet;

public interface Workbook {
}
