/*
 * Opens a file either by handing an ACTION_VIEW intent to an installed office app, or through a
 * bound OfficeService binder on a background thread. getOpenIntent builds the intent for both
 * paths, and it reads the static edit flag set by the constructor. So the mode of any intent
 * follows whichever instance was constructed last. The document handles returned by the service
 * are static, so they outlive the loader thread and are shared by all instances.
 */
package com.gartevik.ihold_zxztc.wps;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.wps.moffice.service.OfficeService;
import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.pdf.PDFReader;
import cn.wps.moffice.service.presentation.Presentation;
import cn.wps.moffice.service.spreadsheet.Workbook;

import com.gavin.giframe.utils.GIDefineUtil;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStorageUtil;

import java.io.File;

public class OpenFile {
    /**
     * The tag is the simple name of ListActivity, not of this class.
     */
    private final String LOG_TAG = ListActivity.class.getSimpleName();
    private OfficeService mService;
    private Context mContext;
    /**
     * Static and overwritten by every constructor call, so one instance's mode applies to intents
     * built for all instances.
     */
    private static boolean isEdit = false;
    /**
     * Set by a successful open of the matching type; a RemoteException during any open clears all
     * four handles together.
     */
    private static Document mDoc;
    private static Workbook mWorkbook;
    private static Presentation mPresentation;
    private static PDFReader mPdfReader;

    /**
     * The service may be null here; openDocument then does nothing until the connection callback
     * supplies one.
     */
    public OpenFile(OfficeService service, Context context, boolean isEdit0) {
        mService = service;
        mContext = context;
        isEdit = isEdit0;
    }

