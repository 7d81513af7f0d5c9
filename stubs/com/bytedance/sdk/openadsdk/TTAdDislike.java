// Stand-in for the CSJ ad SDK's TTAdDislike (com.bytedance.sdk.openadsdk, not served here): the
// callback that reports an ad closed by its dislike button.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
