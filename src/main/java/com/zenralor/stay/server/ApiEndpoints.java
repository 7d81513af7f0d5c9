package com.zenralor.stay.server;

/**
 * 接口地址
 */
public class ApiEndpoints {
    /** 启动配置 */
    public static final String START_URL = "http://api.example:8800/common/start/v2";
    /** 诗词详情 */
    public static final String POEM_DETAIL_URL = "http://quiz-api.example:8800/poem/info/detail";
    /** 小米消息 token */
    public static final String MI_TOKEN_URL = "http://game-api.example:8800/common/mimc/token";
    /** 对战房间列表 */
    public static final String DZ_ROOM_LIST_URL = "http://game-api.example:8800/stayidiom/room/list";
    /** 对战房间-加入 */
    public static final String DZ_JOIN_ROOM_URL = "http://game-api.example:8800/stayidiom/room/join";
    /** 对战房间-退出 */
    public static final String DZ_EXIST_ROOM_URL = "http://game-api.example:8800/stayidiom/room/exit";
}
