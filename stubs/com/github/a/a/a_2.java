// Stand-in for florent37 ViewAnimator's AnimationBuilder under the obfuscated name the code uses:
// a(long) = duration, a(int) = repeatCount, g() = start; each effect letter is one simple
// ObjectAnimator effect on every view.
package com.github.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final View[] views;
    private final List<PropertyValuesHolder[]> effects = new ArrayList<>();
    private long duration = 3000;
    private int repeatCount = 0;

    a_2(View[] views) {
        this.views = views;
    }

    /** duration */
    public a_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    /** repeatCount */
    public a_2 a(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    private a_2 effect(PropertyValuesHolder... values) {
        effects.add(values);
        return this;
    }

    /** flash */
    public a_2 A() {
        return effect(PropertyValuesHolder.ofFloat("alpha", 1, 0, 1, 0, 1));
    }

    /** bounce */
    public a_2 C() {
        return effect(PropertyValuesHolder.ofFloat("translationY", 0, 0, -30, 0, -15, 0, 0));
    }

    /** pulse */
    public a_2 H() {
        return effect(PropertyValuesHolder.ofFloat("scaleX", 1, 1.1f, 1),
                PropertyValuesHolder.ofFloat("scaleY", 1, 1.1f, 1));
    }

    /** swing */
    public a_2 I() {
        return effect(PropertyValuesHolder.ofFloat("rotation", 0, 10, -10, 6, -6, 3, -3, 0));
    }

    /** tada */
    public a_2 J() {
        return effect(PropertyValuesHolder.ofFloat("scaleX", 1, 0.9f, 1.1f, 1.1f, 1),
                PropertyValuesHolder.ofFloat("scaleY", 1, 0.9f, 1.1f, 1.1f, 1),
                PropertyValuesHolder.ofFloat("rotation", 0, -3, 3, -3, 0));
    }

    /** wobble */
    public a_2 K() {
        return effect(PropertyValuesHolder.ofFloat("translationX", 0, -25, 20, -15, 10, -5, 0),
                PropertyValuesHolder.ofFloat("rotation", 0, -5, 3, -3, 2, -1, 0));
    }

    /** fadeIn */
    public a_2 l() {
        return effect(PropertyValuesHolder.ofFloat("alpha", 0, 1));
    }

    /** rubber band */
    public a_2 n() {
        return effect(PropertyValuesHolder.ofFloat("scaleX", 1, 1.25f, 0.75f, 1.15f, 1),
                PropertyValuesHolder.ofFloat("scaleY", 1, 0.75f, 1.25f, 0.85f, 1));
    }

    /** shake */
    public a_2 v() {
        return effect(PropertyValuesHolder.ofFloat("translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0));
    }

    /** start */
    public void g() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            for (PropertyValuesHolder[] values : effects) {
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, values);
                animator.setRepeatCount(repeatCount);
                animators.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
    }
}
