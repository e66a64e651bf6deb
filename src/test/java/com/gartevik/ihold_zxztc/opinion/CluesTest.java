/*
 * Drives the clue list screen under Robolectric. A member logs in, the screen opens with the
 * extras of its home tile, and each test reads the rows that the list adapter holds. The first
 * test checks the default type and then switches type through the spinner button. It then opens a
 * row into a page whose URL ends in that clue's upload path. The second test types a search word
 * and runs the main looper past the input delay before it reads the rows.
 */
package com.gartevik.ihold_zxztc.opinion;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.CluesListActivity;
import com.gartevik.ihold_zxztc.bean.ClueListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提案线索：首页“提案线索”按类型列出线索（第一类默认），切换类型、按标题搜索、打开线索
 */
@RunWith(RobolectricTestRunner.class)
public class CluesTest extends ScreenTest {

    private CluesListActivity screen;
    private ListView clues;

    @Before
    public void openTile() throws Exception {
        loginAs("zhangwei");
        screen = start(CluesListActivity.class, tile("提案线索"));
        clues = (ListView) screen.findViewById(R.id.zrcListview);
    }

    @Test
    public void listsTheFirstTypeThenAnotherAndOpensAClue() {
        assertEquals("经济建设 \ue627", text(screen.getWindow().getDecorView(), R.id.btn_spinner));
        List<Object> rows = rows(clues);
        assertEquals(2, rows.size());
        assertEquals("关于开发区土地集约利用的线索", ((ClueListBean.ClueBean) rows.get(0)).getStrTitle());

        // Clicking the spinner button opens the type chooser, and choose picks 社会事业 from it. The
        // list is then read again because it reloads for the new type.
        screen.findViewById(R.id.btn_spinner).performClick();
        choose("社会事业");
        rows = rows(clues);
        assertEquals(2, rows.size());
        assertEquals("关于基层医疗服务能力的线索", ((ClueListBean.ClueBean) rows.get(0)).getStrTitle());

        clues.performItemClick(rowView(clues, 0), 0, 0);
        Intent opened = next(screen);
        assertEquals("提案线索", opened.getStringExtra("headTitle"));
        assertTrue(opened.getStringExtra("strUrl").endsWith("/upload/clue/cl4.html"));
    }

    @Test
    public void searchKeepsTheTypeAndMatchesTitles() {
        ((EditText) screen.findViewById(R.id.et_search)).setText("融资");
        // Advancing the main looper by 600 ms lets any delayed search posted by the text change
        // run, and settle then lets the reload finish. Within the default type, only one title
        // contains the search word.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        List<Object> rows = rows(clues);
        assertEquals(1, rows.size());
        assertEquals("关于民营企业融资难的线索", ((ClueListBean.ClueBean) rows.get(0)).getStrTitle());
    }
}
