// Stand-in for florent37 ViewAnimator (com.github.florent37.viewanimator.ViewAnimator) under the
// obfuscated name the code uses: e.a(views) = ViewAnimator.animate(views).
package com.github.a.a;

import android.view.View;

public class e {

    public static a_2 a(View... views) {
        return new a_2(views);
    }
}
