package com.zenralor.stay.activity.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppBaseActivityTest {

    public static class TextActivity extends AppBaseActivity {
        @BindView(android.R.id.text1)
        TextView textView;
        int clicks;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @OnClick({android.R.id.text1})
        public void onTextClick(View v) {
            clicks++;
        }
    }

    @Test
    public void bindsSubclassViewsAndClicksAfterSetContentView() {
        ActivityController<TextActivity> controller = Robolectric.buildActivity(TextActivity.class).setup();
        TextActivity activity = controller.get();

        assertNotNull(activity.textView);
        activity.textView.performClick();
        assertEquals(1, activity.clicks);
        assertTrue(AppBaseActivity.activityStack.contains(activity));

        controller.destroy();
        assertFalse(AppBaseActivity.activityStack.contains(activity));
    }
}
