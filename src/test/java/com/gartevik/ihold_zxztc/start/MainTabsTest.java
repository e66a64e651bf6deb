/*
 * Logs in through StartFlow and checks the five tabs of the main screen. It clicks each radio
 * button and asserts which activity the tab manager reports as current. It also checks that badges
 * start hidden, that server settings change or hide tabs, and that pressing back twice exits. The
 * tab switching relies on the RealTabs shadows set on StartFlow.
 */
package com.gartevik.ihold_zxztc.start;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.MainActivity;
import com.gartevik.ihold_zxztc.activity.communication.CommunicationActivity;
import com.gartevik.ihold_zxztc.activity.communication.ConversationListActivity;
import com.gartevik.ihold_zxztc.activity.duty.MemberDetaillActivity;
import com.gartevik.ihold_zxztc.activity.find.FindActivity;
import com.gartevik.ihold_zxztc.activity.home.HomeActivity;
import com.gartevik.ihold_zxztc.activity.my.MyActivity;
import com.gartevik.ihold_zxztc.util.DefineUtil;

import org.junit.Test;

import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 主界面的五个标签：首页、履职、通讯录（或沟通）、发现、我的；角标；在首页连按两次返回键退出
 */
public class MainTabsTest extends StartFlow {

    @Test
    public void eachTabOpensItsScreen() {
        MainActivity main = login("zhangwei");

        // The home tab is checked last, so the main screen ends on it as it began.
        assertTab(main, R.id.rb_lzgl, MemberDetaillActivity.class, "履职");
        assertTab(main, R.id.rb_communication, CommunicationActivity.class, "通讯录");
        assertTab(main, R.id.rb_find, FindActivity.class, "发现");
        assertTab(main, R.id.rb_my, MyActivity.class, "我的");
        assertTab(main, R.id.rb_home, HomeActivity.class, "首页");
        // 各导航项的角标都已挂上，开始时不显示
        for (String tag : new String[]{DefineUtil.home, DefineUtil.lzgl, DefineUtil.gtjl, DefineUtil.find, DefineUtil.my}) {
            // Badges are found by tag anywhere in the decor view and must be GONE until something
            // gives them a count.
            assertEquals(View.GONE, main.getWindow().getDecorView().findViewWithTag(tag).getVisibility());
        }
    }

    @Test
    public void chatTabWhenTheServerTurnsTheAddressBookOff() {
        // With strUseMobileBook set to "1" in the app config, the communication tab opens the chat
        // list under the label "沟通" instead of the address book.
        server.store().settings("appConfig").addProperty("strUseMobileBook", "1");
        MainActivity main = login("zhangwei");

        assertTab(main, R.id.rb_communication, ConversationListActivity.class, "沟通");
    }

    @Test
    public void dutyTabOnlyForMembersWhomTheServerShowsIt() {
        // This user is one whose data the stub server returns without the duty tab, so the button
        // is hidden while communication stays visible.
        MainActivity main = login("wangfang");

        assertEquals(View.GONE, main.findViewById(R.id.rb_lzgl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_communication).getVisibility());
    }

    @Test
    public void backTwiceOnHomeLeavesTheApp() {
        MainActivity main = login("zhangwei");
        HomeActivity home = home(main);

        // The first back press only warns with a toast; the main screen stays open.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次返回键退出程序");
        assertFalse(main.isFinishing());
        // A second press soon after finishes both the home tab and its parent main screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(home.isFinishing());
    }

    /**
     * The current activity comes from LocalActivityManager, which the RealTabs shadow answers.
     * isShown additionally checks that the tab's content and all its parents are visible.
     */
    private static void assertTab(MainActivity main, int button, Class<?> screen, String text) {
        RadioButton radioButton = (RadioButton) main.findViewById(button);
        assertEquals(View.VISIBLE, radioButton.getVisibility());
        assertEquals(text, radioButton.getText().toString());
        radioButton.performClick();
        assertEquals(screen, main.getLocalActivityManager().getCurrentActivity().getClass());
        assertTrue(main.getTabHost().getCurrentView().isShown());
    }
}
