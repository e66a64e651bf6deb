/*
 * 替身（stand-in）：代替 WPS 办公服务里 OfficeService.getWorkbooks() 返回的表格集合。
 */
package cn.wps.moffice.service.spreadsheet;

import android.content.Intent;
import android.os.RemoteException;

public interface Workbooks {
    Workbook openBookEx(String path, String password, Intent intent) throws RemoteException;
}
