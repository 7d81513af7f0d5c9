// Stand-in for a status-bar colour helper (StatusBarCompat.setStatusBarColor style) under the
// obfuscated name a.a.c the code calls: a(activity, color) colours the activity's status bar.
package a.a;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class c {

    public static void a(Context context, int color) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ((Activity) context).getWindow().setStatusBarColor(color);
        }
    }
}
