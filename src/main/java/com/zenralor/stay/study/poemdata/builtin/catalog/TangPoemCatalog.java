/*
 * Builds a fixed in-memory catalog of 320 Tang poems split into seven form-named categories, all
 * reached through the single static list categories. The static initializer fills one fresh
 * ArrayList of SimplePoemInfo per form, building each entry from a number, a title and an author.
 * It then wraps that list in a SimpleCategoryInfo and appends it, so the category order is fixed:
 * 五言绝句, 七言绝句, 五言律诗, 七言律诗, 五言古诗, 七言古诗, 乐府. There are no methods; callers read categories directly.
 * The first such read triggers class initialization, which runs the whole block before the list
 * becomes visible.
 */
package com.zenralor.stay.study.poemdata.builtin.catalog;

import com.zenralor.stay.study.poemdata.model.common.SimpleCategoryInfo;
import com.zenralor.stay.study.poemdata.model.common.SimplePoemInfo;

import java.util.ArrayList;
import java.util.List;

// Built-in list of Tang poems, grouped by poetic form.
public class TangPoemCatalog {
    /**
     * Starts empty and receives seven entries from the static block below. It must be declared
     * above that block because Java runs static initializers in textual order, and a call to add
     * on it from an earlier block would be rejected as an illegal forward reference. Positions
     * follow the order of the add calls, so index 0 is 五言绝句 and index 6 is 乐府.
     */
    public static List<SimpleCategoryInfo> categories = new ArrayList<>();

