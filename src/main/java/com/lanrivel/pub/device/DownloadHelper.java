package com.lanrivel.pub.device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DownloadHelper {

    /**
     * 用浏览器打开下载页。
     */
    public static void openDownload(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
