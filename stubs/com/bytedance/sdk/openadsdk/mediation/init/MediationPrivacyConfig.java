// Stand-in for the CSJ/GroMore SDK's MediationPrivacyConfig (not served here); defaults as in the SDK.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {

    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
