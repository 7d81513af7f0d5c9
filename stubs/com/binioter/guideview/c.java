// Stand-in for GuideView's Component (com.binioter.guideview.Component, not served here) under the
// obfuscated name the code uses: a(inflater) = getView, a() = getAnchor, b() = getFitPosition,
// c() = getXOffset, d() = getYOffset (offsets in dp).
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface c {
    int ANCHOR_TOP = 2;
    int FIT_START = 16;
    int FIT_END = 32;

    View a(LayoutInflater inflater);

    int a();

    int b();

    int c();

    int d();
}
