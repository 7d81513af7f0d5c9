package com.zenralor.stay.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenralor.stay.util.TimeUtil;

/**
 * 读取assets图片，设置背景、图片和按下效果
 */
public class AssetLoader {

    public static Bitmap loadBitmap(Context context, CharSequence path) {
        return TimeUtil.loadAssetBitmap(context, path.toString());
    }

    public static void setBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static void setImage(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * 背景：按下时pressedId，其他状态normalId
     */
    public static void setBackground(View view, int normalId, int pressedId) {
        Context context = view.getContext();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, context.getDrawable(pressedId));
        drawable.addState(new int[]{}, context.getDrawable(normalId));
        view.setBackground(drawable);
    }

    public static void setPressSelector(Button button, int normalId, int pressedId) {
        setBackground(button, normalId, pressedId);
    }

    public static void setPressedDrawable(Button button, int normalId, int pressedId) {
        setBackground(button, normalId, pressedId);
    }

    public static void setPressBackground(View view, int normalId, int pressedId) {
        setBackground(view, normalId, pressedId);
    }
}
