/*
 * Lists every game mode with a lookup name and an integer weight, and maps a mode to its display
 * title. The stored name is not always the constant's own name (PoemXxx holds "PoemClear",
 * OgShuDuAll holds "SDAll"), so fromName must be given the stored name. getTitle and weightOf are
 * static switches on the constant itself and read neither the name nor the weight field.
 */
package com.zenralor.stay.players.view.helper;

import com.zenralor.stay.ad.AdManager;

public enum GameType {
    IdiomRegroup("IdiomRegroup", 1),//成语重组
    IdiomQA("IdiomQA",4),//成语答题
    BigIdiom("BigIdiom",1),//成语拼字接龙
    IdiomJieLong("IdiomJieLong",1),//成语接龙
    IdiomImgGuess("IdiomImgGuess",5),//看图猜成语
    IdiomClear("IdiomClear",1),//成语消除
    OgIdiomExplain("OgIdiomExplain",1),//释义猜成语

    PoemXxx("PoemClear",1),//诗词消除
    PoemGame("PoemGame",1),//诗词答题
    PoemCCC("PoemCCC",1),//诗词猜猜猜
    PoemJieJu("PoemJieJu",1),//诗词接句

    OgPrimMath("MPrim",1),//数学 初级
    OgTuTuiMath("MTuTui",1),//数学思维 图推
    OgMathJiSuan("MJiSuan",1),//数学思维 计算
    OgMathShuLie("MShuLie",1),//数学思维 数列
    OgBMath("BMath",1),//趣味数学
    Og2048("Og2048",1),//2048 游戏
    OgShuDuAll("SDAll",1),//数独  数独全级
    OgShuDuChuji("SDChuJ",1),//数独  数独初级
    OgShuDuZhongji("SDZhongJ",1),//数独  数独中级
    OgShuDuGaoji("SDGaoJ",1),//数独  数独高级
    OgShuDuKunNan("SDKunNan",1),//数独  数独地狱
    OgXYGeng("XYGeng",1),//谐音梗

    QASuiJi("QASuiJi",5), //  答题游戏 随机答题
    QANaoLi("QANaoLi",1), //  答题游戏 脑力训练
    GuessRiddle("Riddle",5),//  答题游戏 猜谜语
    QABaiKe("QABaiKe",10),//  答题游戏 百科答题
    GuessTwister("CoTwister",1),//  答题游戏 脑筋急转弯
    GuessXieHouYu("HXieHy",1),//  答题游戏 猜歇后语

    MoreGame("MoreGame",1),
    ;

    /**
     * Key matched by fromName; several differ from the constant name, e.g. GuessRiddle holds
     * "Riddle" and OgPrimMath holds "MPrim".
     */
    private String name;
    /**
     * Per-mode weight from the constructor, e.g. 10 for QABaiKe and 5 for IdiomImgGuess, QASuiJi
     * and GuessRiddle; weightOf does not read it.
     */
    private int weight;
    GameType(String name,int weight) {
        this.name = name;
        this.weight = weight;
    }

    public String getName() {
        return this.name;
    }

    public int getWeight(){
        return this.weight;
    }

    /**
     * Linear, case-sensitive match on the stored name: fromName("Riddle") gives GuessRiddle, while
     * fromName("GuessRiddle") or fromName(null) gives null.
     */
    public static GameType fromName(String n) {
        for (GameType e : values()) {
            if (e.getName().equals(n)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the placeholder title for null and for any constant the switch leaves out, such as
     * MoreGame.
     */
    public static String getTitle(GameType gameType) {
        String title = "无名称";
        if(gameType==null)return title;
        switch (gameType){
            case PoemJieJu:
                title = "诗词接句";
                break;
            case PoemCCC:
                title = "诗词猜猜猜";
                break;
            case PoemGame:
                title = "诗词答题";
                break;
            case PoemXxx:
                title = "诗词消除";
                break;
            case IdiomImgGuess:
                title = "看图猜成语";
                break;
            case IdiomJieLong:
                title = "成语接龙";
                break;
            case IdiomQA:
                title = "成语答题";
                break;
            case IdiomRegroup:
                title = "成语重组";
                break;
            case BigIdiom:
                // The only title that depends on runtime state: it follows
                // AdManager.isShowADView() at the moment of the call.
                title = AdManager.isShowADView() ?"成语拼字接龙":"成语练习";
                break;
            case OgIdiomExplain:
                title = "释义猜成语";
                break;
            case IdiomClear:
                title = "成语消除";
                break;
            case GuessTwister:
                title = "脑筋急转弯";
                break;
            case GuessRiddle:
                title = "猜谜语";
                break;
            case GuessXieHouYu:
                title = "猜歇后语";
                break;
            case QABaiKe:
                title = "百科答题";
                break;
            case QASuiJi:
                title = "随机答题";
                break;
            case QANaoLi:
                title = "脑力训练";
                break;
            case OgBMath:
                title = "趣味数学";
                break;
            case OgPrimMath:
                title = "数学初练";
                break;
            case OgTuTuiMath:
                title = "图形推理";
                break;
            case OgMathShuLie:
                title = "数字推理";
                break;
            case OgMathJiSuan:
                title = "应用计算";
                break;
            case Og2048:
                title = "数字2048";
                break;
            case OgShuDuAll:
                title = "烧脑数独（全级）";
                break;
            case OgShuDuChuji:
                title = "烧脑数独（初级）";
                break;
            case OgShuDuZhongji:
                title = "烧脑数独（中级）";
                break;
            case OgShuDuGaoji:
                title = "烧脑数独（高级）";
                break;
            case OgShuDuKunNan:
                title = "烧脑数独（地狱）";
                break;
            case OgXYGeng:
                title = "谐音梗";
                break;
        }
        return title;
    }

    /**
     * Gives 5 for IdiomImgGuess and 1 for every other constant, whatever the weight field holds,
     * so QABaiKe gets 1 here but 10 from getWeight; gameType must not be null, since a switch on a
     * null enum throws NullPointerException.
     */
    public static int weightOf(GameType gameType) {
        int weight = 1;
        switch (gameType){
            case IdiomImgGuess:
                weight = 5;
                break;
        }
        return weight;
    }
}
