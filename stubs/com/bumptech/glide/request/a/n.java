// Stand-in for Glide's com.bumptech.glide.request.target.SimpleTarget under the obfuscated name
// the code uses: a = onResourceReady, c = onLoadStarted, b = onLoadFailed.
package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.b.f;

public abstract class n<R> {

    public abstract void a(R resource, f<? super R> transition);

    public void c(Drawable placeholder) {
    }

    public void b(Drawable errorDrawable) {
    }
}
