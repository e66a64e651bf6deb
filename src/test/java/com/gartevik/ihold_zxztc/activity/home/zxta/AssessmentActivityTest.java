/*
 * Logs in as a member and opens AssessmentActivity with its title and intUserRole 0. It reads the
 * rows of the two ViewPager pages, each a ZrcListView in a fragment, and checks the state text
 * each campaign shows. It also checks that the 推荐 button of an open campaign starts
 * RecommendedListActivity with that campaign's id. The second page fills its own two rows once it
 * is selected. page and count look the lists up afresh on each call, because the fragments and
 * adapters appear only after the server answers.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.home.AssessmentActivity;
import com.gartevik.ihold_zxztc.activity.home.RecommendedListActivity;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 评优推荐（首页"08"）：优秀提案、优秀承办单位的推荐活动，按日期显示状态
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentActivityTest {
    private AssessmentActivity activity;

    @Before
    public void setUp() throws Exception {
        ServerHelper.start();
        ZxtaTestSupport.loginMember();
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "评优推荐");
        bundle.putInt("intUserRole", 0);
        // ZxtaTestSupport.start opens the activity with these extras after loginMember has stored
        // the member's prefs.
        activity = ZxtaTestSupport.start(AssessmentActivity.class, bundle);
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    @Test
    public void listsTheCampaignsAndOpensAnOpenOne() {
        // count is -1 until page 0 has a list with an adapter, so the wait can begin as soon as
        // the activity exists and ends at exactly three rows.
        ZxtaTestSupport.waitFor(() -> count(0) == 3);
        ZrcListView list = page(0);
        String[] rows = ZxtaTestSupport.rowsText(list).split("\n");
        // The 2099 campaign lies in the future, so its row reads 未开始 and offers no 推荐 button. The
        // assertion message is the row text, which shows what was there instead.
        assertTrue(rows[0], rows[0].contains("2099年度优秀提案推荐") && rows[0].contains(" 未开始 ") && !rows[0].contains(" 推荐 "));
        assertTrue(rows[2], rows[2].contains("2023年度优秀提案推荐") && rows[2].contains(" 公示结果 "));
        // getView(1, null, list) builds row 1 anew from the adapter, so the button can be found
        // and clicked without the list being laid out.
        ZxtaTestSupport.findText(list.getAdapter().getView(1, null, list), " 推荐 ").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendedListActivity.class.getName(), intent.getComponent().getClassName());
        // r1 is the id of the open campaign in row 1, passed as strRecommendId.
        assertEquals("r1", intent.getStringExtra("strRecommendId"));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The second page's list is looked up again after the switch; it counts 2 once its own
        // request has been answered.
        ZxtaTestSupport.waitFor(() -> count(1) == 2);
        assertTrue(ZxtaTestSupport.rowsText(page(1)).split("\n")[1].contains(" 暂未公示 "));
    }

    private ZrcListView page(int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Page fragments are found by the tag "android:switcher:<pager id>:<position>"; page 1
        // with pager id 7 would be "android:switcher:7:1".
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        // A page that is not created yet, or has no view yet, gives null instead of throwing, so
        // callers can poll.
        return fragment == null || fragment.getView() == null ? null : (ZrcListView) fragment.getView().findViewById(R.id.zrcListview);
    }

    private int count(int position) {
        ZrcListView list = page(position);
        // -1 tells "not loaded yet" apart from an empty list, which counts 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }
}
