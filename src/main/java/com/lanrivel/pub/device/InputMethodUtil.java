/*
 * Static helpers over the platform input method and clipboard services. One focuses an EditText
 * and asks for the soft keyboard, one hides the keyboard from the view that holds focus in an
 * activity, and one puts plain text on the clipboard. No state is kept between calls.
 */
package com.lanrivel.pub.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtil
{
    /**
     * 使editText获得焦点，显示光标及软键盘。
     *
     * @param context  context
     * @param editText editText
     */
    public static void showKeyboard(Context context, EditText editText)
    {
        InputMethodManager inputMeth = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service the call ends before the field is focused.
        if (inputMeth == null) return;
        // A null editText does nothing.
        if (editText != null)
        {
            // Focus is requested first so the keyboard has a focused view to serve; SHOW_IMPLICIT
            // marks the request as not explicitly asked for by the user.
            editText.requestFocus();
            inputMeth.showSoftInput(editText,
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 影藏键盘，并取消虚拟键盘的显示
     *
     * @param activity activity
     */
    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager inputMeth = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMeth == null) return;
        if (inputMeth.isActive()) {
            // Without a focused view there is no window token to hide from, so nothing happens.
            if (activity.getCurrentFocus() != null) {
                inputMeth.hideSoftInputFromWindow(activity
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void copyToClipboard(Context context, String str) {
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries a fixed label; only the text is meant to be pasted.
        ClipData shearbedata = ClipData.newPlainText("label", str);
        clip.setPrimaryClip(shearbedata);
    }
}
