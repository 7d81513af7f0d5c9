package com.zenralor.stay.control.teen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.zenralor.stay.R;
import com.zenralor.stay.activity.userinfo.AccountScreens;
import com.zenralor.stay.activity.userinfo.SheZhiActivity;
import com.zenralor.stay.control.teen.state.TeenModeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teen mode opened and closed from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {

    private SheZhiActivity screen;

    @Before
    public void setUp() throws Exception {
        AccountScreens.resetState();
        screen = Robolectric.setupActivity(SheZhiActivity.class);
    }

    @Test
    public void opensOnlyWithPasswordOfAllowedLength() {
        Dialog dialog = openTeenDialog();
        fill(dialog, R.id.edt_password1, "123");
        fill(dialog, R.id.edt_password2, "123");
        fill(dialog, R.id.edt_enddays, "30");
        submit(dialog);
        assertEquals("请输入4-10位密码", ShadowToast.getTextOfLatestToast());
        assertFalse(TeenModeManager.isTeenModeOpen());

        fill(dialog, R.id.edt_password1, "1234");
        fill(dialog, R.id.edt_password2, "1234");
        submit(dialog);
        assertTrue(TeenModeManager.isTeenModeOpen());
        assertFalse(dialog.isShowing());
        assertEquals("关闭青少年模式", ((Button) screen.findViewById(R.id.btn_teen_mode)).getText().toString());
    }

    @Test
    public void closesOnlyWithTheRightPassword() {
        TeenModeManager.openTeenMode("1234", 30, System.currentTimeMillis());
        Dialog dialog = openTeenDialog();
        fill(dialog, R.id.edt_password1, "4321");
        submit(dialog);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(TeenModeManager.isTeenModeOpen());

        fill(dialog, R.id.edt_password1, "1234");
        submit(dialog);
        assertFalse(TeenModeManager.isTeenModeOpen());
        assertEquals("开启青少年模式", ((Button) screen.findViewById(R.id.btn_teen_mode)).getText().toString());
    }

    private Dialog openTeenDialog() {
        screen.findViewById(R.id.btn_teen_mode).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void submit(Dialog dialog) {
        dialog.findViewById(R.id.btn_submit).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
