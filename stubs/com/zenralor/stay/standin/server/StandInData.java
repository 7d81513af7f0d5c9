/*
 * Stand-in for the app's own backend (see StayServerStandIn): the content it starts with.
 * App config with plain defaults, a few quiz questions per list, a few poems, idiom-chain levels
 * above the 400 bundled ones, credit-task apps, diamond tasks and conversions, battle rooms.
 */
package com.zenralor.stay.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class StandInData {

    /** AppConfigResponse: ads on (the app's full mode), no forced update, AppConfig defaults, room positions of ROOMS. */
    static JsonObject appConfig() {
        JsonObject extra = StayServerStandIn.obj("startReLoadHours", 24, "idiomJieLongCount", 1500,
                "isShowMoreApp", true, "isReleaseLog", false, "isShowDiamond", true, "diamondNotice", "",
                "goldConfig", "", "bugGoldText", "", "uploadSignStr", false, "isShowDuiZhan", true,
                "videoAdConfig", "", "asUseDenSDKType", -1, "asNowDateType", -1, "ourAppKey", "",
                "xmAppId2", "", "homeNotice", "", "addStoreCity", "", "removeStoreCity", "",
                "kefuWeiXin", "", "dzRoomPosConfig", roomPositions(), "mustUpdVersions", "", "isPostHttpError", false);
        return StayServerStandIn.obj("city", "", "serverTime", System.currentTimeMillis(), "adInfo", StayServerStandIn.obj("showAd", true),
                "extraProperty", extra, "updateInfo", StayServerStandIn.obj("force", false));
    }

    /** ChoiceQuestion lists: id, question, answers A-D, right option, explanation. */
    static final String[][] NJJZW = {
            {"1", "什么东西越洗越脏？", "水", "衣服", "碗", "手", "A", "洗东西的水越洗越脏。"},
            {"2", "什么路最窄？", "山路", "冤家路窄", "小路", "水路", "B", "俗话说冤家路窄。"},
            {"3", "什么书在书店里买不到？", "字典", "小说", "秘书", "课本", "C", "秘书是人，不是书。"},
            {"4", "什么东西有头无脚？", "砖头", "桌子", "小鸟", "椅子", "A", "砖头有“头”没有脚。"},
    };
    static final String[][] NLXL = {
            {"1", "1，3，5，7，下一个数是几？", "8", "9", "10", "11", "B", "相邻两数相差2。"},
            {"2", "正方形有几条对称轴？", "1", "2", "4", "8", "C", "两条对角线和两条中线。"},
            {"3", "小明比小红高，小红比小刚高，谁最矮？", "小明", "小红", "小刚", "一样高", "C", "小刚比小红矮，小红比小明矮。"},
            {"4", "2，4，8，16，下一个数是几？", "18", "24", "32", "36", "C", "每个数是前一个的2倍。"},
    };
    /** QaBaiKe: id, question, answers A-D, right (1-4). */
    static final String[][] BAI_KE = {
            {"1", "地球上面积最大的海洋是？", "太平洋", "大西洋", "印度洋", "北冰洋", "1"},
            {"2", "一年有多少个节气？", "十二个", "二十个", "二十四个", "三十个", "3"},
            {"3", "水在标准大气压下的沸点是多少摄氏度？", "90", "100", "110", "120", "2"},
    };
    /** MiYuModel: id, question, answer, explanation. */
    static final String[][] MI_YU = {
            {"1", "一口咬掉牛尾巴（打一字）", "告", "“一口”加“牛”去掉尾巴。"},
            {"2", "千里相逢（打一字）", "重", "“千”与“里”合在一起。"},
            {"3", "有心走不快，见水装不下（打一字）", "曼", "加心为“慢”，加水为“漫”。"},
    };

    /**
     * PoemDetailInfo of the poems that res/raw/poem_new_client lists without text: id, title,
     * author, dynasty, text, translation, notes, appreciation.
     */
    static final String[][] POEMS = {
            {"7370", "将进酒", "李白", "唐", "君不见黄河之水天上来，奔流到海不复回。\n君不见高堂明镜悲白发，朝如青丝暮成雪。\n"
                    + "人生得意须尽欢，莫使金樽空对月。\n天生我材必有用，千金散尽还复来。\n烹羊宰牛且为乐，会须一饮三百杯。\n"
                    + "岑夫子，丹丘生，将进酒，杯莫停。\n与君歌一曲，请君为我倾耳听。\n钟鼓馔玉不足贵，但愿长醉不复醒。\n"
                    + "古来圣贤皆寂寞，惟有饮者留其名。\n陈王昔时宴平乐，斗酒十千恣欢谑。\n主人何为言少钱，径须沽取对君酌。\n"
                    + "五花马，千金裘，呼儿将出换美酒，与尔同销万古愁。",
                    "你没看见黄河之水从天上奔来，滚滚流到大海再不回头吗？你没看见高堂上对着明镜悲叹白发，早上还是青丝，晚上就白得像雪吗？"
                            + "人生得意时就该尽情欢乐，不要让金杯空对明月。上天生我的才干必定有用，千金散尽了还会再来。"
                            + "烹羊宰牛姑且作乐，应当一口气喝上三百杯。岑夫子，丹丘生，请喝酒，杯子不要停。"
                            + "我为你们唱一首歌，请你们侧耳听我唱。钟鸣鼎食的富贵不值得看重，只愿长醉不再醒来。"
                            + "自古圣贤都寂寞无闻，只有饮酒的人留下了名声。陈王曹植当年在平乐观设宴，一斗酒值十千钱，尽情欢笑戏谑。"
                            + "主人为什么说钱不够，只管买酒来同你们对饮。五花马，千金裘，叫孩子拿去换美酒，和你们一起消解这万古的忧愁。",
                    "将进酒：乐府旧题，意为“劝酒歌”。将（qiāng）：请。岑夫子、丹丘生：岑勋和元丹丘，李白的朋友。"
                            + "钟鼓馔玉：指富贵人家的生活。陈王：曹植，封陈王。平乐：平乐观，在洛阳。恣：放纵。谑：玩笑。"
                            + "径须：只管。沽：买。五花马：毛色作五花纹的良马。裘：皮衣。",
                    "借劝酒抒发怀才不遇的愤懑和对自身才能的自信，感情奔放，气势磅礴，“天生我材必有用”成为千古名句。"},
    };

    /**
     * Idiom-chain levels above 400: per idiom name, column x, row y (from the top), horizontal
     * (h/v), hidden character indexes, pronunciation, meaning. Crossing cells stay visible.
     */
    static final String[][][] CHAIN_LEVELS = {
            {
                    {"一心一意", "0", "0", "h", "1", "yī xīn yī yì", "心思专一，没有别的念头。"},
                    {"意气风发", "3", "0", "v", "2", "yì qì fēng fā", "精神振奋，气概豪迈。"},
                    {"发扬光大", "3", "3", "h", "1", "fā yáng guāng dà", "使好的作风、传统等得到发展和提高。"},
                    {"大公无私", "6", "3", "v", "2", "dà gōng wú sī", "一心为公，没有私心。"},
            },
            {
                    {"画蛇添足", "0", "1", "h", "2", "huà shé tiān zú", "比喻做了多余的事，反而不恰当。"},
                    {"足智多谋", "3", "1", "v", "1", "zú zhì duō móu", "富有智慧，善于谋划。"},
                    {"谋事在人", "3", "4", "h", "2", "móu shì zài rén", "事情的谋划在于人。"},
                    {"人山人海", "6", "4", "v", "1", "rén shān rén hǎi", "形容人聚集得非常多。"},
            },
            {
                    {"三心二意", "0", "0", "h", "2", "sān xīn èr yì", "又想这样又想那样，拿不定主意。"},
                    {"意味深长", "3", "0", "v", "1", "yì wèi shēn cháng", "意思含蓄，耐人寻味。"},
                    {"长年累月", "3", "3", "h", "2", "cháng nián lěi yuè", "形容经历了很长的时间。"},
                    {"月下老人", "6", "3", "v", "1", "yuè xià lǎo rén", "指主管婚姻的神，泛指媒人。"},
            },
    };
    static final int FIRST_SERVER_CHAIN_LEVEL = 401;

    /** IdiomJieLongLevel JSON of one chain level (index into CHAIN_LEVELS). */
    static JsonObject chainLevel(int level, String[][] idioms) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < idioms.length; i++) {
            String[] d = idioms[i];
            int x = Integer.parseInt(d[1]), y = Integer.parseInt(d[2]);
            boolean h = "h".equals(d[3]);
            JsonArray positions = new JsonArray();
            JsonArray visible = new JsonArray();
            for (int k = 0; k < d[0].length(); k++) {
                boolean shown = !d[4].contains(String.valueOf(k));
                if (shown) visible.add(k);
                // as the bundled levels: rowX counts the app's 10 board rows from the bottom, cloumnY the columns
                positions.add(StayServerStandIn.obj("rowX", 9 - (h ? y : y + k), "cloumnY", h ? x + k : x,
                        "text", String.valueOf(d[0].charAt(k)), "isVisible", shown));
            }
            JsonObject idiom = StayServerStandIn.obj("level", level, "sequence", i + 1, "name", d[0],
                    "pronounce", d[5], "mean", d[6]);
            idiom.add("positions", positions);
            idiom.add("visablePos", visible);
            list.add(idiom);
        }
        JsonObject o = StayServerStandIn.obj("level", level, "idiomNum", idioms.length);
        o.add("idioms", list);
        return o;
    }

    /** Credit-task apps: name, package, install award. */
    static final String[][] TASK_APPS = {
            {"诗词练习", "com.example.poempractice", "100"},
            {"汉字听写", "com.example.hanzidictation", "80"},
    };
    static final int SHARE_AWARD = 20, MAX_SHARE_FRIEND = 3, MAX_SHARE_ZOO = 3, COMMENT_AWARD = 50;

    /** Diamond tasks: oid, name, explanation, min, max, multiple, daily number. */
    static final String[][] DIAMOND_TASKS = {
            {"taskCode", "填写邀请码", "填写好友的邀请码", "100", "100", "1", "1"},
            {"taskInvite", "邀请好友", "好友填写你的邀请码", "100", "100", "1", "10"},
            {"taskVideo", "观看视频", "完整观看一段视频", "10", "30", "1", "5"},
            {"taskBigidiom", "成语填字", "通过一关成语填字", "5", "15", "1", "3"},
            {"taskIdiomJieLong", "成语接龙", "通过一关成语接龙", "5", "15", "1", "3"},
            {"taskImgidiom", "看图猜成语", "通过一关看图猜成语", "5", "15", "1", "3"},
            {"taskIdiomclear", "成语消除", "通过一关成语消除", "5", "15", "1", "3"},
    };
    /** Diamond conversions: oid, name, explanation, diamonds, number given, invites needed. */
    static final String[][] DIAMOND_CONVERTS = {
            {"gold", "兑换学分", "100钻石兑换100学分", "100", "100", "0"},
            {"vip", "兑换会员", "500钻石兑换30天会员", "500", "30", "0"},
            {"cash2", "兑换现金", "1000钻石兑换1元", "1000", "1", "1"},
    };
    static final int INVITATION_CODE_AWARD = 100;
    static final double AWARD_RATIO = 0.1;

    /** Battle rooms, game type 0 first: id, game type (0 书院 共答, 1 抢答室), seats. */
    static final int[][] ROOMS = {{1, 0, 6}, {2, 0, 6}, {3, 0, 6}, {4, 1, 6}, {5, 1, 6}, {6, 1, 6}};

    /** dzRoomPosConfig: the room list positions the app files as 共答 (gd, type 0 rooms) and 抢答 (qd, the rest). */
    static String roomPositions() {
        int shared = 0;
        for (int[] room : ROOMS) {
            if (room[1] == 0) shared++;
        }
        return "gd=0T" + (shared - 1) + "#qd=" + shared + "T" + (ROOMS.length - 1);
    }
}
