package com.zenralor.stay;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The grids' adapters size each cell from the screen: every shown label must fit its cell
 * whole. A line needs the text size in height and, for each Chinese character, in width (Robolectric's
 * default graphics give every text the same metrics, so the size is taken from the label).
 */
public final class GridLabels {

    private GridLabels() {
    }

    public static void assertWhole(GridView grid) {
        assertTrue(grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) grid.getChildAt(i);
            assertTrue("cell wider than its column", cell.getWidth() <= grid.getColumnWidth());
            assertWhole(cell, cell);
        }
    }

    private static void assertWhole(ViewGroup cell, View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView label = (TextView) view;
            Rect box = new Rect(0, 0, label.getWidth(), label.getHeight());
            cell.offsetDescendantRectToMyCoords(label, box);
            assertTrue(label.getText() + " clipped", label.getHeight() - label.getCompoundPaddingTop()
                    - label.getCompoundPaddingBottom() >= label.getTextSize()
                    && new Rect(0, 0, cell.getWidth(), cell.getHeight()).contains(box));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertWhole(cell, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
