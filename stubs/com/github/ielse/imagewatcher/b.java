// Stand-in for ImageWatcher's ImageWatcherHelper under the obfuscated name the code uses:
// b.a(activity, loader) = with(activity, loader), a(uris, position) = show(uris, position).
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.List;

public class b {

    private final Activity activity;
    private final ImageWatcher.f loader;

    private b(Activity activity, ImageWatcher.f loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static b a(Activity activity, ImageWatcher.f loader) {
        return new b(activity, loader);
    }

    /** Opens the image at position over the activity's content. */
    public void a(List<Uri> uris, int position) {
        ImageWatcher watcher = new ImageWatcher(activity, loader);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        watcher.show(uris, position);
    }
}
