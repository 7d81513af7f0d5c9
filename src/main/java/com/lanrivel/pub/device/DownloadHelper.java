package com.lanrivel.pub.device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class DownloadHelper {

    /**
     * 用浏览器打开下载页。
     */
    public static void openDownload(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "无法打开下载页", Toast.LENGTH_SHORT).show();
        }
    }
}
