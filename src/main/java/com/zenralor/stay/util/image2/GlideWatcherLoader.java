/*
 * Lets an image-watcher component load images by URI through a loader from the com.bumptech.glide
 * package, passing that loader's callbacks straight on to the watcher's callback object.
 */
package com.zenralor.stay.util.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.d_2;
import com.bumptech.glide.request.a.n;
import com.github.ielse.imagewatcher.ImageWatcher;

public class GlideWatcherLoader implements ImageWatcher.f {
    @Override
    public void a(Context context, Uri uri, final ImageWatcher.e e) {
        // Each override passes its drawable unchanged to e; the transition argument is not used.
        d_2.c(context).b(uri).a(new n<Drawable>() {
            @Override
            public void a(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.b.f<? super Drawable> transition) {
                e.a(resource);
            }

            @Override
            public void c(@Nullable Drawable placeholder) {
                e.c(placeholder);
            }

            @Override
            public void b(@Nullable Drawable errorDrawable) {
                e.b(errorDrawable);
            }
        });
    }
}
