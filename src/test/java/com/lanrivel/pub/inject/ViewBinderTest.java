package com.lanrivel.pub.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.annotation.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewBinderTest {

    static class Base {
        @BindView(id = 1) TextView title;
        final List<View> clicked = new ArrayList<>();

        @OnClick(ids = {1, 2})
        public void onViewClick(View v) {
            clicked.add(v);
        }
    }

    static class Screen extends Base {
        @BindView(2) TextView button;
        @ViewInject(id = 3) TextView hint;
        @BindView(value = 99) TextView absent;

        @OnClick({})
        public void noOp(View v) {
            throw new AssertionError();
        }
    }

    @Test
    public void bindsFieldsAndClicksOfClassAndSuperclass() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView[] views = new TextView[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new TextView(root.getContext());
            views[i].setId(i + 1);
            root.addView(views[i]);
        }
        Screen screen = new Screen();

        ViewBinder.bind(screen, root);

        assertSame(views[0], screen.title);
        assertSame(views[1], screen.button);
        assertSame(views[2], screen.hint);
        assertNull(screen.absent);
        views[1].performClick();
        views[0].performClick();
        assertEquals(2, screen.clicked.size());
        assertSame(views[1], screen.clicked.get(0));
        assertSame(views[0], screen.clicked.get(1));
    }
}
