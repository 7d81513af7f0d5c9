// Stand-in for the CSJ ad SDK's TTDislikeListView (com.bytedance.sdk.openadsdk, not served here):
// the list of dislike reasons in a custom dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TTDislikeListView extends ListView {

    public TTDislikeListView(Context context) {
        super(context);
    }

    public TTDislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
