/*
 * 替身（stand-in）：代替 WPS Office 的办公服务接口 cn.wps.moffice.service.OfficeService（AIDL 接口）。
 * WPS 程序不在这里，它的 Binder 协议也没有：Stub.asInterface 给出的代理对每个调用都抛 RemoteException，
 * 调用方按远程调用失败处理。
 */
package cn.wps.moffice.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.pdf.PDFReader;
import cn.wps.moffice.service.presentation.Presentation;
import cn.wps.moffice.service.spreadsheet.Workbooks;

public interface OfficeService {

    Workbooks getWorkbooks() throws RemoteException;

    Presentation openPresentation(String path, String password, Intent intent) throws RemoteException;

    PDFReader openPDFReader(String path, String password, Intent intent) throws RemoteException;

    Document openWordDocument(String path, String password, Intent intent) throws RemoteException;

    final class Stub {

        private Stub() {
        }

        /**
         * 由绑定 WPS 服务得到的 IBinder 得到接口；binder 为 null 时返回 null
         */
        public static OfficeService asInterface(IBinder binder) {
            // Any non-null binder yields a proxy that ignores it, whereas a generated AIDL
            // asInterface first looks for a local implementation and otherwise sends each call
            // through the binder.
            return binder == null ? null : new Proxy();
        }

        private static class Proxy implements OfficeService {
            private static RemoteException unavailable() {
                return new RemoteException("WPS 办公服务不可用");
            }

            @Override
            public Workbooks getWorkbooks() throws RemoteException {
                throw unavailable();
            }

            @Override
            public Presentation openPresentation(String path, String password, Intent intent) throws RemoteException {
                throw unavailable();
            }

            @Override
            public PDFReader openPDFReader(String path, String password, Intent intent) throws RemoteException {
                throw unavailable();
            }

            @Override
            public Document openWordDocument(String path, String password, Intent intent) throws RemoteException {
                throw unavailable();
            }
        }
    }
}
