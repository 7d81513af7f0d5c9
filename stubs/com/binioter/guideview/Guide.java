// Stand-in for GuideView's Guide (com.binioter.guideview, not served here): a dimmed overlay over
// the activity with a hole around the target view and each component's view placed beside it; a
// tap anywhere dismisses it. a(activity) = show(activity).
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {

    private final GuideBuilder builder;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void a(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final Mask mask = new Mask(activity);
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (c component : builder.components) {
            View view = component.a(inflater);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            RectF hole = mask.hole;
            float x = component.b() == c.FIT_START ? hole.left
                    : component.b() == c.FIT_END ? hole.right - w : hole.centerX() - w / 2f;
            float y = component.a() == c.ANCHOR_TOP ? hole.top - h : hole.bottom;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.leftMargin = (int) x + mask.dp(component.c());
            lp.topMargin = (int) y + mask.dp(component.d());
            mask.addView(view, lp);
        }
        mask.setOnClickListener(v -> {
            decor.removeView(mask);
            if (builder.listener != null) {
                builder.listener.b();
            }
        });
        if (builder.listener != null) {
            builder.listener.a();
        }
    }

    private class Mask extends FrameLayout {
        final RectF hole = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Mask(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            Rect rect = new Rect();
            int[] location = new int[2];
            if (builder.target != null) {
                builder.target.getLocationInWindow(location);
                rect.set(location[0], location[1], location[0] + builder.target.getWidth(), location[1] + builder.target.getHeight());
            }
            hole.set(rect.left - dp(builder.padding + builder.paddingLeft), rect.top - dp(builder.padding),
                    rect.right + dp(builder.padding + builder.paddingRight), rect.bottom + dp(builder.padding));
        }

        int dp(int value) {
            return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRoundRect(hole, dp(builder.corner), dp(builder.corner), Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }
}
