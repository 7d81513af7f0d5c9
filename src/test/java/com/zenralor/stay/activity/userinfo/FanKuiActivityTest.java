package com.zenralor.stay.activity.userinfo;

import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenralor.stay.R;
import com.zenralor.stay.standin.server.StayServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback against the stand-in server (hosts mapped by the surefire argLine). */
@RunWith(RobolectricTestRunner.class)
public class FanKuiActivityTest {

    private FanKuiActivity screen;

    @Before
    public void setUp() throws Exception {
        StayServerStandIn.start(8800);
        AccountScreens.resetState();
        screen = Robolectric.setupActivity(FanKuiActivity.class);
    }

    @After
    public void tearDown() {
        StayServerStandIn.stop();
    }

    @Test
    public void feedbackWithTextIsSent() {
        submit("第三关的释义显示不全");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        submit("   ");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.description_is_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    private void submit(String description) {
        ((EditText) screen.findViewById(R.id.et_description)).setText(description);
        screen.findViewById(R.id.btn_submit).performClick();
    }
}