    static {
        // Each form gets its own local list (poems, then poems1 through poems6) instead of one
        // shared list, so no two categories are built from the same list object. This first list
        // collects 29 five-character quatrains, kept in add order because ArrayList preserves
        // insertion order.
        List<SimplePoemInfo> poems = new ArrayList<>();
        // Arguments are, in order, a number, the title and the author. Titles repeat across the
        // catalog, so the number is what tells such entries apart: 杂诗 by 王维 here carries 5450,
        // while 杂诗 by 佚名 in the 七言绝句 list carries 60960.
        poems.add(new SimplePoemInfo(19276, "行宫", "元稹"));
        poems.add(new SimplePoemInfo(11336, "登鹳雀楼", "王之涣"));
        poems.add(new SimplePoemInfo(60976, "新嫁娘词", "王建"));
        poems.add(new SimplePoemInfo(5619, "相思", "王维"));
        poems.add(new SimplePoemInfo(5450, "杂诗", "王维"));
        poems.add(new SimplePoemInfo(5482, "鹿柴", "王维"));
        poems.add(new SimplePoemInfo(5511, "竹里馆", "王维"));
        poems.add(new SimplePoemInfo(5616, "山中送别", "王维"));
        poems.add(new SimplePoemInfo(19029, "问刘十九", "白居易"));
        poems.add(new SimplePoemInfo(39731, "哥舒歌", "西鄙人"));
        // Entries are not sorted by number; 255211 sits between 39731 and 8141, so any ordering a
        // caller sees is the add order written here.
        poems.add(new SimplePoemInfo(255211, "静夜思", "李白"));
        poems.add(new SimplePoemInfo(8141, "怨情", "李白"));
        poems.add(new SimplePoemInfo(65666, "登乐游原", "李商隐"));
        poems.add(new SimplePoemInfo(12810, "听筝", "李端"));
        poems.add(new SimplePoemInfo(27594, "渡汉江", "宋之问"));
        poems.add(new SimplePoemInfo(9361, "八阵图", "杜甫"));
        poems.add(new SimplePoemInfo(6742, "宿建德江", "孟浩然"));
        poems.add(new SimplePoemInfo(6749, "春晓", "孟浩然"));
        poems.add(new SimplePoemInfo(38425, "春怨", "金昌绪"));
        poems.add(new SimplePoemInfo(15408, "江雪", "柳宗元"));
        poems.add(new SimplePoemInfo(8210, "秋夜寄邱员外", "韦应物"));
        poems.add(new SimplePoemInfo(5211, "终南望余雪", "祖咏"));
        // 宫词 occurs in three categories, by 张祜 here, by 顾况 among the 七言绝句 and by 薛逢 among the
        // 七言律诗, so a title alone cannot identify an entry.
        poems.add(new SimplePoemInfo(65639, "宫词", "张祜"));
        poems.add(new SimplePoemInfo(65619, "寻隐者不遇", "贾岛"));
        poems.add(new SimplePoemInfo(65694, "送崔九", "裴迪"));
        poems.add(new SimplePoemInfo(5766, "送灵澈上人", "刘长卿"));
        poems.add(new SimplePoemInfo(5772, "听弹琴", "刘长卿"));
        poems.add(new SimplePoemInfo(65693, "送上人", "刘长卿"));
        poems.add(new SimplePoemInfo(60979, "玉台体", "权德舆"));
        // Appending the finished list gives this form index 0. Moving this add call below another
        // one would shift the index of every later category by one.
        categories.add(new SimpleCategoryInfo("五言绝句", poems));
        // A new ArrayList is created for the second form, leaving the list already passed to the
        // first category untouched. It collects 51 seven-character quatrains.
        List<SimplePoemInfo> poems1 = new ArrayList<>();
        poems1.add(new SimplePoemInfo(60980, "芙蓉楼送辛渐", "王昌龄"));
        poems1.add(new SimplePoemInfo(5806, "闺怨", "王昌龄"));
        poems1.add(new SimplePoemInfo(5801, "春宫曲", "王昌龄"));
        poems1.add(new SimplePoemInfo(65622, "九月九日忆山东兄弟", "王维"));
        poems1.add(new SimplePoemInfo(71253, "凉州词", "王翰"));
        poems1.add(new SimplePoemInfo(18814, "后宫词", "白居易"));
        poems1.add(new SimplePoemInfo(66609, "宫中词", "朱庆馀"));
        poems1.add(new SimplePoemInfo(25083, "近试上张籍水部", "朱庆馀"));
        poems1.add(new SimplePoemInfo(8355, "逢入京使", "岑参"));
        poems1.add(new SimplePoemInfo(7019, "黄鹤楼送孟浩然之广陵", "李白"));
        poems1.add(new SimplePoemInfo(65621, "早发白帝城", "李白"));
        poems1.add(new SimplePoemInfo(13083, "夜上受降城闻笛", "李益"));
        poems1.add(new SimplePoemInfo(27133, "贾生", "李商隐"));
        poems1.add(new SimplePoemInfo(27240, "隋宫", "李商隐"));
        poems1.add(new SimplePoemInfo(27157, "瑶池", "李商隐"));
        poems1.add(new SimplePoemInfo(27049, "嫦娥", "李商隐"));
        poems1.add(new SimplePoemInfo(24295, "夜雨寄北", "李商隐"));
        poems1.add(new SimplePoemInfo(24391, "寄令狐郎中", "李商隐"));
        poems1.add(new SimplePoemInfo(27256, "为有", "李商隐"));
        poems1.add(new SimplePoemInfo(10843, "江南逢李龟年", "杜甫"));
        // Poems from one set are split into separate entries with ·其一 and ·其二 suffixes. Each
        // therefore gets its own title string and its own number (68018, 68019).
        poems1.add(new SimplePoemInfo(68018, "赠别二首·其一", "杜牧"));
        poems1.add(new SimplePoemInfo(68019, "赠别二首·其二", "杜牧"));
        poems1.add(new SimplePoemInfo(24661, "金谷园", "杜牧"));
        poems1.add(new SimplePoemInfo(24480, "寄扬州韩绰判官", "杜牧"));
        poems1.add(new SimplePoemInfo(24533, "遣怀", "杜牧"));
        poems1.add(new SimplePoemInfo(24608, "秋夕", "杜牧"));
        poems1.add(new SimplePoemInfo(25275, "将赴吴兴登乐游原一绝", "杜牧"));
        poems1.add(new SimplePoemInfo(24426, "赤壁", "杜牧"));
        poems1.add(new SimplePoemInfo(24485, "泊秦淮", "杜牧"));
        poems1.add(new SimplePoemInfo(66372, "征人怨", "柳中庸"));
        poems1.add(new SimplePoemInfo(255224, "金陵图", "韦庄"));
        poems1.add(new SimplePoemInfo(7809, "滁州西涧", "韦应物"));
        poems1.add(new SimplePoemInfo(4994, "桃花溪", "张旭"));
        poems1.add(new SimplePoemInfo(40762, "寄人", "张泌"));
        poems1.add(new SimplePoemInfo(25619, "题金陵渡", "张祜"));
        poems1.add(new SimplePoemInfo(25473, "赠内人", "张祜"));
        poems1.add(new SimplePoemInfo(25487, "集灵台·其一", "张祜"));
        poems1.add(new SimplePoemInfo(60983, "集灵台·其二", "张祜"));
        poems1.add(new SimplePoemInfo(61725, "枫桥夜泊", "张继"));
        poems1.add(new SimplePoemInfo(66084, "陇西行", "陈陶"));
        // 佚名 is stored as an ordinary author string. An entry with no named poet therefore still
        // carries a non-empty author rather than null.
        poems1.add(new SimplePoemInfo(60960, "杂诗", "佚名"));
        poems1.add(new SimplePoemInfo(60959, "回乡偶书·其一", "贺知章"));
        poems1.add(new SimplePoemInfo(28041, "瑶瑟怨", "温庭筠"));
        poems1.add(new SimplePoemInfo(66332, "月夜", "刘方平"));
        // 春怨 appears twice in the catalog: by 金昌绪 in the 五言绝句 list (38425) and by 刘方平 here
        // (11321).
        poems1.add(new SimplePoemInfo(11321, "春怨", "刘方平"));
        poems1.add(new SimplePoemInfo(17768, "乌衣巷", "刘禹锡"));
        poems1.add(new SimplePoemInfo(65695, "春词", "刘禹锡"));
        poems1.add(new SimplePoemInfo(25938, "马嵬坡", "郑畋"));
        poems1.add(new SimplePoemInfo(11799, "寒食", "韩翃"));
        poems1.add(new SimplePoemInfo(34972, "已凉", "韩偓"));
        poems1.add(new SimplePoemInfo(12336, "宫词", "顾况"));
        // Second add, so 七言绝句 sits at index 1.
        categories.add(new SimpleCategoryInfo("七言绝句", poems1));
        // Third form, 五言律诗, with 80 entries, the largest of the seven lists.
        List<SimplePoemInfo> poems2 = new ArrayList<>();
        poems2.add(new SimplePoemInfo(3055, "送杜少府之任蜀州", "王勃"));
        poems2.add(new SimplePoemInfo(4875, "送梓州李使君", "王维"));
        poems2.add(new SimplePoemInfo(66453, "汉江临眺", "王维"));
        poems2.add(new SimplePoemInfo(66459, "终南别业", "王维"));
        poems2.add(new SimplePoemInfo(5519, "终南山", "王维"));
        poems2.add(new SimplePoemInfo(4876, "酬张少府", "王维"));
        poems2.add(new SimplePoemInfo(4858, "过香积寺", "王维"));
        poems2.add(new SimplePoemInfo(4900, "辋川闲居赠裴秀才迪", "王维"));
        poems2.add(new SimplePoemInfo(5521, "山居秋暝", "王维"));
        poems2.add(new SimplePoemInfo(5523, "归嵩山作", "王维"));
        poems2.add(new SimplePoemInfo(5028, "次北固山下", "王湾"));
        poems2.add(new SimplePoemInfo(14491, "云阳馆与韩绅宿别", "司空曙"));
        poems2.add(new SimplePoemInfo(14438, "喜外弟卢纶见宿", "司空曙"));
        poems2.add(new SimplePoemInfo(14499, "贼平后送人北归", "司空曙"));
        poems2.add(new SimplePoemInfo(65654, "赋得古原草送别", "白居易"));
        poems2.add(new SimplePoemInfo(2773, "题大庾岭北驿", "宋之问"));
        poems2.add(new SimplePoemInfo(8898, "寄左省杜拾遗", "岑参"));
        poems2.add(new SimplePoemInfo(7975, "听蜀僧濬弹琴", "李白"));
        poems2.add(new SimplePoemInfo(8037, "夜泊牛渚怀古", "李白"));
        poems2.add(new SimplePoemInfo(7189, "赠孟浩然", "李白"));
        poems2.add(new SimplePoemInfo(7032, "渡荆门送别", "李白"));
        poems2.add(new SimplePoemInfo(6969, "送友人", "李白"));
        poems2.add(new SimplePoemInfo(13081, "喜见外弟又言别", "李益"));
        poems2.add(new SimplePoemInfo(27130, "凉思", "李商隐"));
        poems2.add(new SimplePoemInfo(26939, "北青萝", "李商隐"));
        poems2.add(new SimplePoemInfo(24276, "蝉", "李商隐"));
        poems2.add(new SimplePoemInfo(24384, "风雨", "李商隐"));
        poems2.add(new SimplePoemInfo(27239, "落花", "李商隐"));
        poems2.add(new SimplePoemInfo(10862, "登岳阳楼", "杜甫"));
        poems2.add(new SimplePoemInfo(9562, "奉济驿重送严公四韵", "杜甫"));
        poems2.add(new SimplePoemInfo(9460, "别房太尉墓", "杜甫"));
        poems2.add(new SimplePoemInfo(9448, "旅夜书怀", "杜甫"));
        // The … is a literal character inside the title string. The title is stored exactly as
        // written and is not shortened or computed at runtime.
        poems2.add(new SimplePoemInfo(9237, "至德二载甫自京金光门出问道归凤翔乾元初…有悲往事", "杜甫"));
        poems2.add(new SimplePoemInfo(9220, "月夜忆舍弟", "杜甫"));
        poems2.add(new SimplePoemInfo(9198, "天末怀李白", "杜甫"));
        // 月夜 by 杜甫 (9262) and 月夜 by 刘方平 (66332, in the 七言绝句 list) share a title and differ only in
        // author and number.
        poems2.add(new SimplePoemInfo(9262, "月夜", "杜甫"));
        poems2.add(new SimplePoemInfo(9259, "春望", "杜甫"));
        poems2.add(new SimplePoemInfo(9254, "春宿左省", "杜甫"));
        poems2.add(new SimplePoemInfo(24681, "旅宿", "杜牧"));
        poems2.add(new SimplePoemInfo(43266, "春宫怨", "杜荀鹤"));
        poems2.add(new SimplePoemInfo(3236, "和晋陵陆丞早春游望", "杜审言"));
        poems2.add(new SimplePoemInfo(60962, "杂诗三首·其三", "沈佺期"));
        poems2.add(new SimplePoemInfo(6799, "宿桐庐江寄广陵旧游", "孟浩然"));
        poems2.add(new SimplePoemInfo(66384, "留别王维", "孟浩然"));
        poems2.add(new SimplePoemInfo(66392, "早寒有怀", "孟浩然"));
        poems2.add(new SimplePoemInfo(66389, "岁暮归南山", "孟浩然"));
        poems2.add(new SimplePoemInfo(6784, "过故人庄", "孟浩然"));
        poems2.add(new SimplePoemInfo(66385, "秦中寄远上人", "孟浩然"));
        poems2.add(new SimplePoemInfo(6797, "望洞庭湖赠张丞相", "孟浩然"));
        poems2.add(new SimplePoemInfo(6708, "与诸子登岘山", "孟浩然"));
        poems2.add(new SimplePoemInfo(66386, "清明日宴梅道士房", "孟浩然"));
        poems2.add(new SimplePoemInfo(35746, "章台夜思", "韦庄"));
        poems2.add(new SimplePoemInfo(8097, "淮上喜会梁州故人", "韦应物"));
        poems2.add(new SimplePoemInfo(7494, "赋得暮雨送李胄", "韦应物"));
        poems2.add(new SimplePoemInfo(431, "经邹鲁祭孔子而叹之", "李隆基"));
        poems2.add(new SimplePoemInfo(26053, "灞上秋居", "马戴"));
        poems2.add(new SimplePoemInfo(60961, "楚江怀古三首·其一", "马戴"));
        poems2.add(new SimplePoemInfo(66089, "除夜有怀", "崔涂"));
        poems2.add(new SimplePoemInfo(66090, "孤雁", "崔涂"));
        poems2.add(new SimplePoemInfo(5885, "题破山寺后禅院", "常建"));
        poems2.add(new SimplePoemInfo(66599, "望月怀远", "张九龄"));
        poems2.add(new SimplePoemInfo(32814, "书边事", "张乔"));
        poems2.add(new SimplePoemInfo(16786, "没蕃故人", "张籍"));
        poems2.add(new SimplePoemInfo(66573, "秋日赴阙题潼关驿楼", "许浑"));
        poems2.add(new SimplePoemInfo(66574, "早秋", "许浑"));
        poems2.add(new SimplePoemInfo(27999, "送人东游", "温庭筠"));
        poems2.add(new SimplePoemInfo(37073, "寻陆鸿渐不遇", "皎然"));
        poems2.add(new SimplePoemInfo(6592, "寻南溪常山道人隐居", "刘长卿"));
        poems2.add(new SimplePoemInfo(3067, "新年作", "刘长卿"));
        poems2.add(new SimplePoemInfo(6476, "秋日登吴公台上寺远眺", "刘长卿"));
        poems2.add(new SimplePoemInfo(6484, "送李中丞之襄州", "刘长卿"));
        poems2.add(new SimplePoemInfo(6565, "饯别王十一南游", "刘长卿"));
        poems2.add(new SimplePoemInfo(17383, "蜀先主庙", "刘禹锡"));
        poems2.add(new SimplePoemInfo(11067, "阙题", "刘昚虚"));
        poems2.add(new SimplePoemInfo(13298, "送李端", "卢纶"));
        poems2.add(new SimplePoemInfo(10296, "送僧归日本", "钱起"));
        poems2.add(new SimplePoemInfo(10212, "谷口书斋寄杨补阙", "钱起"));
        poems2.add(new SimplePoemInfo(70902, "在狱咏蝉", "骆宾王"));
        poems2.add(new SimplePoemInfo(11934, "客夜与故人偶集", "戴叔伦"));
        poems2.add(new SimplePoemInfo(11641, "酬程延秋夜即事见赠", "韩翃"));
        // Third add, so 五言律诗 sits at index 2.
        categories.add(new SimpleCategoryInfo("五言律诗", poems2));
        // Fourth form, 七言律诗, with 53 entries.
        List<SimplePoemInfo> poems3 = new ArrayList<>();
        poems3.add(new SimplePoemInfo(19475, "遣悲怀三首·其一", "元稹"));
        poems3.add(new SimplePoemInfo(60955, "遣悲怀三首·其二", "元稹"));
        poems3.add(new SimplePoemInfo(60958, "遣悲怀三首·其三", "元稹"));
        poems3.add(new SimplePoemInfo(66458, "赠郭给事", "王维"));
        poems3.add(new SimplePoemInfo(5475, "和贾舍人早朝大明宫之作", "王维"));
        poems3.add(new SimplePoemInfo(5454, "奉和圣制从蓬莱向兴庆阁道中留春雨中春望之作应制", "王维"));
        poems3.add(new SimplePoemInfo(5490, "积雨辋川庄作", "王维"));
        poems3.add(new SimplePoemInfo(18407, "望月有感", "白居易"));
        poems3.add(new SimplePoemInfo(9057, "奉和中书舍人贾至早朝大明宫", "岑参"));
        poems3.add(new SimplePoemInfo(7831, "登金陵凤凰台", "李白"));
        // Six 无题 entries follow, each extended after · with a different suffix, which keeps all
        // six title strings distinct within this list.
        poems3.add(new SimplePoemInfo(27135, "无题·重帷深下莫愁堂", "李商隐"));
        poems3.add(new SimplePoemInfo(27019, "无题·凤尾香罗薄几重", "李商隐"));
        poems3.add(new SimplePoemInfo(27253, "无题·相见时难别亦难", "李商隐"));
        poems3.add(new SimplePoemInfo(60957, "无题·来是空言去绝踪", "李商隐"));
        poems3.add(new SimplePoemInfo(60968, "无题·飒飒东风细雨来", "李商隐"));
        poems3.add(new SimplePoemInfo(60967, "无题·昨夜星辰昨夜风", "李商隐"));
        poems3.add(new SimplePoemInfo(27141, "春雨", "李商隐"));
        poems3.add(new SimplePoemInfo(24349, "筹笔驿", "李商隐"));
        poems3.add(new SimplePoemInfo(24323, "锦瑟", "李商隐"));
        // 隋宫 by 李商隐 is already in the 七言绝句 list as 27240. This entry is 24351, so the same title
        // and author pair can occur twice when it falls under different forms.
        poems3.add(new SimplePoemInfo(24351, "隋宫", "李商隐"));
        poems3.add(new SimplePoemInfo(5422, "送魏万之京", "李颀"));
        // The five 咏怀古迹 entries are added 其一 to 其五 in order, while their numbers (10709, 60970,
        // 60969, 60964, 60963) do not follow that order.
        poems3.add(new SimplePoemInfo(10709, "咏怀古迹五首·其一", "杜甫"));
        poems3.add(new SimplePoemInfo(60970, "咏怀古迹五首·其二", "杜甫"));
        poems3.add(new SimplePoemInfo(60969, "咏怀古迹五首·其三", "杜甫"));
        poems3.add(new SimplePoemInfo(60964, "咏怀古迹五首·其四", "杜甫"));
        poems3.add(new SimplePoemInfo(60963, "咏怀古迹五首·其五", "杜甫"));
        poems3.add(new SimplePoemInfo(9468, "宿府", "杜甫"));
        poems3.add(new SimplePoemInfo(9413, "阁夜", "杜甫"));
        poems3.add(new SimplePoemInfo(9578, "闻官军收河南河北", "杜甫"));
        poems3.add(new SimplePoemInfo(9542, "登高", "杜甫"));
        poems3.add(new SimplePoemInfo(9451, "登楼", "杜甫"));
        poems3.add(new SimplePoemInfo(9175, "蜀相", "杜甫"));
        poems3.add(new SimplePoemInfo(9146, "客至", "杜甫"));
        poems3.add(new SimplePoemInfo(9606, "野望", "杜甫"));
        poems3.add(new SimplePoemInfo(15461, "登柳州城楼寄漳汀封连四州刺史", "柳宗元"));
        poems3.add(new SimplePoemInfo(6190, "春思", "皇甫冉"));
        poems3.add(new SimplePoemInfo(8178, "寄李儋元锡", "韦应物"));
        poems3.add(new SimplePoemInfo(5221, "望蓟门", "祖咏"));
        poems3.add(new SimplePoemInfo(30174, "贫女", "秦韬玉"));
        poems3.add(new SimplePoemInfo(9754, "送李少府贬峡中王少府贬长沙", "高适"));
        poems3.add(new SimplePoemInfo(66088, "九日登望仙台呈刘明府", "崔曙"));
        poems3.add(new SimplePoemInfo(5296, "登黄鹤楼", "崔颢"));
        poems3.add(new SimplePoemInfo(5295, "行经华阴", "崔颢"));
        poems3.add(new SimplePoemInfo(27988, "利州南渡", "温庭筠"));
        poems3.add(new SimplePoemInfo(28098, "苏武庙", "温庭筠"));
        poems3.add(new SimplePoemInfo(6171, "江州重别薛六柳八二员外", "刘长卿"));
        poems3.add(new SimplePoemInfo(6185, "长沙过贾谊宅", "刘长卿"));
        poems3.add(new SimplePoemInfo(6175, "自夏口至鹦鹉洲夕望岳阳寄源中丞", "刘长卿"));
        poems3.add(new SimplePoemInfo(17581, "西塞山怀古", "刘禹锡"));
        poems3.add(new SimplePoemInfo(13304, "晚次鄂州", "卢纶"));
        poems3.add(new SimplePoemInfo(10503, "赠阙下裴舍人", "钱起"));
        poems3.add(new SimplePoemInfo(26484, "宫词", "薛逢"));
        poems3.add(new SimplePoemInfo(11787, "同题仙游观", "韩翃"));
        // Fourth add, so 七言律诗 sits at index 3.
        categories.add(new SimpleCategoryInfo("七言律诗", poems3));
        // Fifth form, 五言古诗, with 35 entries.
        List<SimplePoemInfo> poems4 = new ArrayList<>();
        poems4.add(new SimplePoemInfo(10342, "贼退示官吏", "元结"));
        poems4.add(new SimplePoemInfo(5939, "同从弟南斋玩月忆山阴崔少府", "王昌龄"));
        poems4.add(new SimplePoemInfo(4962, "渭川田家", "王维"));
        poems4.add(new SimplePoemInfo(4949, "西施咏", "王维"));
        poems4.add(new SimplePoemInfo(4733, "送别", "王维"));
        poems4.add(new SimplePoemInfo(4723, "送綦毋潜落第还乡", "王维"));
        poems4.add(new SimplePoemInfo(66456, "青溪", "王维"));
        poems4.add(new SimplePoemInfo(8782, "与高适薛据同登慈恩寺浮图", "岑参"));
        poems4.add(new SimplePoemInfo(7894, "下终南山过斛斯山人宿置酒", "李白"));
        poems4.add(new SimplePoemInfo(60966, "月下独酌四首·其一", "李白"));
        poems4.add(new SimplePoemInfo(7255, "春思", "李白"));
        poems4.add(new SimplePoemInfo(9671, "梦李白二首·其一", "杜甫"));
        poems4.add(new SimplePoemInfo(60965, "梦李白二首·其二", "杜甫"));
        poems4.add(new SimplePoemInfo(9703, "望岳", "杜甫"));
        poems4.add(new SimplePoemInfo(9689, "赠卫八处士", "杜甫"));
        poems4.add(new SimplePoemInfo(9613, "佳人", "杜甫"));
        poems4.add(new SimplePoemInfo(6861, "秋登兰山寄张五", "孟浩然"));
        poems4.add(new SimplePoemInfo(6848, "夏日南亭怀辛大", "孟浩然"));
        poems4.add(new SimplePoemInfo(6832, "宿业师山房期丁大不至", "孟浩然"));
        poems4.add(new SimplePoemInfo(5597, "寻西山隐者不遇", "丘为"));
        poems4.add(new SimplePoemInfo(15500, "晨诣超师院读禅经", "柳宗元"));
        poems4.add(new SimplePoemInfo(15420, "溪居", "柳宗元"));
        poems4.add(new SimplePoemInfo(7451, "送杨氏女", "韦应物"));
        poems4.add(new SimplePoemInfo(7405, "长安遇冯著", "韦应物"));
        poems4.add(new SimplePoemInfo(7512, "夕次盱眙县", "韦应物"));
        poems4.add(new SimplePoemInfo(7634, "东郊", "韦应物"));
        poems4.add(new SimplePoemInfo(8081, "郡斋雨中与诸文士燕集", "韦应物"));
        poems4.add(new SimplePoemInfo(8241, "初发扬子寄元大校书", "韦应物"));
        poems4.add(new SimplePoemInfo(8168, "寄全椒山中道士", "韦应物"));
        poems4.add(new SimplePoemInfo(5916, "宿王昌龄隐居", "常建"));
        // The 感遇 entries mix numbered suffixes (·其四, ·其一) with phrase suffixes. The numbered pair
        // is added with 其四 before 其一, so position here follows add order and not set order.
        poems4.add(new SimplePoemInfo(60943, "感遇十二首·其四", "张九龄"));
        poems4.add(new SimplePoemInfo(60944, "感遇十二首·其一", "张九龄"));
        poems4.add(new SimplePoemInfo(60945, "感遇·幽人归独卧", "张九龄"));
        poems4.add(new SimplePoemInfo(60946, "感遇·江南有丹橘", "张九龄"));
        poems4.add(new SimplePoemInfo(5322, "春泛若耶溪", "綦毋潜"));
        // Fifth add, so 五言古诗 sits at index 4.
        categories.add(new SimpleCategoryInfo("五言古诗", poems4));
        // Sixth form, 七言古诗, with 28 entries, the smallest of the seven lists.
        List<SimplePoemInfo> poems5 = new ArrayList<>();
        poems5.add(new SimplePoemInfo(71691, "石鱼湖上醉歌", "元结"));
        // Both 白居易 entries here (18501, 18503) sit in this form only. Poems by the same author
        // elsewhere, such as 问刘十九 and 后宫词, land in other lists, so an author's work is spread by
        // form and not gathered in one place.
        poems5.add(new SimplePoemInfo(18501, "长恨歌", "白居易"));
        poems5.add(new SimplePoemInfo(18503, "琵琶行", "白居易"));
        poems5.add(new SimplePoemInfo(68005, "走马川行奉送封大夫出师西征", "岑参"));
        poems5.add(new SimplePoemInfo(8852, "轮台歌奉送封大夫出师西征", "岑参"));
        poems5.add(new SimplePoemInfo(8858, "白雪歌送武判官归京", "岑参"));
        poems5.add(new SimplePoemInfo(66275, "宣州谢朓楼饯别校书叔云", "李白"));
        poems5.add(new SimplePoemInfo(7099, "庐山谣寄卢侍御虚舟", "李白"));
        poems5.add(new SimplePoemInfo(7006, "梦游天姥吟留别", "李白"));
        poems5.add(new SimplePoemInfo(7025, "金陵酒肆留别", "李白"));
        poems5.add(new SimplePoemInfo(24373, "韩碑", "李商隐"));
        poems5.add(new SimplePoemInfo(5393, "听董大弹胡笳声兼寄语弄房给事", "李颀"));
        poems5.add(new SimplePoemInfo(5390, "听安万善吹觱篥歌", "李颀"));
        poems5.add(new SimplePoemInfo(5385, "古意", "李颀"));
        poems5.add(new SimplePoemInfo(5391, "送陈章甫", "李颀"));
        poems5.add(new SimplePoemInfo(5406, "琴歌", "李颀"));
        poems5.add(new SimplePoemInfo(9947, "古柏行", "杜甫"));
        poems5.add(new SimplePoemInfo(9870, "观公孙大娘弟子舞剑器行", "杜甫"));
        poems5.add(new SimplePoemInfo(10029, "韦讽录事宅观曹将军画马图", "杜甫"));
        poems5.add(new SimplePoemInfo(66095, "丹青引赠曹将军霸", "杜甫"));
        poems5.add(new SimplePoemInfo(9996, "寄韩谏议", "杜甫"));
        poems5.add(new SimplePoemInfo(6809, "夜归鹿门山歌", "孟浩然"));
        poems5.add(new SimplePoemInfo(15359, "渔翁", "柳宗元"));
        poems5.add(new SimplePoemInfo(4042, "登幽州台歌", "陈子昂"));
        poems5.add(new SimplePoemInfo(15003, "石鼓歌", "韩愈"));
        poems5.add(new SimplePoemInfo(14609, "山石", "韩愈"));
        poems5.add(new SimplePoemInfo(14988, "八月十五夜赠张功曹", "韩愈"));
        poems5.add(new SimplePoemInfo(14989, "谒衡岳庙遂宿岳寺题门楼", "韩愈"));
        // Sixth add, so 七言古诗 sits at index 5.
        categories.add(new SimpleCategoryInfo("七言古诗", poems5));
        // Seventh and last form, 乐府, with 44 entries.
        List<SimplePoemInfo> poems6 = new ArrayList<>();
        // 凉州词 here is by 王之涣 (66461), while the 七言绝句 list holds 王翰's 凉州词 (71253), another title
        // that is shared across authors.
        poems6.add(new SimplePoemInfo(66461, "凉州词", "王之涣"));
        poems6.add(new SimplePoemInfo(60940, "出塞二首·其一", "王昌龄"));
        poems6.add(new SimplePoemInfo(60941, "塞上曲·其一", "王昌龄"));
        poems6.add(new SimplePoemInfo(60942, "塞下曲·饮马渡秋水", "王昌龄"));
        poems6.add(new SimplePoemInfo(1451, "长信怨", "王昌龄"));
        poems6.add(new SimplePoemInfo(5629, "渭城曲", "王维"));
        poems6.add(new SimplePoemInfo(15205, "秋夜曲", "王维"));
        poems6.add(new SimplePoemInfo(4938, "洛阳女儿行", "王维"));
        poems6.add(new SimplePoemInfo(4935, "老将行", "王维"));
        poems6.add(new SimplePoemInfo(4937, "桃源行", "王维"));
        poems6.add(new SimplePoemInfo(1834, "清平调·其一", "李白"));
        poems6.add(new SimplePoemInfo(60951, "清平调·其二", "李白"));
        // The third 清平调 entry uses a phrase suffix instead of a numbered one. Its number (60952)
        // still differs from the other two (1834, 60951), so all three stay distinct.
        poems6.add(new SimplePoemInfo(60952, "清平调·名花倾国两相欢", "李白"));
        poems6.add(new SimplePoemInfo(66274, "行路难·其一", "李白"));
        poems6.add(new SimplePoemInfo(66273, "行路难·其二", "李白"));
        poems6.add(new SimplePoemInfo(60947, "行路难·其三", "李白"));
        poems6.add(new SimplePoemInfo(7370, "将进酒", "李白"));
        poems6.add(new SimplePoemInfo(7345, "玉阶怨", "李白"));
        poems6.add(new SimplePoemInfo(7365, "长相思·其一", "李白"));
        poems6.add(new SimplePoemInfo(60948, "长相思·其二", "李白"));
        poems6.add(new SimplePoemInfo(1763, "长干行·其一", "李白"));
        poems6.add(new SimplePoemInfo(7373, "蜀道难", "李白"));
        // The four 子夜吴歌 entries use numbers 7235 to 7238, but they are added as 春, 夏, 秋, 冬 (7236,
        // 7235, 7238, 7237). A caller iterating the list sees that seasonal add order, not number
        // order.
        poems6.add(new SimplePoemInfo(7236, "子夜吴歌·春歌", "李白"));
        poems6.add(new SimplePoemInfo(7235, "子夜吴歌·夏歌", "李白"));
        poems6.add(new SimplePoemInfo(7238, "子夜吴歌·秋歌", "李白"));
        poems6.add(new SimplePoemInfo(7237, "子夜吴歌·冬歌", "李白"));
        poems6.add(new SimplePoemInfo(7352, "关山月", "李白"));
        poems6.add(new SimplePoemInfo(1137, "江南曲", "李益"));
        poems6.add(new SimplePoemInfo(5240, "古从军行", "李颀"));
        poems6.add(new SimplePoemInfo(9728, "哀王孙", "杜甫"));
        poems6.add(new SimplePoemInfo(9698, "兵车行", "杜甫"));
        poems6.add(new SimplePoemInfo(9681, "丽人行", "杜甫"));
        poems6.add(new SimplePoemInfo(9729, "哀江头", "杜甫"));
        poems6.add(new SimplePoemInfo(2043, "金缕衣", "杜秋娘"));
        poems6.add(new SimplePoemInfo(4597, "独不见", "沈佺期"));
        poems6.add(new SimplePoemInfo(18060, "烈女操", "孟郊"));
        poems6.add(new SimplePoemInfo(18146, "游子吟", "孟郊"));
        poems6.add(new SimplePoemInfo(9820, "燕歌行", "高适"));
        // 长干行 also appears as 李白's ·其一 entry above. The two 崔颢 entries add phrase suffixes, so all
        // three titles differ even though they share a base title.
        poems6.add(new SimplePoemInfo(60950, "长干行·君家何处住", "崔颢"));
        poems6.add(new SimplePoemInfo(60930, "长干行·家临九江水", "崔颢"));
        // The four 和张仆射塞下曲 entries have numbers that count down (60929 to 60926) while the
        // suffixes count up from 其一 to 其四.
        poems6.add(new SimplePoemInfo(60929, "和张仆射塞下曲·其一", "卢纶"));
        poems6.add(new SimplePoemInfo(60928, "和张仆射塞下曲·其二", "卢纶"));
        poems6.add(new SimplePoemInfo(60927, "和张仆射塞下曲·其三", "卢纶"));
        poems6.add(new SimplePoemInfo(60926, "和张仆射塞下曲·其四", "卢纶"));
        // This last add gives 乐府 index 6, and the static block ends here. By then categories holds
        // seven entries totalling 320 poems: 29 + 51 + 80 + 53 + 35 + 28 + 44.
        categories.add(new SimpleCategoryInfo("乐府", poems6));
    }
}
