// Stand-in for androidx.percentlayout.widget.PercentLayoutHelper (not served here): sizes and
// margins of a layout's children as fractions of the layout's size. PercentLayoutInfo keeps the
// obfuscated field names the code uses.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenralor.stay.R;

public class PercentLayoutHelper {

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        info.a = array.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.b = array.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        info.c = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginLeftPercent, 1, 1, -1f);
        info.d = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginTopPercent, 1, 1, -1f);
        array.recycle();
        return info;
    }

    /** Applies each child's percentages to its layout params before the host measures. */
    void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentRelativeLayout.LayoutParams) {
                ((PercentRelativeLayout.LayoutParams) params).a().apply((ViewGroup.MarginLayoutParams) params, width, height);
            }
        }
    }

    /** Puts back the sizes and margins the children had before adjustChildren. */
    void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentRelativeLayout.LayoutParams) {
                ((PercentRelativeLayout.LayoutParams) params).a().restore((ViewGroup.MarginLayoutParams) params);
            }
        }
    }

    /** The nine percentages in the library's order; -1 leaves a value unset. */
    public static class PercentLayoutInfo {
        /** widthPercent */
        public float a = -1f;
        /** heightPercent */
        public float b = -1f;
        /** leftMarginPercent */
        public float c = -1f;
        /** topMarginPercent */
        public float d = -1f;
        /** rightMarginPercent */
        public float e = -1f;
        /** bottomMarginPercent */
        public float f = -1f;
        /** startMarginPercent */
        public float g = -1f;
        /** endMarginPercent */
        public float h = -1f;
        /** aspectRatio: width / height */
        public float i = -1f;

        private final ViewGroup.MarginLayoutParams preserved = new ViewGroup.MarginLayoutParams(0, 0);
        private boolean adjusted;

        void apply(ViewGroup.MarginLayoutParams params, int width, int height) {
            if (!adjusted) {
                preserved.width = params.width;
                preserved.height = params.height;
                preserved.leftMargin = params.leftMargin;
                preserved.topMargin = params.topMargin;
                preserved.rightMargin = params.rightMargin;
                preserved.bottomMargin = params.bottomMargin;
                preserved.setMarginStart(params.getMarginStart());
                preserved.setMarginEnd(params.getMarginEnd());
                adjusted = true;
            }
            if (a >= 0) params.width = Math.round(width * a);
            if (b >= 0) params.height = Math.round(height * b);
            if (i > 0) {
                // a size given in percent fixes the other one through the aspect ratio
                if (a >= 0 && b < 0) params.height = Math.round(params.width / i);
                if (b >= 0 && a < 0) params.width = Math.round(params.height * i);
            }
            if (c >= 0) params.leftMargin = Math.round(width * c);
            if (d >= 0) params.topMargin = Math.round(height * d);
            if (e >= 0) params.rightMargin = Math.round(width * e);
            if (f >= 0) params.bottomMargin = Math.round(height * f);
            if (g >= 0) params.setMarginStart(Math.round(width * g));
            if (h >= 0) params.setMarginEnd(Math.round(width * h));
        }

        void restore(ViewGroup.MarginLayoutParams params) {
            if (!adjusted) {
                return;
            }
            adjusted = false;
            if (a >= 0 || (i > 0 && b >= 0)) params.width = preserved.width;
            if (b >= 0 || (i > 0 && a >= 0)) params.height = preserved.height;
            if (c >= 0) params.leftMargin = preserved.leftMargin;
            if (d >= 0) params.topMargin = preserved.topMargin;
            if (e >= 0) params.rightMargin = preserved.rightMargin;
            if (f >= 0) params.bottomMargin = preserved.bottomMargin;
            if (g >= 0) params.setMarginStart(preserved.getMarginStart());
            if (h >= 0) params.setMarginEnd(preserved.getMarginEnd());
        }
    }
}
