package com.lanrivel.pub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanrivel.pub.app.AppState;
import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.util.config.ConfigFlags;
import com.lanrivel.pub.util.config.SdkFlags;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.commonsdk.UMConfigure;

/**
 * 公共库初始化。Application.onCreate 里先 initCore 再 initStorage；友盟在用户同意隐私政策后 preInit/init。
 */
public class EvoInitializer {

    public static void initCore(Application application) {
        AppState.application = application;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
    }

    public static void initStorage(Context context) {
        PrefsStore.init(context);
    }

    public static void preInit(Context context, String umengAppKey) {
        UMConfigure.preInit(context, umengAppKey, AppState.getChannel());
    }

    public static void init(Context context, String umengAppKey) {
        UMConfigure.init(context, umengAppKey, AppState.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        SdkFlags.inited = true;
    }

    /**
     * 记下渠道
     */
    public static void start(Activity activity, String channel) {
        AppState.channel = channel;
        ConfigFlags.inited = true;
    }
}
