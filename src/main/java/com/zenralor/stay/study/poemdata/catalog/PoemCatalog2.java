/*
 * Builds a fixed, in-memory catalogue of poems grouped into four labelled categories. The work
 * happens in a static initializer, which runs once when the class is first initialized. For each
 * category it fills a local list of SimplePoemInfo entries (a number, a title and an author name),
 * wraps that list in a SimpleCategoryInfo with its label, and appends it to the shared static
 * categories list. Readers need no setup call: touching categories first triggers class
 * initialization, so the list is already populated. Position in each list follows the order of the
 * add calls. Nothing sorts the entries by number, title or author.
 */
package com.zenralor.stay.study.poemdata.catalog;

import com.zenralor.stay.study.poemdata.model.common.SimpleCategoryInfo;
import com.zenralor.stay.study.poemdata.model.common.SimplePoemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static data, and the constructor is never needed to reach it. The class can be
 * instantiated, but an instance adds nothing, since every value lives in the static field below.
 */
public class PoemCatalog2 {
    /**
     * Public, static, non-final and mutable, so every caller shares one ArrayList instance. Any
     * code that adds, removes or reassigns it changes what all later readers see. After
     * initialization it holds four categories, indexed by the order of the add calls further down:
     * 0 is 先秦两汉诗, 1 is 魏晋南北朝诗, 2 is 宋诗 and 3 is 五言绝句. Lookups by position depend on that order
     * staying as written.
     */
    public static List<SimpleCategoryInfo> categories = new ArrayList<>();

