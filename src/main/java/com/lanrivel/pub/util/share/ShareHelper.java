package com.lanrivel.pub.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanrivel.pub.config.AppConstants;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：网页、界面截图、带二维码的海报，都以网页卡片分享到微信/朋友圈/QQ/QQ空间。
 */
public class ShareHelper {

    public static void shareWeb(Activity activity, String url, UMImage thumb, String title, String desc, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setThumb(thumb);
        web.setTitle(title);
        web.setDescription(desc);
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(listener)
                .open();
    }

    public static void shareView(Activity activity, View view, String title, String desc, UMShareListener listener) {
        shareWeb(activity, AppConstants.SHARE_URL, new UMImage(activity, drawView(view)), title, desc, listener);
    }

    /**
     * 海报：view 的截图（为空时用白底），右下角画二维码（边长 qrSize，再按 qrOffsetX/Y 偏移），
     * 左下角写 desc（按 textOffsetX/Y 偏移）
     */
    public static void shareQrCode(Activity activity, String appName, String summary, View view, int qrDrawableRes, int qrSize,
                                   float qrOffsetX, float qrOffsetY, String desc, float textOffsetX, float textOffsetY,
                                   int textColor, int textSize, UMShareListener listener) {
        Bitmap poster = view != null ? drawView(view) : Bitmap.createBitmap(qrSize * 4, qrSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        if (view == null) canvas.drawColor(Color.WHITE);
        Drawable qr = activity.getResources().getDrawable(qrDrawableRes);
        int left = (int) (poster.getWidth() - qrSize + qrOffsetX);
        int top = (int) (poster.getHeight() - qrSize + qrOffsetY);
        qr.setBounds(left, top, left + qrSize, top + qrSize);
        qr.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        float y = poster.getHeight() - qrSize / 2f + textOffsetY;
        for (String line : desc.split("\n")) {
            canvas.drawText(line, textSize / 2f + textOffsetX, y, paint);
            y += textSize * 1.2f;
        }
        shareWeb(activity, AppConstants.SHARE_URL, new UMImage(activity, poster), appName, summary, listener);
    }

    private static Bitmap drawView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
