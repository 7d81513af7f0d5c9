package com.zenralor.stay.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.R;
import com.zenralor.stay.control.dialog.PrivacyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void withdrawingConsentClearsItAndCloses() throws Exception {
        AccountScreens.resetState();
        PrivacyUtil.setAgree(true);
        AboutActivity screen = Robolectric.setupActivity(AboutActivity.class);
        View withdraw = screen.findViewById(R.id.tv_disagree_privacy);
        assertEquals(View.VISIBLE, withdraw.getVisibility());

        withdraw.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(PrivacyUtil.isAgree());
        assertFalse(PrefsStore.get(screen, PrivacyUtil.PRIVACY_DIALOG_SHOWED_KEY, Boolean.class, true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withdrawIsHiddenWithoutConsent() {
        AboutActivity screen = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_disagree_privacy).getVisibility());
    }
}
