/*
 * Downloads a URL to a file on a new background thread, shows the progress in a notification, and
 * reports the result to a listener on the main thread. The constructor fixes the notification id
 * and, on Android 8.0 and later, registers the low-importance channel the notifications use.
 * notify_progress posts a first notification at zero progress. The worker thread then copies the
 * response body and updates the same builder and id each time progress grows by at least five
 * percent. Finally it switches the notification to a finished or failed state. The caller finishes
 * setting up the builder before the thread starts, and after that only the worker touches it.
 */
package com.gavin.giframe.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带进度的下载通知：后台下载文件，通知栏显示进度，完成或失败后在主线程回调
 */
public class GINotifyUtil {

    /**
     * Channel id for every notification this class posts; the constructor creates the channel
     * itself.
     */
    private static final String CHANNEL_ID = "download";

    private final Context context;
    /**
     * Every update of one download replaces the same notification, so two downloads using the same
     * id would overwrite each other.
     */
    private final int notifyId;
    private final NotificationManager manager;
    /**
     * Bound to the main looper so listener callbacks run on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 下载结果回调
     */
    public interface DownLoadListener {
        void OnSuccess(File file);

        void onFailure(Throwable t, int errorNo, String strMsg);
    }

    public GINotifyUtil(Context context, int notifyId) {
        this.context = context;
        this.notifyId = notifyId;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists is allowed and does not add a duplicate,
            // so building several instances does not multiply channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * 下载 url 到 savePath，通知栏显示进度，点击通知执行 contentIntent
     */
    public void notify_progress(PendingIntent contentIntent, int smallIcon, String ticker, String title, String content,
                                boolean sound, boolean vibrate, boolean lights,
                                final String url, final String savePath, final DownLoadListener listener) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // Builds the defaults bit mask from the three flags; with none set it stays 0, so no
        // default sound, vibration or light is used.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
        manager.notify(notifyId, builder.build());

        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(savePath);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    // Any status other than 200, such as 206 or a 3xx, counts as a failure whose
                    // error number is that status.
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        fail(null, code, "下载失败：" + code);
                        return;
                    }
                    // getContentLength returns -1 when the server sends no length; the percentage
                    // then stays at 0 for the whole download.
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // Example: with total 1,000,000 and done 120,000, percent is 12. A
                            // notify is sent only when percent is at least 5 above the last value
                            // shown, which limits the updates to roughly twenty.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent - lastPercent >= 5) {
                                // Stores the value actually shown, not a multiple of 5, so the
                                // next step is measured from the last update.
                                lastPercent = percent;
                                builder.setProgress(100, percent, false);
                                manager.notify(notifyId, builder.build());
                            }
                        }
                    } finally {
                        // The finally closes the streams even when a read or write throws, before
                        // the exception reaches the outer catch.
                        out.close();
                        in.close();
                    }
                    // A max of 0 removes the progress bar, and auto cancel lets a tap dismiss the
                    // finished notification.
                    builder.setProgress(0, 0, false).setContentText("下载完成").setAutoCancel(true);
                    manager.notify(notifyId, builder.build());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    // Network and I/O errors are reported with error number -1 and the exception's
                    // message.
                    fail(e, -1, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            // Shared by the bad-status path and the exception path, so both end with the same
            // failed notification and a main-thread onFailure call.
            private void fail(final Throwable t, final int errorNo, final String strMsg) {
                builder.setProgress(0, 0, false).setContentText("下载失败").setAutoCancel(true);
                manager.notify(notifyId, builder.build());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(t, errorNo, strMsg);
                    }
                });
            }
        }).start();
    }
}
