/*
 * Downloads a file named in the start intent to local storage and then opens it, stopping itself
 * once the file is opened or the download fails. onStartCommand reads the url, filename, display
 * name and a re-download flag. An existing file is opened at once through doLogic. Otherwise a
 * progress notification runs the download, and its listener either opens the result or deletes the
 * partial file. The tempFile field is shared by both branches and by the listener, which swaps in
 * the downloaded file before doLogic reads it.
 */
package com.gartevik.ihold_zxztc.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.gavin.giframe.utils.GIFileUtil;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIMyIntent;
import com.gavin.giframe.utils.GINotifyUtil;
import com.gavin.giframe.utils.GIStorageUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.util.ToastUtil;
import com.gartevik.ihold_zxztc.util.Utils;

import java.io.File;

/**
 * 下载文件保存到指定路径后，自动打开
 */
public class DownloadService extends Service {
    private Context context;// 上下文对象
    /**
     * Request code for the notification's PendingIntent, taken once when the instance is created;
     * the int cast keeps only the low 32 bits of the uptime.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();// 固定字段（时间戳：时间从毫秒开始）
    private String download_url, fileName;// 下载地址,写入的路径和文件名（带文件后缀名，如apk）
    private String tickerText;// 文件名称
    /**
     * Re-download flag from the extras: 1 forces a new download even if the file exists, and any
     * other value (default 0) opens an existing file.
     */
    private int intFile_type;
    private File tempFile;// 存放包括文件名的路径遍历

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            intFile_type = bundle.getInt("intFile_type", 0); 		// 为1时即使文件已存在也重新下载
            download_url = bundle.getString("url");
            fileName = bundle.getString("filename"); 			    // 获取文件带文件后缀名
            tickerText = bundle.getString("tickerText");			// 获取文件名称
            // Unless both a url and a filename are present, nothing is downloaded or opened.
            if (GIStringUtil.isNotEmpty(download_url) && GIStringUtil.isNotEmpty(fileName)) {
                download_url = Utils.formatFileUrl(context, download_url); // 完整路径
                GILogUtil.log_e("download_url==" + download_url);
                tickerText = GIFileUtil.getFileName(tickerText);// 获取文件名称
                String path = GIStorageUtil.createFilePath1(context, fileName);
                GILogUtil.log_e("onStartCommand path==" + path);
                tempFile = new File(path);
                // Example: a missing flag gives 0, so an existing file is opened directly; flag 1
                // skips this and downloads again to the same path.
                if (tempFile.exists() && intFile_type != 1) {
                    doLogic();
                } else {
                    ToastUtil.showMessageLong(context, tickerText + "开始下载...(在“通知栏”中可以查看下载进度)");   // 文件尚未下载，开始下载
                    // 点击通知时打开文档
                    Intent intentAPP = new Intent();
                    intentAPP.setAction(Intent.ACTION_VIEW);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        intentAPP.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(context, getPackageName() + ".fileProvider", tempFile);
                    } else {
                        uri = Uri.fromFile(tempFile);
                    }
                    intentAPP.setDataAndType(uri, GIMyIntent.getMIMEType(tempFile));

                    PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, requestCode, intentAPP, PendingIntent.FLAG_UPDATE_CURRENT);

                    // 发起带进度的下载通知
                    new GINotifyUtil(this, 7).notify_progress(pendingIntent, R.mipmap.ic_launcher,
                            tickerText + "下载中...", tickerText, "正在下载中",
                            false, false, false, download_url, path, new GINotifyUtil.DownLoadListener() {

                                @Override
                                public void OnSuccess(File fileDownload) {
                                    tempFile = fileDownload;
                                    doLogic();
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String arg2) {
                                    ToastUtil.showMessageLong(context, tickerText + "下载失败！");
                                    // Removes whatever was written at the target path, so the
                                    // existence check above will not treat a partial file as
                                    // finished on a later start.
                                    tempFile.delete();
                                    stopSelf();
                                }
                            });
                }
            }
        }
        return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
    }

    /**
     * 打开文件并停止服务
     */
    private void doLogic() {
        String path = tempFile.getPath();
        GIMyIntent.openFile(context, path);
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