    static {

        /**
         *
         * 先秦两汉
         *
         */
        List<SimplePoemInfo> prePoems = new ArrayList<>();
        // Each entry is built with three constructor arguments in the same order: a number, the
        // poem title, then the author string. The numbers are not ascending. Here 40229 sits at
        // index 0 and 1 at index 1, so index and number are unrelated, and a search by number has
        // to scan or build its own map.
        prePoems.add(new SimplePoemInfo(40229, "击壤歌", "佚名"));
        // Placed second, so it sits at index 1 of this list even though its number is the smallest
        // in the category. Moving a line changes every later index in the same list.
        prePoems.add(new SimplePoemInfo(1, "关雎", "佚名"));
        prePoems.add(new SimplePoemInfo(59, "木瓜", "佚名"));
        prePoems.add(new SimplePoemInfo(6, "桃夭", "佚名"));
        prePoems.add(new SimplePoemInfo(119, "蒹葭", "佚名"));
        prePoems.add(new SimplePoemInfo(126, "无衣", "佚名"));
        prePoems.add(new SimplePoemInfo(62, "河广", "佚名"));
        prePoems.add(new SimplePoemInfo(255225, "采薇", "佚名"));
        prePoems.add(new SimplePoemInfo(118, "硕鼠", "佚名"));
        prePoems.add(new SimplePoemInfo(104, "伐檀", "佚名"));
        prePoems.add(new SimplePoemInfo(48, "相鼠", "佚名"));
        prePoems.add(new SimplePoemInfo(40220, "渡易水歌", "佚名"));
        // Author strings vary per entry. Most entries in this block use the same anonymous-author
        // string, while this and the next three name a person, so grouping by author has to
        // compare the exact string stored.
        prePoems.add(new SimplePoemInfo(40514, "垓下歌", "项羽"));
        prePoems.add(new SimplePoemInfo(40459, "大风歌", "刘邦"));
        prePoems.add(new SimplePoemInfo(40458, "秋风辞", "刘彻"));
        prePoems.add(new SimplePoemInfo(40461, "李延年歌", "李延年"));
        prePoems.add(new SimplePoemInfo(40475, "上邪", "佚名"));
        prePoems.add(new SimplePoemInfo(60925, "江南", "佚名"));
        prePoems.add(new SimplePoemInfo(60924, "长歌行", "佚名"));
        prePoems.add(new SimplePoemInfo(40471, "古歌", "佚名"));
        prePoems.add(new SimplePoemInfo(40498, "十五从军征", "佚名"));
        prePoems.add(new SimplePoemInfo(40510, "明月何皎皎", "佚名"));
        prePoems.add(new SimplePoemInfo(40486, "东城高且长", "佚名"));
        prePoems.add(new SimplePoemInfo(40488, "行行重行行", "佚名"));
        prePoems.add(new SimplePoemInfo(40483, "涉江采芙蓉", "佚名"));
        prePoems.add(new SimplePoemInfo(40511, "迢迢牵牛星", "佚名"));
        prePoems.add(new SimplePoemInfo(40487, "回车驾言迈", "佚名"));
        prePoems.add(new SimplePoemInfo(40509, "客从远方来", "佚名"));
        prePoems.add(new SimplePoemInfo(40503, "凛凛岁云暮", "佚名"));
        // The author string here differs from the one used by the other unnamed entries in this
        // list. An exact-match filter on author would treat this entry as a different author from
        // them.
        prePoems.add(new SimplePoemInfo(65749, "恒灵时童谣", "汉无名氏"));
        categories.add(new SimpleCategoryInfo("先秦两汉诗", prePoems));


        /**
         *
         * 魏晋南北朝
         *
         */
        List<SimplePoemInfo> tPoems = new ArrayList<>();
        // A fresh local list for the second category. Each block declares its own list name, so no
        // entry from an earlier block leaks into this one.
        tPoems.add(new SimplePoemInfo(40395, "龟虽寿", "曹操"));
        tPoems.add(new SimplePoemInfo(40399, "蒿里行", "曹操"));
        tPoems.add(new SimplePoemInfo(40394, "观沧海", "曹操"));
        tPoems.add(new SimplePoemInfo(40400, "短歌行", "曹操"));
        tPoems.add(new SimplePoemInfo(40402, "赠从弟·其二", "刘桢"));
        tPoems.add(new SimplePoemInfo(40401, "室思", "徐干"));
        // Titles may carry a suffix after a middle dot to pick one piece from a set, as in this
        // entry. The full string, dot included, is the stored title, so a match on the bare set
        // name will not find it.
        tPoems.add(new SimplePoemInfo(40396, "燕歌行二首·其一", "曹丕"));
        tPoems.add(new SimplePoemInfo(40416, "白马篇", "曹植"));
        tPoems.add(new SimplePoemInfo(60938, "七步诗", "曹植"));
        tPoems.add(new SimplePoemInfo(60937, "杂诗·南国有佳人", "曹植"));
        tPoems.add(new SimplePoemInfo(60936, "七哀诗三首·其一", "王粲"));
        tPoems.add(new SimplePoemInfo(60935, "赠秀才入军·其十四", "嵇康"));
        tPoems.add(new SimplePoemInfo(60934, "咏怀八十二首·其一", "阮籍"));
        tPoems.add(new SimplePoemInfo(60933, "吴孙皓初童谣", "佚名"));
        tPoems.add(new SimplePoemInfo(60932, "咏史·郁郁涧底松", "左思"));
        tPoems.add(new SimplePoemInfo(60931, "思吴江歌", "张翰"));
        tPoems.add(new SimplePoemInfo(60913, "归园田居·其一", "陶渊明"));
        tPoems.add(new SimplePoemInfo(60914, "归园田居·其三", "陶渊明"));
        tPoems.add(new SimplePoemInfo(60911, "饮酒·其五", "陶渊明"));
        tPoems.add(new SimplePoemInfo(60912, "咏荆轲", "陶渊明"));
        tPoems.add(new SimplePoemInfo(60909, "读山海经·其一", "陶渊明"));
        tPoems.add(new SimplePoemInfo(60910, "读山海经·其十", "陶渊明"));
        tPoems.add(new SimplePoemInfo(60907, "杂诗", "陶渊明"));
        tPoems.add(new SimplePoemInfo(60908, "酌贪泉", "吴隐之"));
        tPoems.add(new SimplePoemInfo(40347, "登江中孤屿", "谢灵运"));
        tPoems.add(new SimplePoemInfo(60921, "拟行路难·其四", "鲍照"));
        tPoems.add(new SimplePoemInfo(60922, "拟行路难·其六", "鲍照"));
        tPoems.add(new SimplePoemInfo(60919, "梅花落", "鲍照"));
        tPoems.add(new SimplePoemInfo(40361, "赠范晔诗", "陆凯"));
        tPoems.add(new SimplePoemInfo(40391, "之零陵郡次新亭", "范云"));
        tPoems.add(new SimplePoemInfo(60920, "估客乐", "释宝月"));
        tPoems.add(new SimplePoemInfo(60917, "夜夜曲", "沈约"));
        tPoems.add(new SimplePoemInfo(60918, "咏早梅", "何逊"));
        tPoems.add(new SimplePoemInfo(60915, "边城思", "何逊"));
        tPoems.add(new SimplePoemInfo(41677, "山中杂诗", "吴均"));
        tPoems.add(new SimplePoemInfo(41685, "诏问山中何所有赋诗以答", "陶弘景"));
        tPoems.add(new SimplePoemInfo(41683, "入若耶溪", "王籍"));
        tPoems.add(new SimplePoemInfo(60916, "蜀道难·其一", "萧纲"));
        // The two 蜀道难 entries by the same author differ only in their suffix and their number
        // (60916 and 60704), so title and author together still separate them.
        tPoems.add(new SimplePoemInfo(60704, "蜀道难·其二", "萧纲"));
        tPoems.add(new SimplePoemInfo(41657, "晚出新亭", "阴铿"));
        tPoems.add(new SimplePoemInfo(41663, "关山月", "徐陵"));
        tPoems.add(new SimplePoemInfo(41661, "断句", "刘昶"));
        tPoems.add(new SimplePoemInfo(41670, "寄王琳", "庾信"));
        tPoems.add(new SimplePoemInfo(60705, "作蚕丝", "佚名"));
        tPoems.add(new SimplePoemInfo(41646, "陇头歌辞三首", "佚名"));
        tPoems.add(new SimplePoemInfo(60702, "折杨柳歌辞五首", "佚名"));
        tPoems.add(new SimplePoemInfo(40433, "敕勒歌", "佚名"));
        tPoems.add(new SimplePoemInfo(41647, "长安九日诗", "江总"));
        tPoems.add(new SimplePoemInfo(41649, "人日思归", "薛道衡"));
        tPoems.add(new SimplePoemInfo(2370, "侍宴咏石榴", "孔绍安"));
        categories.add(new SimpleCategoryInfo("魏晋南北朝诗", tPoems));


        /**
         *
         * 宋朝诗
         *
         */
        List<SimplePoemInfo> tsPoems = new ArrayList<>();
        tsPoems.add(new SimplePoemInfo(64876, "塞上", "柳开"));
        tsPoems.add(new SimplePoemInfo(60703, "柳枝词", "郑文宝"));
        tsPoems.add(new SimplePoemInfo(64878, "村行", "王禹偁"));
        tsPoems.add(new SimplePoemInfo(60708, "春居杂兴", "王禹偁"));
        tsPoems.add(new SimplePoemInfo(64790, "柳", "寇准"));
        tsPoems.add(new SimplePoemInfo(60709, "书河上亭壁", "寇准"));
        tsPoems.add(new SimplePoemInfo(60706, "咏傀儡", "杨亿"));
        tsPoems.add(new SimplePoemInfo(64785, "山园小梅", "林逋"));
        // The title 落花 occurs again later in this list with another author and number (60664).
        // Title alone is therefore not a unique key within a category.
        tsPoems.add(new SimplePoemInfo(64798, "落花", "宋祁"));
        tsPoems.add(new SimplePoemInfo(64795, "宿甘露寺僧舍", "曾公亮"));
        tsPoems.add(new SimplePoemInfo(64793, "东溪", "梅尧臣"));
        tsPoems.add(new SimplePoemInfo(64794, "鲁山山行", "梅尧臣"));
        tsPoems.add(new SimplePoemInfo(60707, "陶者", "梅尧臣"));
        tsPoems.add(new SimplePoemInfo(60696, "考试毕登铨楼", "梅尧臣"));
        tsPoems.add(new SimplePoemInfo(60697, "初晴游沧浪亭", "苏舜钦"));
        tsPoems.add(new SimplePoemInfo(60694, "夏意", "苏舜钦"));
        tsPoems.add(new SimplePoemInfo(60695, "蚕妇", "张俞"));
        tsPoems.add(new SimplePoemInfo(64772, "晚泊岳阳", "欧阳修"));
        tsPoems.add(new SimplePoemInfo(64771, "画眉鸟", "欧阳修"));
        tsPoems.add(new SimplePoemInfo(64776, "戏答元珍", "欧阳修"));
        tsPoems.add(new SimplePoemInfo(60700, "丰乐亭游春·其三", "欧阳修"));
        tsPoems.add(new SimplePoemInfo(60701, "别滁", "欧阳修"));
        tsPoems.add(new SimplePoemInfo(60698, "乡思", "李觏"));
        tsPoems.add(new SimplePoemInfo(60699, "梅花", "王安石"));
        tsPoems.add(new SimplePoemInfo(60721, "叠题乌江亭", "王安石"));
        tsPoems.add(new SimplePoemInfo(64778, "元日", "王安石"));
        tsPoems.add(new SimplePoemInfo(64822, "泊船瓜洲", "王安石"));
        tsPoems.add(new SimplePoemInfo(64821, "登飞来峰", "王安石"));
        tsPoems.add(new SimplePoemInfo(60720, "春夜", "王安石"));
        tsPoems.add(new SimplePoemInfo(60719, "春日偶成", "程颢"));
        tsPoems.add(new SimplePoemInfo(60718, "新晴", "刘攽"));
        tsPoems.add(new SimplePoemInfo(60725, "雨后池上", "刘攽"));
        tsPoems.add(new SimplePoemInfo(60724, "暑旱苦热", "王令"));
        tsPoems.add(new SimplePoemInfo(60723, "送春", "王令"));
        tsPoems.add(new SimplePoemInfo(60722, "村居", "张舜民"));
        tsPoems.add(new SimplePoemInfo(64781, "咏柳", "曾巩"));
        tsPoems.add(new SimplePoemInfo(60713, "城南", "曾巩"));
        tsPoems.add(new SimplePoemInfo(64825, "题西林壁", "苏轼"));
        tsPoems.add(new SimplePoemInfo(64826, "惠崇春江晚景", "苏轼"));
        tsPoems.add(new SimplePoemInfo(64818, "和子由渑池怀旧", "苏轼"));
        tsPoems.add(new SimplePoemInfo(60712, "春宵", "苏轼"));
        tsPoems.add(new SimplePoemInfo(60711, "饮湖上初晴后雨", "苏轼"));
        tsPoems.add(new SimplePoemInfo(60710, "赠刘景文", "苏轼"));
        tsPoems.add(new SimplePoemInfo(60717, "海棠", "苏轼"));
        tsPoems.add(new SimplePoemInfo(60716, "禾熟", "孔平仲"));
        tsPoems.add(new SimplePoemInfo(60715, "寄内", "孔平仲"));
        tsPoems.add(new SimplePoemInfo(64806, "牧童诗", "黄庭坚"));
        tsPoems.add(new SimplePoemInfo(64807, "登快阁", "黄庭坚"));
        tsPoems.add(new SimplePoemInfo(60714, "鄂州南楼书事", "黄庭坚"));
        tsPoems.add(new SimplePoemInfo(64801, "雨中登岳阳楼望君山", "黄庭坚"));
        tsPoems.add(new SimplePoemInfo(60670, "临平道中", "道潜"));
        // Titles repeat heavily in this block. 春日 appears with numbers 60671, 60672, 64814, 60665
        // and 60685 under five authors. A map keyed by title would keep only one of them, while
        // the number distinguishes all five.
        tsPoems.add(new SimplePoemInfo(60671, "春日", "晁冲之"));
        tsPoems.add(new SimplePoemInfo(60672, "春日", "张耒"));
        tsPoems.add(new SimplePoemInfo(60673, "夜坐", "张耒"));
        tsPoems.add(new SimplePoemInfo(60674, "纳凉", "秦观"));
        tsPoems.add(new SimplePoemInfo(64814, "春日", "秦观"));
        tsPoems.add(new SimplePoemInfo(60675, "还自广陵", "秦观"));
        tsPoems.add(new SimplePoemInfo(64816, "春怀示邻里", "陈师道"));
        tsPoems.add(new SimplePoemInfo(60676, "示三子", "陈师道"));
        tsPoems.add(new SimplePoemInfo(60677, "春游湖", "徐俯"));
        tsPoems.add(new SimplePoemInfo(60662, "绝句", "吴涛"));
        tsPoems.add(new SimplePoemInfo(60663, "连州阳山归路", "吕本中"));
        tsPoems.add(new SimplePoemInfo(64810, "自责", "朱淑真"));
        tsPoems.add(new SimplePoemInfo(60664, "落花", "朱淑真"));
        tsPoems.add(new SimplePoemInfo(60665, "春日", "汪藻"));
        tsPoems.add(new SimplePoemInfo(60666, "汴京纪事", "刘子翚"));
        tsPoems.add(new SimplePoemInfo(60667, "夏日绝句", "李清照"));
        tsPoems.add(new SimplePoemInfo(60668, "苏秀道中", "曾几"));
        tsPoems.add(new SimplePoemInfo(64811, "三衢道中", "曾几"));
        tsPoems.add(new SimplePoemInfo(60669, "病牛", "李纲"));
        tsPoems.add(new SimplePoemInfo(64257, "襄邑道中", "陈与义"));
        tsPoems.add(new SimplePoemInfo(64260, "雨晴", "陈与义"));
        tsPoems.add(new SimplePoemInfo(106573, "牡丹", "陈与义"));
        tsPoems.add(new SimplePoemInfo(60686, "池州翠微亭", "岳飞"));
        tsPoems.add(new SimplePoemInfo(114946, "樵夫", "萧德藻"));
        tsPoems.add(new SimplePoemInfo(64254, "临安春雨初霁", "陆游"));
        tsPoems.add(new SimplePoemInfo(64253, "金错刀行", "陆游"));
        tsPoems.add(new SimplePoemInfo(64245, "剑门道中遇微雨", "陆游"));
        tsPoems.add(new SimplePoemInfo(64246, "梅花绝句·其一", "陆游"));
        tsPoems.add(new SimplePoemInfo(64248, "示儿", "陆游"));
        tsPoems.add(new SimplePoemInfo(60688, "十一月四日风雨大作二首", "陆游"));
        tsPoems.add(new SimplePoemInfo(64250, "书愤", "陆游"));
        tsPoems.add(new SimplePoemInfo(60691, "病起书怀", "陆游"));
        tsPoems.add(new SimplePoemInfo(60690, "秋夜将晓出篱门迎凉有感", "陆游"));
        tsPoems.add(new SimplePoemInfo(60459, "四时田园杂兴·其二", "范成大"));
        tsPoems.add(new SimplePoemInfo(64270, "横塘", "范成大"));
        tsPoems.add(new SimplePoemInfo(60693, "州桥", "范成大"));
        tsPoems.add(new SimplePoemInfo(60692, "三江小渡", "杨万里"));
        tsPoems.add(new SimplePoemInfo(60679, "舟过安仁", "杨万里"));
        tsPoems.add(new SimplePoemInfo(60678, "初入淮河四绝句·其三", "杨万里"));
        tsPoems.add(new SimplePoemInfo(60681, "小池", "杨万里"));
        tsPoems.add(new SimplePoemInfo(60680, "晓出净慈寺送林子方", "杨万里"));
        tsPoems.add(new SimplePoemInfo(60683, "宿新市徐公店", "杨万里"));
        tsPoems.add(new SimplePoemInfo(60682, "题临安邸", "林升"));
        tsPoems.add(new SimplePoemInfo(61339, "观书有感·其二", "朱熹"));
        tsPoems.add(new SimplePoemInfo(60685, "春日", "朱熹"));
        tsPoems.add(new SimplePoemInfo(60684, "立春偶成", "张栻"));
        tsPoems.add(new SimplePoemInfo(60644, "除放自石湖归苕溪", "姜夔"));
        tsPoems.add(new SimplePoemInfo(60645, "过垂虹", "姜夔"));
        tsPoems.add(new SimplePoemInfo(60642, "新凉", "徐玑"));
        tsPoems.add(new SimplePoemInfo(111075, "约客", "赵师秀"));
        tsPoems.add(new SimplePoemInfo(60643, "乡村四月", "翁卷"));
        tsPoems.add(new SimplePoemInfo(64266, "江村晚眺", "戴复古"));
        tsPoems.add(new SimplePoemInfo(60640, "淮村兵后", "戴复古"));
        tsPoems.add(new SimplePoemInfo(60641, "游园不值", "叶绍翁"));
        tsPoems.add(new SimplePoemInfo(60638, "落梅", "刘克庄"));
        tsPoems.add(new SimplePoemInfo(60639, "莺梭", "刘克庄"));
        tsPoems.add(new SimplePoemInfo(60636, "初夏游张园", "戴敏"));
        tsPoems.add(new SimplePoemInfo(60637, "春暮", "曹豳"));
        tsPoems.add(new SimplePoemInfo(60634, "绝句", "志南"));
        tsPoems.add(new SimplePoemInfo(64268, "过零丁洋", "文天祥"));
        tsPoems.add(new SimplePoemInfo(64261, "二砺", "郑思肖"));
        tsPoems.add(new SimplePoemInfo(60635, "画菊", "郑思肖"));
        tsPoems.add(new SimplePoemInfo(60632, "寒夜", "杜耒"));
        tsPoems.add(new SimplePoemInfo(60633, "雪梅", "卢钺"));
        tsPoems.add(new SimplePoemInfo(60630, "武夷山中", "谢枋得"));
        tsPoems.add(new SimplePoemInfo(60631, "月儿弯弯照九州", "佚名"));
        // Appends the third category, giving it index 2. The label passed here is 宋诗, which is
        // what readers of SimpleCategoryInfo will see, not the wording in the block comment above.
        categories.add(new SimpleCategoryInfo("宋诗", tsPoems));


        /**
         *
         * 五言绝句
         *
         */
        List<SimplePoemInfo> yaPoems = new ArrayList<>();
        yaPoems.add(new SimplePoemInfo(60661, "绝句", "王庭筠"));
        yaPoems.add(new SimplePoemInfo(60660, "台山杂咏", "元好问"));
        yaPoems.add(new SimplePoemInfo(60659, "壬辰十二月车驾东狩后即事", "元好问"));
        yaPoems.add(new SimplePoemInfo(60658, "同儿辈赋未开海棠", "元好问"));
        yaPoems.add(new SimplePoemInfo(60657, "博浪沙", "陈孚"));
        yaPoems.add(new SimplePoemInfo(60656, "山家", "刘因"));
        yaPoems.add(new SimplePoemInfo(60655, "东城", "赵孟頫"));
        yaPoems.add(new SimplePoemInfo(60654, "临平泊舟", "黄庚"));
        yaPoems.add(new SimplePoemInfo(60653, "到京师", "杨载"));
        yaPoems.add(new SimplePoemInfo(60652, "院中独坐", "虞集"));
        yaPoems.add(new SimplePoemInfo(60651, "画鸭", "揭傒斯"));
        yaPoems.add(new SimplePoemInfo(64238, "墨梅", "王冕"));
        yaPoems.add(new SimplePoemInfo(60650, "湖上", "徐元杰"));
        yaPoems.add(new SimplePoemInfo(60649, "上京即事", "萨都剌"));
        yaPoems.add(new SimplePoemInfo(64185, "京师得家书", "袁凯"));
        yaPoems.add(new SimplePoemInfo(64194, "天平山中", "杨基"));
        yaPoems.add(new SimplePoemInfo(60648, "春暮西园", "高启"));
        yaPoems.add(new SimplePoemInfo(60647, "寻胡隐君", "高启"));
        yaPoems.add(new SimplePoemInfo(61330, "春雁", "王恭"));
        yaPoems.add(new SimplePoemInfo(60646, "发淮安", "杨士奇"));
        yaPoems.add(new SimplePoemInfo(60610, "幼女词", "毛铉"));
        yaPoems.add(new SimplePoemInfo(60611, "乡人至夜话", "李昌祺"));
        yaPoems.add(new SimplePoemInfo(64188, "石灰吟", "于谦"));
        yaPoems.add(new SimplePoemInfo(60612, "题画", "沈周"));
        yaPoems.add(new SimplePoemInfo(60613, "柯敬仲墨竹", "李东阳"));
        yaPoems.add(new SimplePoemInfo(64211, "言志", "唐寅"));
        yaPoems.add(new SimplePoemInfo(60606, "船板床", "李梦阳"));
        yaPoems.add(new SimplePoemInfo(60607, "在武昌作", "徐祯卿"));
        yaPoems.add(new SimplePoemInfo(60608, "重赠吴国宾", "边贡"));
        yaPoems.add(new SimplePoemInfo(60609, "竹枝词", "何景明"));
        yaPoems.add(new SimplePoemInfo(60602, "出郊", "杨慎"));
        yaPoems.add(new SimplePoemInfo(60603, "塞下曲", "谢榛"));
        yaPoems.add(new SimplePoemInfo(60604, "塞上曲送元美", "李攀龙"));
        yaPoems.add(new SimplePoemInfo(60605, "就义诗", "杨继盛"));
        yaPoems.add(new SimplePoemInfo(60598, "题葡萄图", "徐渭"));
        yaPoems.add(new SimplePoemInfo(60599, "马上作", "戚继光"));
        yaPoems.add(new SimplePoemInfo(60600, "今日诗", "文嘉"));
        yaPoems.add(new SimplePoemInfo(60601, "枕石", "高攀龙"));
        yaPoems.add(new SimplePoemInfo(60627, "感事", "袁宏道"));
        yaPoems.add(new SimplePoemInfo(64163, "江宿", "汤显祖"));
        yaPoems.add(new SimplePoemInfo(64155, "渡易水", "陈子龙"));
        yaPoems.add(new SimplePoemInfo(64175, "即事", "夏完淳"));
        yaPoems.add(new SimplePoemInfo(64153, "别云间", "夏完淳"));
        // Same anonymous-author string as used in the first category, so a search by author across
        // all categories would return entries from both lists.
        yaPoems.add(new SimplePoemInfo(60626, "闯王", "佚名"));
        yaPoems.add(new SimplePoemInfo(64134, "阻雪", "吴伟业"));
        yaPoems.add(new SimplePoemInfo(64110, "闻鹧鸪", "尤侗"));
        yaPoems.add(new SimplePoemInfo(64059, "出居庸关", "朱彝尊"));
        yaPoems.add(new SimplePoemInfo(64068, "真州绝句", "王士祯"));
        yaPoems.add(new SimplePoemInfo(61741, "过湖北山家", "施闰章"));
        yaPoems.add(new SimplePoemInfo(60629, "自湘东驿遵陆至芦溪", "查慎行"));
        yaPoems.add(new SimplePoemInfo(60628, "舟夜书所见", "查慎行"));
        yaPoems.add(new SimplePoemInfo(60623, "过许州", "沈德潜"));
        yaPoems.add(new SimplePoemInfo(60622, "秣陵怀古", "纳兰性德"));
        yaPoems.add(new SimplePoemInfo(64028, "萤火", "赵执信"));
        yaPoems.add(new SimplePoemInfo(60625, "灵隐寺月夜", "厉鹗"));
        yaPoems.add(new SimplePoemInfo(64039, "竹石", "郑燮"));
        yaPoems.add(new SimplePoemInfo(60624, "山中雪后", "郑燮"));
        yaPoems.add(new SimplePoemInfo(109474, "渔家", "郑燮"));
        yaPoems.add(new SimplePoemInfo(60618, "偶然作", "屈复"));
        yaPoems.add(new SimplePoemInfo(60621, "岁暮到家", "蒋士铨"));
        yaPoems.add(new SimplePoemInfo(60620, "马嵬", "袁枚"));
        yaPoems.add(new SimplePoemInfo(60615, "夜过借园见主人坐月下吹笛", "袁枚"));
        yaPoems.add(new SimplePoemInfo(60614, "山行杂咏", "袁枚"));
        yaPoems.add(new SimplePoemInfo(60617, "所见", "袁枚"));
        yaPoems.add(new SimplePoemInfo(64047, "遣兴", "袁枚"));
        yaPoems.add(new SimplePoemInfo(60616, "富春至严陵山水甚佳", "纪昀"));
        yaPoems.add(new SimplePoemInfo(60752, "论诗", "赵翼"));
        yaPoems.add(new SimplePoemInfo(67803, "山行", "姚鼐"));
        yaPoems.add(new SimplePoemInfo(60750, "感旧", "黄景仁"));
        yaPoems.add(new SimplePoemInfo(60749, "别老母", "黄景仁"));
        yaPoems.add(new SimplePoemInfo(64506, "咏史", "龚自珍"));
        // Two entries by the same author have the titles 己亥杂诗·其五 and 己亥杂诗, stored as distinct
        // strings with numbers 60755 and 60756. A prefix match on the shorter title also picks up
        // the longer one.
        yaPoems.add(new SimplePoemInfo(60755, "己亥杂诗·其五", "龚自珍"));
        yaPoems.add(new SimplePoemInfo(60756, "己亥杂诗", "龚自珍"));
        yaPoems.add(new SimplePoemInfo(60754, "村居", "高鼎"));
        yaPoems.add(new SimplePoemInfo(60753, "画", "王维"));
        yaPoems.add(new SimplePoemInfo(64481, "春愁", "丘逢甲"));
        yaPoems.add(new SimplePoemInfo(64484, "狱中题壁", "谭嗣同"));
        yaPoems.add(new SimplePoemInfo(64477, "读陆放翁集", "梁启超"));
        yaPoems.add(new SimplePoemInfo(64474, "对酒", "秋瑾"));
        // Last entry added, so it ends up at index 79 of this category's list.
        yaPoems.add(new SimplePoemInfo(60760, "狱中赠邹容", "章炳麟"));

        // Appends the final category, giving it index 3. The static block ends here, so categories
        // holds exactly these four entries when initialization completes, unless other code
        // changes it afterwards.
        categories.add(new SimpleCategoryInfo("五言绝句", yaPoems));
    }
}
