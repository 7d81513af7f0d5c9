// Stand-in for GuideView's GuideBuilder (com.binioter.guideview, not served here) with the
// obfuscated names the code uses: a(View) = setTargetView, a(int) = setAlpha, c = corner,
// h = padding, i/j = left/right padding (dp), a(b) = visibility listener, a(c) = addComponent,
// a() = createGuide.
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    /** OnVisibilityChangedListener: a = onShown, b = onDismiss */
    public interface b {
        void a();

        void b();
    }

    View target;
    int alpha = 150;
    int corner;
    int padding;
    int paddingLeft;
    int paddingRight;
    b listener;
    final List<c> components = new ArrayList<>();

    public GuideBuilder a(View target) {
        this.target = target;
        return this;
    }

    public GuideBuilder a(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder c(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder h(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder i(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public GuideBuilder j(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public GuideBuilder a(b listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder a(c component) {
        components.add(component);
        return this;
    }

    public Guide a() {
        return new Guide(this);
    }
}
