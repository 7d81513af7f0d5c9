/*
 * Builds, once when the class is loaded, a fixed catalogue of classical poems grouped by school
 * grade for grades seven to nine. A static block fills twelve lists, where each entry holds a
 * number, a title and an author name. Each list is wrapped in a SimpleCategoryInfo labelled by
 * grade and volume. Categories are added in grade order, with each textbook volume followed by its
 * extra-reading list, so readers such as PoemAuthors see them in that order. Nothing in this class
 * changes the list after the block.
 */
package com.zenralor.stay.study.poemdata.catalog;

import com.zenralor.stay.study.poemdata.model.common.SimpleCategoryInfo;
import com.zenralor.stay.study.poemdata.model.common.SimplePoemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 类说明：七至九年级各册的古诗词分类
 *
 */
public class PoemCategories {
    /**
     * Reading this field triggers class initialization, so callers outside the class see all
     * twelve categories already added. The list is public and mutable, so any caller can also
     * alter it.
     */
    public static List<SimpleCategoryInfo> categories = new ArrayList<>();

    static {
        // Grade seven, first volume, textbook poems: four entries, kept in insertion order rather
        // than sorted by number.
        List<SimplePoemInfo> cases1 = new ArrayList<>();
        cases1.add(new SimplePoemInfo(40394, "观沧海", "曹操"));
        // An author can appear in several categories, as this one does in later lists;
        // PoemAuthors.collectAuthors removes such repeats.
        cases1.add(new SimplePoemInfo(7083, "闻王昌龄左迁龙标遥有此寄", "李白"));
        cases1.add(new SimplePoemInfo(5028, "次北固山下", "王湾"));
        cases1.add(new SimplePoemInfo(59699, "天净沙·秋思", "马致远"));
        // Each add appends to the end, so the order of these add calls is the category order that
        // readers see.
        categories.add(new SimpleCategoryInfo("七年级上册", cases1));

        // Extra-reading list for the same volume, with eight entries; its label repeats the volume
        // name and adds a full-width bracketed suffix.
        List<SimplePoemInfo> cases2 = new ArrayList<>();
        cases2.add(new SimplePoemInfo(7260, "峨眉山月歌", "李白"));
        cases2.add(new SimplePoemInfo(10843, "江南逢李龟年", "杜甫"));
        cases2.add(new SimplePoemInfo(9077, "行军九日思长安故园", "岑参"));
        cases2.add(new SimplePoemInfo(13083, "夜上受降城闻笛", "李益"));
        cases2.add(new SimplePoemInfo(17776, "秋词·其一", "刘禹锡"));
        cases2.add(new SimplePoemInfo(24295, "夜雨寄北", "李商隐"));
        cases2.add(new SimplePoemInfo(60688, "十一月四日风雨大作·其二", "陆游"));
        cases2.add(new SimplePoemInfo(67784, "潼关", "谭嗣同"));
        categories.add(new SimpleCategoryInfo("七年级上册（课外古诗词诵读）", cases2));

        // Grade seven, second volume: six entries.
        List<SimplePoemInfo> cases3 = new ArrayList<>();
        cases3.add(new SimplePoemInfo(60729, "木兰诗", "佚名"));
        cases3.add(new SimplePoemInfo(4042, "登幽州台歌", "陈子昂"));
        cases3.add(new SimplePoemInfo(9226, "望岳", "杜甫"));
        cases3.add(new SimplePoemInfo(64821, "登飞来峰", "王安石"));
        cases3.add(new SimplePoemInfo(64255, "游山西村", "陆游"));
        cases3.add(new SimplePoemInfo(60755, "己亥杂诗·其五", "龚自珍"));
        categories.add(new SimpleCategoryInfo("七年级下册", cases3));

        // Extra reading for grade seven, second volume: eight entries. The numbers vary in width,
        // and the last one has six digits.
        List<SimplePoemInfo> cases4 = new ArrayList<>();
        cases4.add(new SimplePoemInfo(5511, "竹里馆", "王维"));
        cases4.add(new SimplePoemInfo(66255, "春夜洛城闻笛", "李白"));
        cases4.add(new SimplePoemInfo(8355, "逢入京使", "岑参"));
        cases4.add(new SimplePoemInfo(14807, "晚春", "韩愈"));
        cases4.add(new SimplePoemInfo(24485, "泊秦淮", "杜牧"));
        cases4.add(new SimplePoemInfo(27133, "贾生", "李商隐"));
        cases4.add(new SimplePoemInfo(60428, "过松源晨炊漆公店", "杨万里"));
        cases4.add(new SimplePoemInfo(111075, "约客", "赵师秀"));
        categories.add(new SimpleCategoryInfo("七年级下册（课外古诗词诵读）", cases4));

        // Grade eight, first volume: ten entries, the largest list. Numbers are not ascending
        // here, since 60911 sits between 21282 and 9259.
        List<SimplePoemInfo> cases5 = new ArrayList<>();
        cases5.add(new SimplePoemInfo(2343, "野望", "王绩"));
        cases5.add(new SimplePoemInfo(5296, "黄鹤楼", "崔颢"));
        cases5.add(new SimplePoemInfo(5537, "使至塞上", "王维"));
        cases5.add(new SimplePoemInfo(7032, "渡荆门送别", "李白"));
        cases5.add(new SimplePoemInfo(21282, "钱塘湖春行", "白居易"));
        cases5.add(new SimplePoemInfo(60911, "饮酒·其五", "陶渊明"));
        cases5.add(new SimplePoemInfo(9259, "春望", "杜甫"));
        cases5.add(new SimplePoemInfo(17169, "雁门太守行", "李贺"));
        cases5.add(new SimplePoemInfo(24426, "赤壁", "杜牧"));
        cases5.add(new SimplePoemInfo(44675, "渔家傲·天接云涛连晓雾", "李清照"));
        categories.add(new SimpleCategoryInfo("八年级上册", cases5));

        // Extra reading for grade eight, first volume: eight entries.
        List<SimplePoemInfo> cases6 = new ArrayList<>();
        cases6.add(new SimplePoemInfo(40480, "庭中有奇树", "佚名"));
        cases6.add(new SimplePoemInfo(40395, "龟虽寿", "曹操"));
        cases6.add(new SimplePoemInfo(40402, "赠从弟·其二", "刘桢"));
        cases6.add(new SimplePoemInfo(100217, "梁甫行", "曹植"));
        cases6.add(new SimplePoemInfo(41875, "浣溪沙·一曲新词酒一杯", "晏殊"));
        cases6.add(new SimplePoemInfo(66722, "采桑子·轻舟短棹西湖好", "欧阳修"));
        cases6.add(new SimplePoemInfo(43943, "相见欢·金陵城上西楼", "朱敦儒"));
        cases6.add(new SimplePoemInfo(44674, "如梦令·常记溪亭日暮", "李清照"));
        categories.add(new SimpleCategoryInfo("八年级上册（课外古诗词诵读）", cases6));

        // Grade eight, second volume: five entries, including the smallest number in the
        // catalogue, 1.
        List<SimplePoemInfo> cases7 = new ArrayList<>();
        cases7.add(new SimplePoemInfo(1, "关雎", "佚名"));
        cases7.add(new SimplePoemInfo(119, "蒹葭", "诗经"));
        cases7.add(new SimplePoemInfo(9626, "石壕吏", "杜甫"));
        cases7.add(new SimplePoemInfo(10057, "茅屋为秋风所破歌", "杜甫"));
        cases7.add(new SimplePoemInfo(19735, "卖炭翁", "白居易"));
        categories.add(new SimpleCategoryInfo("八年级下册", cases7));

        // Extra reading for grade eight, second volume: eight entries.
        List<SimplePoemInfo> cases8 = new ArrayList<>();
        cases8.add(new SimplePoemInfo(65878, "式微", "诗经"));
        cases8.add(new SimplePoemInfo(94, "子衿", "佚名"));
        cases8.add(new SimplePoemInfo(3055, "送杜少府之任蜀州", "王勃"));
        cases8.add(new SimplePoemInfo(6797, "望洞庭湖赠张丞相", "孟浩然"));
        cases8.add(new SimplePoemInfo(5885, "题破山寺后禅院", "常建"));
        cases8.add(new SimplePoemInfo(6969, "送友人", "李白"));
        cases8.add(new SimplePoemInfo(46835, "卜算子·黄州定慧院寓居作", "苏轼"));
        cases8.add(new SimplePoemInfo(49370, "卜算子·咏梅", "陆游"));
        categories.add(new SimpleCategoryInfo("八年级下册（课外古诗词诵读）", cases8));

        // Grade nine, first volume: four entries.
        List<SimplePoemInfo> cases9 = new ArrayList<>();
        cases9.add(new SimplePoemInfo(60374, "沁园春·雪", "毛泽东"));
        cases9.add(new SimplePoemInfo(66274, "行路难·其一", "李白"));
        cases9.add(new SimplePoemInfo(17591, "酬乐天扬州初逢席上见赠", "刘禹锡"));
        cases9.add(new SimplePoemInfo(66802, "水调歌头·明月几时有", "苏轼"));
        categories.add(new SimpleCategoryInfo("九年级上册", cases9));

        // Extra reading for grade nine, first volume: eight entries.
        List<SimplePoemInfo> cases10 = new ArrayList<>();
        cases10.add(new SimplePoemInfo(9220, "月夜忆舍弟", "杜甫"));
        cases10.add(new SimplePoemInfo(6185, "长沙过贾谊宅", "刘长卿"));
        cases10.add(new SimplePoemInfo(15249, "左迁至蓝关示侄孙湘", "韩愈"));
        cases10.add(new SimplePoemInfo(28008, "商山早行", "温庭筠"));
        cases10.add(new SimplePoemInfo(65720, "咸阳城东楼", "许浑"));
        cases10.add(new SimplePoemInfo(24342, "无题", "李商隐"));
        cases10.add(new SimplePoemInfo(46167, "行香子·树绕村庄", "秦观"));
        cases10.add(new SimplePoemInfo(54823, "丑奴儿·书博山道中壁", "辛弃疾"));
        categories.add(new SimpleCategoryInfo("九年级上册（课外古诗词诵读）", cases10));

        // Grade nine, second volume: nine entries.
        List<SimplePoemInfo> cases11 = new ArrayList<>();
        cases11.add(new SimplePoemInfo(41746, "渔家傲·秋思", "范仲淹"));
        cases11.add(new SimplePoemInfo(46879, "江城子·密州出猎", "苏轼"));
        cases11.add(new SimplePoemInfo(54670, "破阵子", "辛弃疾"));
        cases11.add(new SimplePoemInfo(60999, "满江红·小住京华", "秋瑾"));
        cases11.add(new SimplePoemInfo(40498, "十五从军征", "佚名"));
        cases11.add(new SimplePoemInfo(8858, "白雪歌送武判官归京", "岑参"));
        cases11.add(new SimplePoemInfo(54722, "南乡子", "辛弃疾"));
        cases11.add(new SimplePoemInfo(64268, "过零丁洋", "文天祥"));
        cases11.add(new SimplePoemInfo(60471, "山坡羊·潼关怀古", "张养浩"));
        categories.add(new SimpleCategoryInfo("九年级下册", cases11));

        // Extra reading for grade nine, second volume: eight entries. With this list the catalogue
        // ends at twelve categories and eighty-six poems.
        List<SimplePoemInfo> cases12 = new ArrayList<>();
        cases12.add(new SimplePoemInfo(46795, "定风波", "苏轼"));
        cases12.add(new SimplePoemInfo(50735, "临江仙", "陈与义"));
        cases12.add(new SimplePoemInfo(54563, "太常引", "辛弃疾"));
        cases12.add(new SimplePoemInfo(65560, "浣溪沙", "纳兰性德"));
        cases12.add(new SimplePoemInfo(61046, "南安军", "文天祥"));
        cases12.add(new SimplePoemInfo(64153, "别云间", "夏完淳"));
        cases12.add(new SimplePoemInfo(60469, "山坡羊·骊山怀古", "张养浩"));
        cases12.add(new SimplePoemInfo(60466, "朝天子·咏喇叭", "王磐"));
        categories.add(new SimpleCategoryInfo("九年级下册（课外古诗词诵读）", cases12));
    }
}
