/*
 * Shares links, images, view snapshots and a QR code through the Umeng share SDK. Most public
 * methods fill in defaults and funnel into shareUrlWithImage, shareViewAsImage or
 * shareQrCodeWithView. Those three hand off to ShareHelper with the caller's listener wrapped by
 * wrapListener, and then show a privacy notice when PrivacyUtil reports no agreement. The
 * hideNoWechat variants instead go through the private shareWeb, which builds a ShareAction
 * directly with an explicit platform list and passes the caller's listener unwrapped.
 */
package com.zenralor.stay.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.lanrivel.pub.config.AppConstants;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.share.ShareHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zenralor.stay.R;
import com.zenralor.stay.control.dialog.PrivacyUtil;

public class ShareUtil {
    private static final String TAG = "g";

    /**
     * Drawable resource handed to ShareHelper.shareQrCode by shareQrCodeWithView.
     */
    private final static int qrCodeRes = R.drawable.app_qr_code;
    /**
     * Privacy notice toasted after a share is launched while the user has not agreed; the share
     * itself still goes ahead.
     */
    private static final String privacyHint = "因您未同意隐私政策和用户协议，为保证您的隐私，分享功能可能无法正常使用，有疑问可咨询客服";

    /**
     * Shares the default SHARE_URL with the logo and app name, with result toasts on and no caller
     * listener.
     */
    public static void shareApp(Activity activity, String desc) {
        shareAppWithListener(activity, desc, true, null);
    }

    public static void shareAppWithListener(Activity activity, String desc, boolean showResultHint, UMShareListener listener) {
        shareImageResWithUrl(activity, AppConstants.SHARE_URL, R.drawable.logo,
                activity.getResources().getString(R.string.app_name), desc, showResultHint, listener);
    }

    public static void shareUrlWithDesc(Activity activity, String url, String desc, boolean showResultHint, UMShareListener listener) {
        shareImageResWithUrl(activity, url, R.drawable.logo,
                activity.getResources().getString(R.string.app_name), desc, showResultHint, listener);
    }

    public static void shareUrlWithTitle(Activity activity, String url, String title, String desc, boolean showResultHint, UMShareListener listener) {
        shareImageResWithUrl(activity, url, R.drawable.logo, title, desc, showResultHint, listener);
    }

    /**
     * When hideNoWechat is true, the panel offers only WEIXIN_CIRCLE and QZONE; when it is false,
     * WEIXIN and QQ are added. Because this goes through shareWeb, there are no result toasts, no
     * privacy notice, and no defaulting of an empty url or title.
     */
    public static void shareWebPageDefaultImage(Activity activity, String url, String title, String desc, boolean hideNoWechat, UMShareListener listener) {
        UMImage image = new UMImage(activity, R.drawable.logo);
        if (hideNoWechat) {
            shareWeb(activity, url, image, title, desc, listener, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
        } else {
            shareWeb(activity, url, image, title, desc, listener, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ);
        }
    }

    public static void shareWebPage(Activity activity, String title, String desc, boolean showResultHint, UMShareListener listener) {
        shareImageResWithUrl(activity, AppConstants.SHARE_URL, R.drawable.logo, title, desc, showResultHint, listener);
    }

    public static void shareImage(Activity activity, UMImage image, String title, String desc, boolean showResultHint, UMShareListener listener) {
        shareUrlWithImage(activity, AppConstants.SHARE_URL, image, title, desc, showResultHint, listener);
    }

    public static void shareView(Activity activity, View view, String title, String desc, boolean showResultHint, UMShareListener listener) {
        shareViewBitmap(activity, view, AppConstants.SHARE_URL, title, desc, showResultHint, listener);
    }

    public static void shareImageRes(Activity activity, int imageRes, String title, String desc, boolean showResultHint, UMShareListener listener) {
        shareImageResWithUrl(activity, AppConstants.SHARE_URL, imageRes, title, desc, showResultHint, listener);
    }

    public static void shareViewBitmap(Activity activity, View view, String url, String title, String desc, boolean showResultHint, UMShareListener listener) {
        // The drawing cache is enabled so getDrawingCache returns the view's current rendering. It
        // is switched off again only after shareUrlWithImage has returned.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        UMImage imagelocal = new UMImage(activity, bitmap);
        shareUrlWithImage(activity, url, imagelocal, title, desc, showResultHint, listener);
        view.setDrawingCacheEnabled(false);
    }

    public static void shareImageResWithUrl(Activity activity, String url, int imageRes, String title, String desc, boolean showResultHint, UMShareListener listener) {
        UMImage imagelocal = new UMImage(activity, imageRes);
        shareUrlWithImage(activity, url, imagelocal, title, desc, showResultHint, listener);
    }

    public static void shareUrlWithImage(Activity activity, String url, UMImage imagelocal, String title, String desc, boolean showResultHint, UMShareListener listener) {
        // Defaults are applied here: an empty url becomes SHARE_URL, a null image becomes the
        // logo, and an empty title becomes the app name. desc is passed through unchanged.
        ShareHelper.shareWeb(activity,
                TextUtils.isEmpty(url) ? AppConstants.SHARE_URL : url,
                null != imagelocal ? imagelocal : new UMImage(activity, R.drawable.logo),
                TextUtils.isEmpty(title) ? activity.getResources().getString(R.string.app_name) : title,
                desc,
                wrapListener(activity, showResultHint, listener)
        );
        // The notice is shown after the share is started, so it does not block or cancel the
        // share.
        if (!PrivacyUtil.isAgree()) {
            ToastUtil.show(activity, privacyHint);
        }
    }

    /**
     * Returns a listener that forwards each callback to listener when it is non-null. When
     * showResultHint is set, it then toasts a message for a result, an error (with the throwable's
     * text) or a cancel. onStart never toasts.
     */
    private static UMShareListener wrapListener(final Context context, final boolean showResultHint, final UMShareListener listener) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onStart(share_media);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (listener != null) {
                    // The caller's callback runs before the toast, so any caller side effects
                    // happen first.
                    listener.onResult(share_media);
                }
                if (showResultHint) {
                    ToastUtil.show(context, "分享成功");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (listener != null) {
                    listener.onError(share_media, throwable);
                }
                if (showResultHint) {
                    ToastUtil.show(context, "分享异常：" + throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onCancel(share_media);
                }
                if (showResultHint) {
                    ToastUtil.show(context, "分享失败");
                }
            }
        };
    }

