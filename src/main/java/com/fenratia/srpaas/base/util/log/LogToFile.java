/*
 * Appends timestamped debug lines to a per-day file in a folder set by init; until init has run, d
 * does nothing. Both methods synchronize on the class, so lines written from several threads do
 * not interleave within a file.
 */
package com.fenratia.srpaas.base.util.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加写到文件夹里当天的文件中
 */
public class LogToFile {

    private static String logPath = null;

    public static synchronized void init(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        logPath = dir;
    }

    public static synchronized void d(String tag, String msg) {
        if (logPath == null) {
            return;
        }
        Date now = new Date();
        // The file name comes from the local date, so entries roll over into a new file whenever
        // the date changes.
        String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log";
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        Writer writer = null;
        try {
            // Append mode keeps earlier lines, and the writer is closed in finally after each
            // line, so no file stays open between calls.
            writer = new OutputStreamWriter(new FileOutputStream(new File(logPath, name), true), "UTF-8");
            writer.write(time + " D/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
