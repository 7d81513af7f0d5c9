package com.zenralor.stay.study.cdictionary.download;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenralor.stay.study.cdictionary.model.ZcResInfo;
import com.zenralor.stay.study.cdictionary.model.download.ZcDownloadInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载任务：取离线包信息，下载压缩包，校验MD5，解压出数据库并替换旧文件。在线程池中运行
 */
class ResourceDownloader implements Runnable {
    private static final String INFO_URL = "http://api.example:8800/chinese/resource/info";
    private static final int TIMEOUT = 15000;

    private final ZcDownloadInfo dInfo;
    private final DownloadListener listener;

    ResourceDownloader(Context context, ZcDownloadInfo dInfo, DownloadListener listener) {
        this.dInfo = dInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        ZcResInfo resInfo = requestResInfo();
        // onStart also takes the task off the waiting list, so it runs even without info
        listener.onStart(dInfo, resInfo);
        if (resInfo == null || TextUtils.isEmpty(resInfo.downloadUrl)) {
            listener.onFinished(dInfo, false);
            return;
        }
        // closes the old package before it is replaced
        listener.onDelete(dInfo);
        File zip = new File(dInfo.downloadPath);
        File tmp = new File(dInfo.tmpPath);
        boolean success = false;
        try {
            if (!download(resInfo, zip)) {
                if (dInfo.abort) {
                    listener.onCancelled(dInfo);
                } else {
                    listener.onRemoved(dInfo);
                }
                return;
            }
            if (!TextUtils.isEmpty(resInfo.md5) && !resInfo.md5.equalsIgnoreCase(md5(zip))) {
                return;
            }
            if (unzip(zip, tmp)) {
                File db = new File(dInfo.dbPath);
                if (db.exists()) {
                    db.delete();
                }
                success = tmp.renameTo(db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            zip.delete();
            tmp.delete();
            if (!dInfo.stop) {
                listener.onFinished(dInfo, success);
            }
        }
    }

    private ZcResInfo requestResInfo() {
        HttpURLConnection conn = null;
        try {
            String url = INFO_URL + "?app=" + URLEncoder.encode(dInfo.app, "UTF-8")
                    + "&res=" + URLEncoder.encode(dInfo.resource, "UTF-8")
                    + "&version=" + dInfo.versionCode
                    + "&support=" + dInfo.supportVersion
                    + "&salt=" + URLEncoder.encode(dInfo.salt, "UTF-8");
            conn = open(url);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(conn.getInputStream(), out);
            return new Gson().fromJson(out.toString("UTF-8"), ZcResInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns false when the task was stopped; throws on a network or file error.
     */
    private boolean download(ZcResInfo resInfo, File zip) throws Exception {
        HttpURLConnection conn = open(resInfo.downloadUrl);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("download " + dInfo.resource + ": HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength() > 0 ? conn.getContentLength() : resInfo.size;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(zip);
            byte[] buffer = new byte[8192];
            int len;
            int lastStep = -1;
            dInfo.downloadSize = 0;
            try {
                while ((len = in.read(buffer)) != -1) {
                    if (dInfo.stop) {
                        return false;
                    }
                    out.write(buffer, 0, len);
                    dInfo.downloadSize += len;
                    int step = total > 0 ? (int) (dInfo.downloadSize * 100L / total) : 0;
                    if (step > lastStep) {
                        lastStep = step;
                        listener.onProgress(dInfo, Math.min(step, 100));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The package holds one database file; its first file entry is written to tmp.
     */
    private boolean unzip(File zip, File tmp) throws Exception {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                    return true;
                }
            }
            return false;
        } finally {
            in.close();
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
