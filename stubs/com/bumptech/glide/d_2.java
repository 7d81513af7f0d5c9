// Stand-in for Glide 4 (com.bumptech.glide.Glide) under the obfuscated name the code uses:
// d_2.c(context).b(uri).a(target) = Glide.with(context).load(uri).into(target). Decodes an asset
// (file:///android_asset/...), file, http(s) or content Uri on a background thread and hands the
// drawable to the target on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.a.n;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class d_2 {

    private static final String ASSET_PREFIX = "/android_asset/";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private Uri uri;

    private d_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Glide.with(context) */
    public static d_2 c(Context context) {
        return new d_2(context);
    }

    /** load(uri) */
    public d_2 b(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** into(target) */
    public void a(final n<Drawable> target) {
        target.c(null);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Drawable drawable = null;
            try (InputStream in = open()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Drawable result = drawable;
            main.post(() -> {
                if (result != null) {
                    target.a(result, null);
                } else {
                    target.b(null);
                }
            });
        });
    }

    private InputStream open() throws IOException {
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new URL(uri.toString()).openStream();
        }
        if ((scheme == null || "file".equals(scheme)) && path != null && path.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(path.substring(ASSET_PREFIX.length()));
        }
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(path);
        }
        return context.getContentResolver().openInputStream(uri);
    }
}
