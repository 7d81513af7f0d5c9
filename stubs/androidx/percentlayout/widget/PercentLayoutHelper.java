// Stand-in for androidx.percentlayout.widget.PercentLayoutHelper (not served here): sizes and
// margins of a layout's children as fractions of the layout's size.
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
        info.widthPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.heightPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        info.leftMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginLeftPercent, 1, 1, -1f);
        info.topMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginTopPercent, 1, 1, -1f);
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
                ((PercentRelativeLayout.LayoutParams) params).getPercentLayoutInfo().apply((ViewGroup.MarginLayoutParams) params, width, height);
            }
        }
    }

    /** Puts back the sizes and margins the children had before adjustChildren. */
    void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentRelativeLayout.LayoutParams) {
                ((PercentRelativeLayout.LayoutParams) params).getPercentLayoutInfo().restore((ViewGroup.MarginLayoutParams) params);
            }
        }
    }

    /** The nine percentages in the library's order; -1 leaves a value unset. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float startMarginPercent = -1f;
        public float endMarginPercent = -1f;
        public float aspectRatio = -1f;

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
            if (widthPercent >= 0) params.width = Math.round(width * widthPercent);
            if (heightPercent >= 0) params.height = Math.round(height * heightPercent);
            if (aspectRatio > 0) {
                // a size given in percent fixes the other one through the aspect ratio
                if (widthPercent >= 0 && heightPercent < 0) params.height = Math.round(params.width / aspectRatio);
                if (heightPercent >= 0 && widthPercent < 0) params.width = Math.round(params.height * aspectRatio);
            }
            if (leftMarginPercent >= 0) params.leftMargin = Math.round(width * leftMarginPercent);
            if (topMarginPercent >= 0) params.topMargin = Math.round(height * topMarginPercent);
            if (rightMarginPercent >= 0) params.rightMargin = Math.round(width * rightMarginPercent);
            if (bottomMarginPercent >= 0) params.bottomMargin = Math.round(height * bottomMarginPercent);
            if (startMarginPercent >= 0) params.setMarginStart(Math.round(width * startMarginPercent));
            if (endMarginPercent >= 0) params.setMarginEnd(Math.round(width * endMarginPercent));
        }

        void restore(ViewGroup.MarginLayoutParams params) {
            if (!adjusted) {
                return;
            }
            adjusted = false;
            if (widthPercent >= 0 || (aspectRatio > 0 && heightPercent >= 0)) params.width = preserved.width;
            if (heightPercent >= 0 || (aspectRatio > 0 && widthPercent >= 0)) params.height = preserved.height;
            if (leftMarginPercent >= 0) params.leftMargin = preserved.leftMargin;
            if (topMarginPercent >= 0) params.topMargin = preserved.topMargin;
            if (rightMarginPercent >= 0) params.rightMargin = preserved.rightMargin;
            if (bottomMarginPercent >= 0) params.bottomMargin = preserved.bottomMargin;
            if (startMarginPercent >= 0) params.setMarginStart(preserved.getMarginStart());
            if (endMarginPercent >= 0) params.setMarginEnd(preserved.getMarginEnd());
        }
    }
}
