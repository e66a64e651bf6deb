/*
 * Robolectric tests of the upload file picker without a server. Files are created in external
 * storage, the browser is built, and rows are clicked by their displayed text. Each test then
 * checks the returned result or the refusal toast.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;

import com.gartevik.ihold_zxztc.activity.FileBrowserActivity;
import com.gartevik.ihold_zxztc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a local file to upload (FileBrowserActivity, which UploadResultActivity starts with
 * request 3 and reads the File of extra "file" from).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFileBrowserTest {

    /**
     * Reads the adapter items' toString, not drawn rows; folders carry a trailing slash.
     */
    private static List<String> rows(Activity browser) {
        ListView list = browser.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    private static void tap(Activity browser, String row) {
        ListView list = browser.findViewById(R.id.listview);
        // The position is looked up in the current listing, so this must be called after any
        // folder change has refreshed the rows.
        list.performItemClick(null, rows(browser).indexOf(row), 0);
    }

    private static File file(String path, long length) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any content; the parent folders
            // are made first.
            out.setLength(length);
        }
        return file;
    }

    @Test
    public void aFileInAFolderIsReturnedToTheCaller() throws Exception {
        File chosen = file("docs/提案附件.doc", 100);
        Activity browser = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();

        tap(browser, "docs/");
        assertEquals("..（上一级）", rows(browser).get(0));
        tap(browser, "提案附件.doc");

        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        Intent result = shadowOf(browser).getResultIntent();
        assertEquals(chosen, result.getExtras().getSerializable("file"));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aFileOverFiveMegabytesIsRefusedAndBackLeavesTheFolderFirst() throws Exception {
        // 5 × 1024 × 1024 + 1 is 5242881 bytes, one byte over the limit.
        file("docs/大文件.pdf", 5 * 1024 * 1024 + 1);
        Activity browser = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        tap(browser, "docs/");

        tap(browser, "大文件.pdf");
        waitForToast("单个文件不能大于5M");
        assertFalse(browser.isFinishing());

        // Back inside a folder returns to the parent listing instead of finishing.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(rows(browser).contains("docs/"));
        assertFalse(browser.isFinishing());
    }
}
