package com.zenralor.stay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.dialog.RefuseDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host does: the manifest's launcher activity, printing what each screen
 * shows. Off a signed device (as here) the environment check exits after consent.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherAsksConsentAndExitsAfterAgreeingOffASignedDevice() throws Exception {
        Activity launch = startLauncher();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(texts(consent.getWindow().getDecorView()).contains("用户协议"));

        consent.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrivacyUtil.isAgree());
        assertFalse(consent.isShowing());
        Dialog exit = print("after agreeing", launch);
        assertTrue(texts(exit.getWindow().getDecorView()).toString().contains("二次打包"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void refusingConsentShowsTheRefusalDialog() throws Exception {
        Activity launch = startLauncher();
        Dialog consent = ShadowDialog.getLatestDialog();

        consent.findViewById(R.id.tv_disagree).performClick();
        Dialog refuse = print("after refusing", launch);
        assertEquals(RefuseDialog.REFUSE_TIP, ((TextView) refuse.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(PrivacyUtil.isAgree());
        assertTrue(consent.isShowing());

        refuse.findViewById(R.id.tv_disagree).performClick();
        assertTrue(launch.isFinishing());
    }

    /** Resolves MAIN/LAUNCHER from the manifest and builds that activity. */
    @SuppressWarnings("unchecked")
    private static Activity startLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        print("launch", activity);
        return activity;
    }

    /** Prints the activity's visible texts, the latest dialog's and the latest toast; returns that dialog. */
    private static Dialog print(String step, Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[" + step + "] " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[" + step + "] dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[" + step + "] toast: " + ShadowToast.getTextOfLatestToast());
        }
        return dialog;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
