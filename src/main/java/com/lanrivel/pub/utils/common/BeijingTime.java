package com.lanrivel.pub.utils.common;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取网络时间（应用服务器响应头的 Date），在主线程回调。
 */
public class BeijingTime {

    private static final String TIME_URL = "http://server.example:8800/";

    public interface Callback {
        void onSuccess(long timeMillis);

        void onFailure(String msg);
    }

    public static void fetch(final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                long time = 0;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(TIME_URL).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("HEAD");
                    conn.connect();
                    time = conn.getDate();
                    conn.disconnect();
                    if (time <= 0) error = "no date";
                } catch (Exception e) {
                    error = e.toString();
                }
                final long result = time;
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(msg);
                        }
                    }
                });
            }
        }.start();
    }
}
