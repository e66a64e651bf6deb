/*
 * Exercises the brewing-topic screens against the ScreenTest server. Each test logs in as zhangwei
 * and opens the list from its home tile, then checks the topics shown, starting a topic, a topic's
 * detail and a new comment, reloading after paging, and deleting one's own comment. Screens that a
 * click opens are started from the intent the shadow recorded. A child screen's return is
 * delivered with receiveResult and then settle, so the reload has answered before any rows are
 * read. The server's store is read to confirm what a submission saved, and written directly where
 * a test only needs the data to exist.
 */
package com.gartevik.ihold_zxztc.opinion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.BrewDetailActivity;
import com.gartevik.ihold_zxztc.activity.home.BrewListActivity;
import com.gartevik.ihold_zxztc.activity.home.BrewSumbitActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.PubCommentActivity;
import com.gartevik.ihold_zxztc.bean.BrewDetailBean;
import com.gartevik.ihold_zxztc.bean.BrewListBean;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提案酝酿：首页“提案酝酿”列出可见的话题，发起话题，看详情、写评论、删除自己的评论
 */
@RunWith(RobolectricTestRunner.class)
public class BrewTest extends ScreenTest {

    /**
     * The list screen that openTile creates before each test. openDetail and every test read from
     * it.
     */
    private BrewListActivity screen;

    /**
     * Runs before every test, so each test gets a fresh server, a new login and a new list screen.
     */
    @Before
    public void openTile() throws Exception {
        loginAs("zhangwei");
        screen = start(BrewListActivity.class, tile("提案酝酿"));
    }

    /**
     * The list and detail screens use the same zrcListview id, so this one lookup serves both.
     */
    private ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.zrcListview);
    }

    private BrewDetailActivity openDetail(int row) {
        // The row is clicked the way a tap would click it, and next() then takes the intent that
        // click started.
        list(screen).performItemClick(rowView(list(screen), row), row, 0);
        return start(BrewDetailActivity.class, next(screen));
    }

    /** A comment row of the detail list, below its header. */
    private View commentView(BrewDetailActivity detail, int row) {
        ListView comments = list(detail);
        return ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getView(row, null, comments);
    }

    @Test
    public void listsTheTopicsSharedWithTheMember() {
        // rows() skips null items, so only the two topics shared with this member are counted.
        List<Object> rows = rows(list(screen));
        assertEquals(2, rows.size());
        assertEquals("关于加强校园周边安全的提案酝酿", ((BrewListBean.Brew) rows.get(0)).getStrTitle());
        // The second topic's reply counter reads 2回复, matching the two comments its detail shows
        // in the next test.
        assertEquals("2回复", text(rowView(list(screen), 1), R.id.tv_sector));
    }

    @Test
    public void startsATopicThatTheListThenShows() {
        screen.findViewById(R.id.btn_goto).performClick();
        // The start button opens the submit screen for a result. The intent is kept so that the
        // same request can be answered afterwards.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        BrewSumbitActivity submit = start(BrewSumbitActivity.class, intent);
        ((EditText) submit.findViewById(R.id.et_title)).setText("关于发展夜间经济的提案酝酿");
        submit.findViewById(R.id.btn_goto).performClick();
        // With only the title filled in, submitting is refused because the reason is still empty.
        assertEquals("请输入提案理由", toast());

        ((EditText) submit.findViewById(R.id.et_reason)).setText("夜间消费场景不足。");
        ((EditText) submit.findViewById(R.id.et_way)).setText("建议打造特色夜市街区。");
        submit.findViewById(R.id.btn_goto).performClick();
        // The submission goes through a request. Once the screen has finished, the server has
        // stored the topic.
        waitFor(submit::isFinishing);
        assertEquals("提交成功！", toast());
        assertFalse(server.store().list("brews", b -> field(b, "strTitle").equals("关于发展夜间经济的提案酝酿")).isEmpty());

        // Answering the original request reloads the list, and the new topic heads it.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("关于发展夜间经济的提案酝酿", ((BrewListBean.Brew) rows(list(screen)).get(0)).getStrTitle());
    }

    @Test
    public void detailShowsTheTopicAndTakesAComment() {
        BrewDetailActivity detail = openDetail(1);
        assertEquals("提案酝酿详情", text(detail.getWindow().getDecorView(), R.id.tv_head_title));
        assertEquals("关于提升公共文化服务的提案酝酿", text(detail.getWindow().getDecorView(), R.id.tv_content));
        // The topic at row 1 opens with its two comments.
        assertEquals(2, rows(list(detail)).size());

        detail.findViewById(R.id.iv_write_comment).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PubCommentActivity comment = start(PubCommentActivity.class, intent);
        ((EditText) comment.findViewById(R.id.et_content)).setText("可以引入社会力量参与运营。");
        comment.findViewById(R.id.btn_goto).performClick();
        waitFor(comment::isFinishing);
        assertEquals("回复成功！", toast());

        // Returning from the comment screen reloads the detail. The new comment comes first and
        // the count grows to 3.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        List<Object> comments = rows(list(detail));
        assertEquals(3, comments.size());
        assertEquals("可以引入社会力量参与运营。", ((BrewDetailBean.BrewDetail) comments.get(0)).getStrContent());
    }

    @Test
    public void aCommentAfterPagingReloadsTheFirstPage() {
        // Copies comment c2 twenty times, so the topic holds 22 comments: a full first page of 20
        // and 2 more.
        for (int i = 0; i < 20; i++) {
            JsonObject comment = record("brewComments", "strId", "c2").deepCopy();
            comment.addProperty("strId", "c2-" + i);
            server.store().add("brewComments", comment);
        }
        BrewDetailActivity detail = openDetail(1);
        assertEquals(20, rows(list(detail)).size());
        // Selecting the last row scrolls to the end and loads the second page, bringing the count
        // to 22.
        list(detail).setSelection(list(detail).getCount() - 1);
        waitFor(() -> rows(list(detail)).size() == 22);

        detail.findViewById(R.id.iv_write_comment).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The new comment is written straight into the store rather than through the comment
        // screen, because only the reload after the result is under test here.
        JsonObject comment = record("brewComments", "strId", "c1").deepCopy();
        comment.addProperty("strId", "c3");
        comment.addProperty("strContent", "可以引入社会力量参与运营。");
        server.store().add("brewComments", comment);
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        List<Object> comments = rows(list(detail));
        assertEquals("可以引入社会力量参与运营。", ((BrewDetailBean.BrewDetail) comments.get(0)).getStrContent());
        // After the return, the first page must have been reloaded. The new comment comes first,
        // and the check on distinct strIds fails if any comment appears twice.
        assertEquals(comments.size(), comments.stream().map(c -> ((BrewDetailBean.BrewDetail) c).getStrId()).distinct().count());
    }

    @Test
    public void onlyTheMembersOwnCommentCanBeDeleted() {
        BrewDetailActivity detail = openDetail(1);
        // Row 0 is another member's comment with its delete button hidden. Row 1 is zhangwei's own
        // comment, c1, which is removed below.
        View others = commentView(detail, 0);
        View mine = commentView(detail, 1);
        assertEquals(View.GONE, others.findViewById(R.id.tv_delete).getVisibility());
        assertEquals("建议增加村级文化活动室的开放时间。", text(mine, R.id.tv_content));

        // the adapter gives the delete button the row's position as id
        find(mine, TextView.class, "\ue73d 删除").performClick();
        assertEquals("删除成功！", toast());
        // Record c1 is gone from the store and the detail list drops to a single comment.
        assertTrue(record("brewComments", "strId", "c1") == null);
        assertEquals(1, rows(list(detail)).size());
    }
}
