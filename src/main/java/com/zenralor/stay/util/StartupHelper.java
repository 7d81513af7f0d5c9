package com.zenralor.stay.util;

import android.content.Context;

import com.lanrivel.pub.EvoInitializer;
import com.lanrivel.pub.util.config.SdkFlags;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

public class StartupHelper {

    /**
     * 同意隐私政策后初始化统计SDK，已初始化则跳过
     */
    public static void init(Context context) {
        if (PrivacyUtil.isAgree() && AppStoreUtil.isCanUseDenSdk() && !SdkFlags.inited) {
            EvoInitializer.init(context, AppSetup.umengAppKey);
        }
    }
}