    /**
     * Same platform choice as shareWebPageDefaultImage, but the thumbnail is a snapshot of view
     * taken through its drawing cache, which is disabled once shareWeb returns.
     */
    public static void shareViewWithTitle(Activity activity, View view, String url, String title, String desc, boolean hideNoWechat, UMShareListener listener) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        UMImage imagelocal = new UMImage(activity, bitmap);
        if (hideNoWechat) {
            shareWeb(activity, url, imagelocal, title, desc, listener, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
        } else {
            shareWeb(activity, url, imagelocal, title, desc, listener, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ);
        }
        view.setDrawingCacheEnabled(false);
    }

    public static void shareViewAsImage(Activity activity, View view, String title, String desc, boolean showResultHint, UMShareListener listener) {
        ShareHelper.shareView(activity,
                view,
                title,
                desc,
                wrapListener(activity, showResultHint, listener)
        );
        if (!PrivacyUtil.isAgree()) {
            ToastUtil.show(activity, privacyHint);
        }
    }

    public static void shareQrCodeView(Activity activity, View view, boolean showResultHint, UMShareListener listener) {
        // shareQrCodeView and shareQrCode build the same description text and differ only in
        // whether a view or null is passed on.
        shareQrCodeWithView(activity, view, "扫描加入" + activity.getResources().getString(R.string.app_name) + "\n或点击图片长按选择识别二维码", showResultHint, listener);
    }

    public static void shareQrCode(Activity activity, boolean showResultHint, UMShareListener listener) {
        shareQrCodeWithView(activity, null, "扫描加入" + activity.getResources().getString(R.string.app_name) + "\n或点击图片长按选择识别二维码", showResultHint, listener);
    }

    public static void shareQrCodeWithView(Activity activity, View view, String desc, boolean showResultHint, UMShareListener listener) {
        // The integer argument is 9% of the screen width, multiplied before dividing so that
        // little is lost. For example, a 1080 px width gives 1080 * 9 / 100 = 97, whereas dividing
        // first would give 90. The text is black at 13 dp converted to pixels.
        String summary = "欢迎使用 " + activity.getResources().getString(R.string.app_name);

        ShareHelper.shareQrCode(activity,
                activity.getResources().getString(R.string.app_name),
                summary,
                view,
                qrCodeRes,
                ScreenUtil.getScreenWidth(activity) * 9 / 100,
                0.0f,
                0.0f,
                desc,
                0.0f,
                0.0f,
                Color.BLACK,
                ScreenUtil.dp2px(activity, 13.0f),
                wrapListener(activity, showResultHint, listener)
        );
        if (!PrivacyUtil.isAgree()) {
            ToastUtil.show(activity, privacyHint);
        }
    }

    private static void shareWeb(Activity activity, String url, UMImage image, String title,
                                 String desc, UMShareListener listener, SHARE_MEDIA... media) {
        // A null or empty media list falls back to all four platforms: WEIXIN_CIRCLE, QZONE,
        // WEIXIN and QQ.
        if (media == null || media.length == 0) {
            media = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};
        }
        UMWeb web = new UMWeb(url);
        web.setThumb(image);
        web.setDescription(desc);
        web.setTitle(title);
        // setDisplayList limits the share board to the given platforms, and open shows it.
        // Callbacks go straight to listener, which may be null.
        ShareAction shareAction = new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(media)
                .setCallback(listener);
        shareAction.open();
    }
}
