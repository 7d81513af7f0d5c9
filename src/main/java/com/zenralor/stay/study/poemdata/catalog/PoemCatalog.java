/*
 * Builds a fixed catalog of poem groups once, when the class is first used, in its static
 * initializer. Each group pairs a label with a list of poem entries, and each entry holds a
 * number, a title and an author. The result is kept in one public static list that every caller
 * shares. Nothing else runs after loading, so any later change comes from outside code.
 */
package com.zenralor.stay.study.poemdata.catalog;

import com.zenralor.stay.study.poemdata.model.common.SimpleCategoryInfo;
import com.zenralor.stay.study.poemdata.model.common.SimplePoemInfo;

import java.util.ArrayList;
import java.util.List;

public class PoemCatalog {

    /**
     * Public and not final, so any code can replace or change it. After loading it holds seven
     * categories, in the order the initializer adds them, and that order is what readers see when
     * they iterate.
     */
    public static List<SimpleCategoryInfo> categories = new ArrayList<>();

    static {
        // One variable is reused for every group. Later groups assign it a new ArrayList instead
        // of calling clear(). If a category keeps the list it was given, clear() would empty that
        // same object and wipe the group added before.
        List<SimplePoemInfo> poems = new ArrayList<>();
        poems.add(new SimplePoemInfo(60464, "沁园春·长沙", "毛泽东"));
        poems.add(new SimplePoemInfo(40400, "短歌行", "曹操"));
        poems.add(new SimplePoemInfo(60913, "归园田居·其一", "陶渊明"));
        poems.add(new SimplePoemInfo(7006, "梦游天姥吟留别", "李白"));
        poems.add(new SimplePoemInfo(9542, "登高", "杜甫"));
        poems.add(new SimplePoemInfo(18503, "琵琶行并序", "白居易"));
        poems.add(new SimplePoemInfo(47028, "念奴娇·赤壁怀古", "苏轼"));
        poems.add(new SimplePoemInfo(54651, "永遇乐·京口北固亭怀古", "辛弃疾"));
        poems.add(new SimplePoemInfo(44634, "声声慢·寻寻觅觅", "李清照"));
        categories.add(new SimpleCategoryInfo("必修上册", poems));

        // From here on, each group follows the same steps: a fresh list, its entries, then one
        // categories.add call with the label.
        poems = new ArrayList<>();
        poems.add(new SimplePoemInfo(40, "静女", "佚名"));
        poems.add(new SimplePoemInfo(40483, "涉江采芙蓉", "佚名"));
        poems.add(new SimplePoemInfo(60975, "虞美人·春花秋月何时了", "李煜"));
        poems.add(new SimplePoemInfo(46203, "鹊桥仙·纤云弄巧", "秦观"));
        categories.add(new SimpleCategoryInfo("必修上册（古诗词诵读）", poems));

        poems = new ArrayList<>();
        poems.add(new SimplePoemInfo(10862, "登岳阳楼", "杜甫"));
        poems.add(new SimplePoemInfo(41301, "桂枝香·金陵怀古", "王安石"));
        poems.add(new SimplePoemInfo(47832, "念奴娇·过洞庭", "张孝祥"));
        categories.add(new SimpleCategoryInfo("必修下册（古诗词诵读）", poems));

        poems = new ArrayList<>();
        poems.add(new SimplePoemInfo(126, "无衣", "佚名"));
        poems.add(new SimplePoemInfo(5179, "春江花月夜", "张若虚"));
        poems.add(new SimplePoemInfo(7370, "将进酒", "李白"));
        poems.add(new SimplePoemInfo(46728, "江城子", "苏轼"));
        categories.add(new SimpleCategoryInfo("选择性必修上册（古诗词诵读）", poems));

        poems = new ArrayList<>();
        poems.add(new SimplePoemInfo(9820, "燕歌行并序", "高适"));
        poems.add(new SimplePoemInfo(17146, "李凭箜篌引", "李贺"));
        poems.add(new SimplePoemInfo(24323, "锦瑟", "李商隐"));
        poems.add(new SimplePoemInfo(101721, "书愤", "陆游"));
        categories.add(new SimpleCategoryInfo("选择性必修中册（古诗词诵读）", poems));

        poems = new ArrayList<>();
        poems.add(new SimplePoemInfo(57, "氓", "佚名"));
        poems.add(new SimplePoemInfo(60440, "离骚", "屈原"));
        poems.add(new SimplePoemInfo(60441, "孔雀东南飞", "佚名"));
        poems.add(new SimplePoemInfo(7373, "蜀道难", "李白"));
        poems.add(new SimplePoemInfo(9175, "蜀相", "杜甫"));
        poems.add(new SimplePoemInfo(41601, "望海潮·东南形胜", "柳永"));
        poems.add(new SimplePoemInfo(53583, "扬州慢·淮左名都", "姜夔"));
        poems.add(new SimplePoemInfo(65179, "归去来兮辞并序", "陶渊明"));
        categories.add(new SimpleCategoryInfo("选择性必修下册", poems));

        poems = new ArrayList<>();
        poems.add(new SimplePoemInfo(18501, "长恨歌", "白居易"));
        poems.add(new SimplePoemInfo(65497, "湘夫人", "屈原"));
        poems.add(new SimplePoemInfo(60921, "拟行路难·其四", "鲍照"));
        poems.add(new SimplePoemInfo(60934, "咏怀八十二首·其一", "阮籍"));
        poems.add(new SimplePoemInfo(255108, "杂诗十二首·其二", "陶渊明"));
        poems.add(new SimplePoemInfo(8020, "越中览古", "李白"));
        poems.add(new SimplePoemInfo(44656, "一剪梅·红藕香残玉簟秋", "李清照"));
        poems.add(new SimplePoemInfo(64492, "今别离", "黄遵宪"));
        poems.add(new SimplePoemInfo(6809, "夜归鹿门山歌", "孟浩然"));
        // The number 10862 and this title also appear in an earlier group. Nothing checks for
        // duplicates, so the same entry can sit in several categories.
        poems.add(new SimplePoemInfo(10862, "登岳阳楼", "杜甫"));
        poems.add(new SimplePoemInfo(60765, "菩萨蛮·其二", "韦庄"));
        poems.add(new SimplePoemInfo(5490, "积雨辋川庄作", "王维"));
        poems.add(new SimplePoemInfo(9448, "旅夜书怀", "杜甫"));
        poems.add(new SimplePoemInfo(98483, "新城道中", "苏轼"));
        poems.add(new SimplePoemInfo(9413, "阁夜", "杜甫"));
        poems.add(new SimplePoemInfo(46415, "苏幕遮·燎沉香", "周邦彦"));
        poems.add(new SimplePoemInfo(65481, "国殇", "屈原"));
        poems.add(new SimplePoemInfo(15461, "登柳州城楼寄漳汀封连四州", "柳宗元"));
        poems.add(new SimplePoemInfo(60767, "菩萨蛮·小山重叠金明灭", "温庭筠"));
        // This is the last and largest group, with nineteen entries, and it closes the catalog.
        categories.add(new SimpleCategoryInfo("选修（中国古代诗歌散文赏析）", poems));
    }
}
