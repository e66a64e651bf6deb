/*
 * Drives GIActivity through Robolectric with a small Screen subclass that inflates the login
 * layout, copies a bound field inside initViews and keeps the last clicked view. One test builds
 * the screen up to its resumed state, then checks binding order, identity with findViewById and
 * click routing. The other reads started intents back from the shadow activity to compare the
 * request codes that showActivity passed.
 */
package com.gavin.giframe;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gavin.giframe.ui.BindView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen base every activity rests on: @BindView fields are filled (click=true makes the
 * screen the view's click listener) before initViews runs, and showActivity waits for a result
 * only when given a request code.
 */
@RunWith(RobolectricTestRunner.class)
public class GIActivityTest {

    public static class Screen extends GIActivity {
        @BindView(id = R.id.et_username)
        private EditText username_EditText;
        @BindView(id = R.id.tv_server, click = true)
        private TextView server_TextView;
        private EditText seenInInitViews;
        private View clicked;

        @Override
        public void setRootView() {
            setContentView(R.layout.activity_login);
        }

        @Override
        public void initViews() {
            // The copy is taken at the moment initViews runs, so a non-null value afterwards shows
            // the field was filled before this call.
            seenInInitViews = username_EditText;
        }

        @Override
        public void onClick(View v) {
            clicked = v;
        }
    }

    @Test
    public void bindsViewsBeforeInitViewsAndRoutesClicksToTheScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        assertNotNull(screen.seenInInitViews);
        assertSame(screen.findViewById(R.id.et_username), screen.username_EditText);
        screen.server_TextView.performClick();
        assertSame(screen.server_TextView, screen.clicked);
    }

    @Test
    public void showActivityWaitsForResultOnlyWithRequestCode() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        screen.showActivity(screen, Screen.class);
        // A plain start is still recorded by the shadow, with request code -1, and reading it
        // removes it, so the next read returns the later start.
        assertEquals(-1, shadow.getNextStartedActivityForResult().requestCode);
        screen.showActivity(screen, Screen.class, 3);
        assertEquals(3, shadow.getNextStartedActivityForResult().requestCode);
    }
}
