package com.lanrivel.pub.config;

public class AppConstants {

    public static String SHARE_URL = "http://server.example:8800/share";

    public static String DOWNLOAD_URL = "http://server.example:8800/download";

    /** 应用商店详情页，由应用设置 */
    public static String vivoStoreUrl = "";

    /** 背景音乐，file:///android_asset/ 开头的是 assets 里的文件 */
    public static String bgMusicPath = "file:///android_asset/bg.mp3";
}