    /**
     * Callbacks arrive asynchronously after bindService, setting mService on connect and clearing
     * it on disconnect.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            mService = OfficeService.Stub.asInterface(arg1);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
        }
    };

    /**
     * 跳转到第三方软件打开
     *
     * @param path 文件全路径
     * @return true 成功
     */
    public boolean openOtherFile(String path) {
        // The false argument is not used to pick the mode; read-only or edit comes from the static
        // isEdit flag.
        Intent intent = getOpenIntent(mContext, path, false);// 第二个参数为路径
        // getOpenIntent returns null when none of the supported packages is installed, after it
        // has already shown a toast.
        if (intent == null) return false;
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过OfficeService打开文件，服务未连接时不做处理
     *
     * @param path 文件全路径
     */
    public void openDocument(String path) {
        // Returns silently while no service is connected, so the caller gets no feedback in that
        // case.
        if (mService == null) return;

        // The remote open calls run on a new thread, off the caller's thread.
        new LoadDocThread(path).start();
    }

    class LoadDocThread extends Thread {
        String path;

        public LoadDocThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // A bind is attempted only when mService is null. A true result means only that
            // binding was requested, because mService is assigned later in onServiceConnected.
            if((mService == null && !bindOfficeService())) {
                WPSUtil.showToast(mContext, "操作失败，service可能未正常连接");
                return;
            }
            try {
                Intent intent = getOpenIntent(mContext, path, true);
                // Type checks run in order excel, ppt, then pdf; any other path, including an
                // unknown extension, is opened as a Word document.
                if (WPSUtil.isExcelFile(path)) {
                    mWorkbook = mService.getWorkbooks().openBookEx(path, "", intent);
                    if (mWorkbook != null) {
                        WPSUtil.showToast(mContext, "已打开excel文档");
                    }
                } else if (WPSUtil.isPPTFile(path)) {
                    mPresentation = mService.openPresentation(path, "", intent);
                    if (mPresentation != null) {
                        WPSUtil.showToast(mContext, "已打开ppt文档");
                    }
                } else if (WPSUtil.isPDFFile(path)) {
                    mPdfReader = mService.openPDFReader(path, "", intent);
                    if (mPdfReader != null) {
                        WPSUtil.showToast(mContext, "已打开pdf文档");
                    }
                } else {
                    mDoc = mService.openWordDocument(path, "", intent);
                    if (mDoc != null) {
                        WPSUtil.showToast(mContext, "已打开word文档");
                    }
                }
            } catch (RemoteException e) {
                mDoc = null;
                mPdfReader = null;
                mPresentation = null;
                mWorkbook = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * The body never reads editIntent; the edit or read-only branch depends only on the static
     * isEdit field.
     */
    public static Intent getOpenIntent(Context context, String path, boolean editIntent) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // 依次查找已安装的WPS包，设置打开方式的包名和Activity名
        if (WPSUtil.checkPackage(context, "com.kingsoft.moffice_pro")) {//金山专业版
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (WPSUtil.checkPackage(context, "cn.wps.moffice")){//金山
            intent.setClassName("cn.wps.moffice", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (WPSUtil.checkPackage(context, "com.kingsoft.moffice_pro_hw")) {//华为金山
            intent.setClassName("com.kingsoft.moffice_pro_hw", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else {
            WPSUtil.showToast(context, "文件打开失败，移动wps可能未安装");
            return null;
        }

        // 传递给WPS的打开参数
        Bundle bundle = new Bundle();
        bundle.putString("ThirdPackage", context.getPackageName());
        bundle.putString("agentClassName", "cn.wps.moffice.agent.OfficeServiceAgent_iHold");

        // The user name comes from the shared-preferences key "strName" and is passed through
        // unchanged.
        bundle.putString("UserName", GISharedPreUtil.getString(context, "strName"));

        bundle.putBoolean("CacheFileInvisible", false);

        bundle.putBoolean("DisplayView", true);               //true表示全屏打开
        bundle.putBoolean("ClearBuffer", true);
        bundle.putBoolean("ClearTrace", true);                //true表示不记录浏览痕迹
        bundle.putBoolean("AutoJump", false);
        bundle.putBoolean("isScreenshotForbid", GIDefineUtil.IS_SCREENSHOT_FORBID);
        // Only logs the resolved directory; it is not put into the bundle.
        GILogUtil.log_e("WPSDefine.SAVE_PATH=" + GIStorageUtil.getFileDir(context, path));

        // 打开模式取自构造时传入的编辑标记，而非本方法参数
        if (isEdit) {
            bundle.putString("OpenMode", "EditMode");           //文档打开模式，编辑、只读
            // Edit mode also asks the app to report back-key, home-key, close and save events and
            // to start in revision mode.
            bundle.putBoolean("BackKeyDown", true);
            bundle.putBoolean("HomeKeyDown", true);
            bundle.putBoolean("SendCloseBroad", true);
            bundle.putBoolean("SendSaveBroad", true);
            bundle.putBoolean("EnterReviseMode", true);
            bundle.putBoolean("ShowReviewingPaneRightDefault", true);
        } else {
            bundle.putString("OpenMode", "ReadOnly");            //文档打开模式，编辑、只读
            // Read-only mode sets only this extra flag beyond OpenMode.
            bundle.putBoolean("ClearFile", false);
        }

        Uri uri = Uri.fromFile(new File(path));
        GILogUtil.log_e("OpenFile_path=" + path);

        intent.setData(uri);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Always binds to the same fixed package, whichever package getOpenIntent selected.
     */
    private boolean bindOfficeService() {
        boolean flag = false;
        String packageName = "com.kingsoft.moffice_pro";
        Intent server = new Intent("cn.wps.moffice.service.ProOfficeService");
        server.setPackage(packageName);
        server.putExtra("DisplayView", true);
        try {
            // A SecurityException means the service refused the caller, and it is reported as a
            // failed bind.
            flag = mContext.bindService(server, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(LOG_TAG, "绑定服务失败，请确认你安装的是企业版本！");
            // Reported as a failed bind, so the loader thread shows its failure message.
            return false;
        }
        if (!flag) {
            // A failed bindService is still followed by unbindService, which releases the
            // connection before false is returned.
            mContext.unbindService(connection);
        }
        return flag;
    }


}
