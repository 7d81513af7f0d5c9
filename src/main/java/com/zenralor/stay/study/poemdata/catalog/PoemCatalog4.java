/*
 * Builds, once per class load, a fixed and ordered list of poem groups for school grade levels,
 * and publishes it through a single public static field. Each group pairs a text label with a list
 * of entries, and each entry is made from a number, a title and an author. Groups are appended in
 * a strict sequence from grade one to grade six, and each volume's main list is followed by its
 * supplementary reading list. No setup call is needed: first use of the class runs the static
 * block, after which the field holds all 25 groups in that order.
 */
package com.zenralor.stay.study.poemdata.catalog;

import com.zenralor.stay.study.poemdata.model.common.SimpleCategoryInfo;
import com.zenralor.stay.study.poemdata.model.common.SimplePoemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, since every value lives in the static field, so callers reach the data
 * through the class name and an instance adds nothing.
 */
public class PoemCatalog4 {

    /**
     * Shared, mutable and non-final: class initialization fills it, and any later add, remove or
     * reassignment through this field is seen by every reader for the rest of the run. Its order
     * is the insertion order below, so index 0 is the grade-one first volume and index 24 is the
     * last sixth-grade group.
     */
    public static List<SimpleCategoryInfo> categories = new ArrayList<>();

    static {
        // Each group gets its own fresh local list. Reusing one list across groups would give
        // every group the same growing set of entries. The list is filled before it is handed to
        // the group, so the order written here is the order in which the entries are added.
        List<SimplePoemInfo> simplePoemInfoList = new ArrayList<SimplePoemInfo>();
        // Arguments run number first, then title, then author. With two entries, this is the
        // second smallest group in the catalogue.
        simplePoemInfoList.add(new SimplePoemInfo(60925, "江南", "佚名"));
        simplePoemInfoList.add(new SimplePoemInfo(60753, "画", "王维"));

        // Each group is appended right after its list is filled, and each grade volume yields two
        // groups. So grade N's first volume sits at index 4*(N-1) and its reading list at
        // 4*(N-1)+1; for example, grade three's first volume lands at index 8.
        categories.add(new SimpleCategoryInfo("一年级上册", simplePoemInfoList));


        // Labels with the parenthesised suffix mark the supplementary list that follows a volume's
        // main list. The label text is the only value set here that tells the two kinds apart.
        List<SimplePoemInfo> simplePoemInfoList1 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList1.add(new SimplePoemInfo(3607, "咏鹅", "骆宾王"));
        // The same title and author appear again in the grade-two reading list with a different
        // number. So title plus author does not pick out a single entry, and only the number tells
        // these two apart.
        simplePoemInfoList1.add(new SimplePoemInfo(23151, "悯农二首", "李绅"));
        simplePoemInfoList1.add(new SimplePoemInfo(7304, "古朗月行", "李白"));
        simplePoemInfoList1.add(new SimplePoemInfo(2876, "风", "李峤"));

        categories.add(new SimpleCategoryInfo("一年级上册（日积月累）", simplePoemInfoList1));


        List<SimplePoemInfo> simplePoemInfoList2 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList2.add(new SimplePoemInfo(255211, "静夜思", "李白"));
        simplePoemInfoList2.add(new SimplePoemInfo(21219, "池上", "白居易"));
        simplePoemInfoList2.add(new SimplePoemInfo(60681, "小池", "杨万里"));
        categories.add(new SimpleCategoryInfo("一年级下册", simplePoemInfoList2));


        List<SimplePoemInfo> simplePoemInfoList3 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList3.add(new SimplePoemInfo(6749, "春晓", "孟浩然"));
        simplePoemInfoList3.add(new SimplePoemInfo(7071, "赠汪伦", "李白"));
        simplePoemInfoList3.add(new SimplePoemInfo(65619, "寻隐者不遇", "贾岛"));
        simplePoemInfoList3.add(new SimplePoemInfo(61396, "画鸡", "唐寅"));

        categories.add(new SimpleCategoryInfo("一年级下册（日积月累）", simplePoemInfoList3));


        // Grade two starts here at index 4, and every later grade repeats the
        // main-list-then-reading-list pattern.
        List<SimplePoemInfo> simplePoemInfoList4 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList4.add(new SimplePoemInfo(11336, "登鹳雀楼", "王之涣"));
        simplePoemInfoList4.add(new SimplePoemInfo(60430, "望庐山瀑布", "李白"));
        simplePoemInfoList4.add(new SimplePoemInfo(60456, "夜宿山寺", "李白"));
        simplePoemInfoList4.add(new SimplePoemInfo(40433, "敕勒歌", "佚名"));

        categories.add(new SimpleCategoryInfo("二年级上册", simplePoemInfoList4));


        List<SimplePoemInfo> simplePoemInfoList5 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList5.add(new SimplePoemInfo(65615, "梅花", "王安石"));
        simplePoemInfoList5.add(new SimplePoemInfo(33858, "小儿垂钓", "胡令能"));
        simplePoemInfoList5.add(new SimplePoemInfo(15408, "江雪", "柳宗元"));

        categories.add(new SimpleCategoryInfo("二年级上册（日积月累）", simplePoemInfoList5));


        List<SimplePoemInfo> simplePoemInfoList6 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList6.add(new SimplePoemInfo(60754, "村居", "高鼎"));
        simplePoemInfoList6.add(new SimplePoemInfo(5075, "咏柳", "贺知章"));
        simplePoemInfoList6.add(new SimplePoemInfo(60680, "晓出净慈寺送林子方", "杨万里"));
        simplePoemInfoList6.add(new SimplePoemInfo(9489, "绝句", "杜甫"));


        categories.add(new SimpleCategoryInfo("二年级下册", simplePoemInfoList6));


        List<SimplePoemInfo> simplePoemInfoList7 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList7.add(new SimplePoemInfo(65654, "赋得古原草送别", "白居易"));
        simplePoemInfoList7.add(new SimplePoemInfo(255193, "悯农二首", "李绅"));
        simplePoemInfoList7.add(new SimplePoemInfo(60628, "舟夜书所见", "查慎行"));

        categories.add(new SimpleCategoryInfo("二年级下册（日积月累）", simplePoemInfoList7));


        // Grade three's first volume is the first group with six entries. Group sizes range from
        // one to ten, so code reading the groups cannot assume a fixed count per group.
        List<SimplePoemInfo> simplePoemInfoList8 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList8.add(new SimplePoemInfo(24558, "山行", "杜牧"));
        simplePoemInfoList8.add(new SimplePoemInfo(60710, "赠刘景文", "苏轼"));
        simplePoemInfoList8.add(new SimplePoemInfo(60432, "夜书所见", "叶绍翁"));
        simplePoemInfoList8.add(new SimplePoemInfo(7986, "望天门山", "李白"));
        simplePoemInfoList8.add(new SimplePoemInfo(60711, "饮湖上初晴后雨", "苏轼"));
        simplePoemInfoList8.add(new SimplePoemInfo(17936, "望洞庭", "刘禹锡"));

        categories.add(new SimpleCategoryInfo("三年级上册", simplePoemInfoList8));

        List<SimplePoemInfo> simplePoemInfoList9 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList9.add(new SimplePoemInfo(60617, "所见", "袁枚"));
        simplePoemInfoList9.add(new SimplePoemInfo(65621, "早发白帝城", "李白"));
        simplePoemInfoList9.add(new SimplePoemInfo(60455, "采莲曲", "王昌龄"));

        categories.add(new SimpleCategoryInfo("三年级上册（日积月累）", simplePoemInfoList9));

        List<SimplePoemInfo>  simplePoemInfoList10 = new ArrayList<SimplePoemInfo>();
        // This entry matches one already placed in the grade-two second volume in number, title
        // and author alike. The catalogue therefore holds two equal entries, and a scan across all
        // groups meets it twice: 113 entries in total, but fewer distinct numbers.
        simplePoemInfoList10.add(new SimplePoemInfo(9489, "绝句", "杜甫"));
        simplePoemInfoList10.add(new SimplePoemInfo(65730, "惠崇春江晚景", "苏轼"));
        simplePoemInfoList10.add(new SimplePoemInfo(64811, "三衢道中", "曾几"));
        simplePoemInfoList10.add(new SimplePoemInfo(64778, "元日", "王安石"));
        simplePoemInfoList10.add(new SimplePoemInfo(60372, "清明", "杜牧"));
        simplePoemInfoList10.add(new SimplePoemInfo(65622, "九月九日忆山东兄弟", "王维"));

        categories.add(new SimpleCategoryInfo("三年级下册", simplePoemInfoList10));


        List<SimplePoemInfo> simplePoemInfoList11 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList11.add(new SimplePoemInfo(2047, "忆江南",  "白居易"));
        simplePoemInfoList11.add(new SimplePoemInfo(7809, "滁州西涧",  "韦应物"));
        simplePoemInfoList11.add(new SimplePoemInfo(19063, "大林寺桃花",  "白居易"));

        categories.add(new SimpleCategoryInfo("三年级下册（日积月累）", simplePoemInfoList11));

        List<SimplePoemInfo> simplePoemInfoList12 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList12.add(new SimplePoemInfo(18747, "暮江吟",  "白居易"));
        simplePoemInfoList12.add(new SimplePoemInfo(64825, "题西林壁",  "苏轼"));
        simplePoemInfoList12.add(new SimplePoemInfo(60633, "雪梅",  "卢钺"));
        simplePoemInfoList12.add(new SimplePoemInfo(65613, "出塞",  "王昌龄"));
        simplePoemInfoList12.add(new SimplePoemInfo(60667, "夏日绝句",  "李清照"));

        categories.add(new SimpleCategoryInfo("四年级上册", simplePoemInfoList12));


        List<SimplePoemInfo> simplePoemInfoList13 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList13.add(new SimplePoemInfo(5482, "鹿柴",  "王维"));
        simplePoemInfoList13.add(new SimplePoemInfo(27049, "嫦娥",  "李商隐"));
        simplePoemInfoList13.add(new SimplePoemInfo(9794, "别董大",  "高适"));

        categories.add(new SimpleCategoryInfo("四年级上册（日积月累）", simplePoemInfoList13));


        List<SimplePoemInfo> simplePoemInfoList14 = new ArrayList<SimplePoemInfo>();
        // The grade-five first volume holds another entry whose title begins with this one, under
        // its own number. Matching by title prefix would therefore join the two.
        simplePoemInfoList14.add(new SimplePoemInfo(67089, "四时田园杂兴",  "范成大"));
        simplePoemInfoList14.add(new SimplePoemInfo(60683, "宿新市徐公店",  "杨万里"));
        simplePoemInfoList14.add(new SimplePoemInfo(55020, "清平乐·村居",  "辛弃疾"));
        simplePoemInfoList14.add(new SimplePoemInfo(60980, "芙蓉楼送辛渐",  "王昌龄"));
        simplePoemInfoList14.add(new SimplePoemInfo(60927, "塞下曲",  "卢纶"));
        simplePoemInfoList14.add(new SimplePoemInfo(64238, "墨梅",  "王冕"));

        categories.add(new SimpleCategoryInfo("四年级下册", simplePoemInfoList14));


        List<SimplePoemInfo> simplePoemInfoList15 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList15.add(new SimplePoemInfo(60418, "卜算子·咏梅",  "毛泽东"));
        simplePoemInfoList15.add(new SimplePoemInfo(60461, "江畔独步寻花",  "杜甫"));
        simplePoemInfoList15.add(new SimplePoemInfo(30422, "蜂",  "罗隐"));
        simplePoemInfoList15.add(new SimplePoemInfo(7942, "独坐敬亭山",  "李白"));

        categories.add(new SimpleCategoryInfo("四年级下册（日积月累）", simplePoemInfoList15));



        List<SimplePoemInfo> simplePoemInfoList16 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList16.add(new SimplePoemInfo(64248, "示儿",  "陆游"));
        simplePoemInfoList16.add(new SimplePoemInfo(60682, "题临安邸",  "林升"));
        simplePoemInfoList16.add(new SimplePoemInfo(67677, "己亥杂诗",  "龚自珍"));
        simplePoemInfoList16.add(new SimplePoemInfo(5521, "山居秋暝",  "王维"));
        simplePoemInfoList16.add(new SimplePoemInfo(61725, "枫桥夜泊",  "张继"));
        simplePoemInfoList16.add(new SimplePoemInfo(60815, "长相思",  "纳兰性德"));

        categories.add(new SimpleCategoryInfo("五年级上册", simplePoemInfoList16));


        List<SimplePoemInfo> simplePoemInfoList17 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList17.add(new SimplePoemInfo(2316, "蝉",  "虞世南"));
        simplePoemInfoList17.add(new SimplePoemInfo(20715, "乞巧",  "林杰"));
        simplePoemInfoList17.add(new SimplePoemInfo(60759, "渔歌子",  "张志和"));
        // The two parts of one titled work are separate entries with separate numbers, so each
        // part stands on its own in the group.
        simplePoemInfoList17.add(new SimplePoemInfo(64271, "观书有感·其一",  "朱熹"));
        simplePoemInfoList17.add(new SimplePoemInfo(61339, "观书有感·其二",  "朱熹"));

        categories.add(new SimpleCategoryInfo("五年级上册（日积月累）", simplePoemInfoList17));


        List<SimplePoemInfo> simplePoemInfoList18 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList18.add(new SimplePoemInfo(67092, "四时田园杂兴·其三",  "范成大"));
        simplePoemInfoList18.add(new SimplePoemInfo(60555, "稚子弄冰",  "杨万里"));
        simplePoemInfoList18.add(new SimplePoemInfo(60457, "村晚",  "雷震"));
        simplePoemInfoList18.add(new SimplePoemInfo(60465, "从军行七首·其四",  "王昌龄"));
        simplePoemInfoList18.add(new SimplePoemInfo(60690, "秋夜将晓出篱门迎凉有感",  "陆游"));
        simplePoemInfoList18.add(new SimplePoemInfo(9578, "闻官军收河南河北",  "杜甫"));

        categories.add(new SimpleCategoryInfo("五年级下册", simplePoemInfoList18));


        List<SimplePoemInfo> simplePoemInfoList19 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList19.add(new SimplePoemInfo(18146, "游子吟",  "孟郊"));
        simplePoemInfoList19.add(new SimplePoemInfo(5499, "鸟鸣涧",  "王维"));
        simplePoemInfoList19.add(new SimplePoemInfo(60939, "凉州词二首·其一",  "王之涣"));
        simplePoemInfoList19.add(new SimplePoemInfo(7019, "黄鹤楼送孟浩然之广陵",  "李白"));
        simplePoemInfoList19.add(new SimplePoemInfo(60643, "乡村四月",  "翁卷"));

        categories.add(new SimpleCategoryInfo("五年级下册（日积月累）", simplePoemInfoList19));


        List<SimplePoemInfo> simplePoemInfoList20 = new ArrayList<SimplePoemInfo>();
        // Grade six's first volume has seven entries, the most of any main-volume group. It opens
        // the last grade at index 20.
        simplePoemInfoList20.add(new SimplePoemInfo(6742, "宿建德江",  "孟浩然"));
        simplePoemInfoList20.add(new SimplePoemInfo(64824, "六月二十七日望湖楼醉书",  "苏轼"));
        simplePoemInfoList20.add(new SimplePoemInfo(54955, "西江月·夜行黄沙道中",  "辛弃疾"));
        simplePoemInfoList20.add(new SimplePoemInfo(65523, "七律·长征",  "毛泽东"));
        simplePoemInfoList20.add(new SimplePoemInfo(60375, "浪淘沙·其一",  "刘禹锡"));
        simplePoemInfoList20.add(new SimplePoemInfo(25232, "江南春",  "杜牧"));
        simplePoemInfoList20.add(new SimplePoemInfo(64779, "书湖阴先生壁",  "王安石"));

        categories.add(new SimpleCategoryInfo("六年级上册", simplePoemInfoList20));

        List<SimplePoemInfo> simplePoemInfoList21 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList21.add(new SimplePoemInfo(6784, "过故人庄",  "孟浩然"));
        simplePoemInfoList21.add(new SimplePoemInfo(65529, "菩萨蛮·大柏地",  "毛泽东"));
        simplePoemInfoList21.add(new SimplePoemInfo(60685, "春日",  "朱熹"));
        simplePoemInfoList21.add(new SimplePoemInfo(65665, "回乡偶书",  "贺知章"));


        categories.add(new SimpleCategoryInfo("六年级上册（日积月累）", simplePoemInfoList21));


        List<SimplePoemInfo> simplePoemInfoList22 = new ArrayList<SimplePoemInfo>();
        simplePoemInfoList22.add(new SimplePoemInfo(11799, "寒食",  "韩翃"));
        simplePoemInfoList22.add(new SimplePoemInfo(40511, "迢迢牵牛星",  "佚名"));
        simplePoemInfoList22.add(new SimplePoemInfo(66449, "十五夜望月",  "王建"));
        simplePoemInfoList22.add(new SimplePoemInfo(60453, "马诗",  "李贺"));
        simplePoemInfoList22.add(new SimplePoemInfo(64188, "石灰吟",  "于谦"));
        simplePoemInfoList22.add(new SimplePoemInfo(64039, "竹石",  "郑燮"));


        categories.add(new SimpleCategoryInfo("六年级下册", simplePoemInfoList22));



        // This is the smallest group, with a single entry. No group here is created empty, so
        // every group holds at least one entry.
        List<SimplePoemInfo> simplePoemInfoList23 = new ArrayList<SimplePoemInfo>();
        // The author argument here is the name of a source collection rather than a poet, and 佚名
        // appears elsewhere in the same place. The field is therefore free text with no fixed
        // form.
        simplePoemInfoList23.add(new SimplePoemInfo(60924, "长歌行",  "汉乐府"));
        categories.add(new SimpleCategoryInfo("六年级下册（日积月累）", simplePoemInfoList23));


        List<SimplePoemInfo> simplePoemInfoList24 = new ArrayList<SimplePoemInfo>();

        // This entry also has a collection name in the author position, which confirms that code
        // displaying authors cannot rely on a personal name.
        simplePoemInfoList24.add(new SimplePoemInfo(255225, "采薇",  "诗经·小雅"));
        simplePoemInfoList24.add(new SimplePoemInfo(65667, "送元二使安西",  "王维"));
        simplePoemInfoList24.add(new SimplePoemInfo(9133, "春夜喜雨",  "杜甫"));
        simplePoemInfoList24.add(new SimplePoemInfo(60468, "早春呈水部张十八员外",  "韩愈"));
        simplePoemInfoList24.add(new SimplePoemInfo(61217, "江上渔者",  "范仲淹"));
        simplePoemInfoList24.add(new SimplePoemInfo(64822, "泊船瓜洲",  "王安石"));
        simplePoemInfoList24.add(new SimplePoemInfo(60641, "游园不值",  "叶绍翁"));
        simplePoemInfoList24.add(new SimplePoemInfo(55507, "卜算子·送鲍浩然之浙东",  "王观"));
        simplePoemInfoList24.add(new SimplePoemInfo(46711, "浣溪沙·游蕲水清泉寺",  "苏轼"));
        simplePoemInfoList24.add(new SimplePoemInfo(47522, "清平乐·春归何处",  "黄庭坚"));

        // This is the only label with a different parenthesised suffix, and the last group
        // appended, at index 24. Its ten entries are the largest count of any group. The block
        // ends here, so once class initialization finishes the field holds 25 groups and 113
        // entries.
        categories.add(new SimpleCategoryInfo("六年级下册（古诗词诵读）", simplePoemInfoList24));
    }
}
