/*
 * Supplies the app's theme color and a rounded button background built from it. getThemeColor
 * reads themecolor_1 from resources and keeps it in cachedColor. createButtonBackground uses that
 * color for the normal state and gray for the pressed state, with the d8 corner radius on both.
 */
package com.zenralor.stay.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;

public class ThemeColorUtil {

    private static int cachedColor;
    public static int getThemeColor(){
        if (cachedColor <= 0) {
            cachedColor = MyApplication.getContext().getResources().getColor(R.color.themecolor_1);
        }
        Logger.debug("ThemeColorUtil curTheme="+cachedColor);
        return cachedColor;
    }

    public static Drawable createButtonBackground() {
        Context context = MyApplication.getContext();
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(ThemeColorUtil.getThemeColor());
        normalDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.d8));

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Color.GRAY);
        pressedDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.d8));

        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry must be added before the empty state set. StateListDrawable uses the
        // first matching entry, and an empty set matches every state, so the reverse order would
        // never show the pressed look.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable);

        return drawable;
    }
}
