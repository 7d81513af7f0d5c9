// Stand-in for ImageWatcher (com.github.ielse.imagewatcher.ImageWatcher, not served here) with the
// obfuscated names the code uses: f = Loader, e = LoadCallback. A full-screen view that shows one
// image through the loader; a tap closes it.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcher extends FrameLayout {

    /** Loader */
    public interface f {
        void a(Context context, Uri uri, e callback);
    }

    /** LoadCallback: a = onResourceReady, c = onLoadStarted, b = onLoadFailed */
    public interface e {
        void a(Drawable resource);

        void c(Drawable placeholder);

        void b(Drawable errorDrawable);
    }

    private final f loader;
    private final ImageView imageView;

    public ImageWatcher(Context context, f loader) {
        super(context);
        this.loader = loader;
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(v -> {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        });
    }

    void show(List<Uri> uris, int position) {
        loader.a(getContext(), uris.get(position), new e() {
            @Override
            public void a(Drawable resource) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void c(Drawable placeholder) {
                imageView.setImageDrawable(placeholder);
            }

            @Override
            public void b(Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
            }
        });
    }
}
