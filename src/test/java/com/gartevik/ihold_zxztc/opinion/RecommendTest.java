/*
 * Tests the member side of award recommendation. An open campaign lists candidates, and each user
 * can give each candidate a single vote. A published campaign lists its results in vote order.
 * Both screens start with the extras that campaign builds, and only the campaign id differs
 * between them.
 */
package com.gartevik.ihold_zxztc.opinion;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.RecommendedListActivity;
import com.gartevik.ihold_zxztc.activity.home.ShowResultsActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.gartevik.ihold_zxztc.bean.RecommendedListBean;
import com.gartevik.ihold_zxztc.bean.ShowResultsListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 评优推荐：进行中的评选点“推荐”后为候选投票（一人一票），已公示的评选看按票数排列的结果
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends ScreenTest {

    /** The extras of the 推荐 / 公示结果 button of a campaign row (Assessment_LVAdapter, sign 0 = proposals). */
    private static Bundle campaign(String id) {
        // Both tests use the same type and sign. The id alone selects the ongoing campaign r1 or
        // the published campaign r2.
        Bundle bundle = new Bundle();
        bundle.putString("strRecommendId", id);
        bundle.putInt("sign", 0);
        bundle.putString("strRecommendType", "1");
        return bundle;
    }

    @Test
    public void votesOnceForACandidate() throws Exception {
        loginAs("liming");
        RecommendedListActivity screen = start(RecommendedListActivity.class, campaign("r1"));
        ListView candidates = (ListView) screen.findViewById(R.id.zrcListview);
        assertEquals(2, rows(candidates).size());
        // The first candidate starts with a count of zero in its source label.
        assertEquals("当前票数：0", text(rowView(candidates, 0), R.id.tv_source));

        // the adapter gives the 推荐 button the row's position as id
        find(rowView(candidates, 0), TextView.class, " 推荐 ").performClick();
        // A vote sets the row's state to 2 and its count to the string "1", and the state label
        // then reads 已推荐.
        assertEquals("推荐成功！", toast());
        List<Object> rows = rows(candidates);
        RecommendedListBean.Recommended voted = (RecommendedListBean.Recommended) rows.get(0);
        assertEquals(2, voted.getIntState());
        assertEquals("1", voted.getIntRecommendNum());
        assertEquals("已推荐", text(rowView(candidates, 0), R.id.tv_state));

        // Calling doRecommended directly tries a second vote for the same event without the
        // button. The toast refuses it, and the store still holds one vote for re1.
        screen.doRecommended(voted.getStrRecommendEventId());
        assertEquals("您已推荐过！", toast());
        assertEquals(1, server.store().list("recommendVotes", v -> field(v, "strRecommendEventId").equals("re1")).size());

        // Clicking the row itself opens the proposal detail with the candidate's proposal id p1.
        candidates.performItemClick(rowView(candidates, 0), 0, 0);
        Intent detail = next(screen);
        assertEquals(ZxtaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("strId"));
    }

    @Test
    public void publishedResultListsCandidatesByVotes() throws Exception {
        loginAs("liming");
        ShowResultsActivity screen = start(ShowResultsActivity.class, campaign("r2"));
        ListView results = (ListView) screen.findViewById(R.id.zrcListview);
        // The rows are ordered by votes, so the first row shows a count of 2 and its category in
        // the state label.
        List<Object> rows = rows(results);
        assertEquals(2, rows.size());
        ShowResultsListBean.ShowResult first = (ShowResultsListBean.ShowResult) rows.get(0);
        assertEquals("关于优化城市公交站点设置的建议", first.getStrTitle());
        assertEquals("当前票数：2", text(rowView(results, 0), R.id.tv_source));
        assertEquals("城建类", text(rowView(results, 0), R.id.tv_state));
    }
}
