/*
 * Gathers author names from five category catalogues and supplies a fixed list of common authors.
 * collectAuthors only logs the distinct, non-empty names in first-seen order and returns nothing.
 * getCommonAuthors returns a hard-coded list built independently of the catalogues.
 */
package com.zenralor.stay.study.poemdata.helper;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.study.poemdata.catalog.PoemCatalog;
import com.zenralor.stay.study.poemdata.catalog.PoemCatalog2;
import com.zenralor.stay.study.poemdata.builtin.catalog.TangPoemCatalog;
import com.zenralor.stay.study.poemdata.catalog.PoemCatalog4;
import com.zenralor.stay.study.poemdata.catalog.PoemCategories;
import com.zenralor.stay.study.poemdata.model.common.SimpleCategoryInfo;
import com.zenralor.stay.study.poemdata.model.common.SimplePoemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoemAuthors {
    /**
     * 根据现在的分类数据 找出所有作者
     */
    public static void collectAuthors() {
        List<String> authors = new ArrayList<>();

        List<SimpleCategoryInfo> cat = new ArrayList<>();

        // The order of these addAll calls sets the first-seen order in the log, because a repeated
        // name keeps its first position.
        cat.addAll(PoemCatalog4.categories);
        cat.addAll(PoemCategories.categories);
        cat.addAll(PoemCatalog.categories);
        cat.addAll(TangPoemCatalog.categories);
        cat.addAll(PoemCatalog2.categories);

        for (SimpleCategoryInfo categoryInfo : cat) {
            for (SimplePoemInfo poemInfo : categoryInfo.getPoemInfoList()) {
                String author = poemInfo.getAuthor();
                // TextUtils.isEmpty skips both null and empty authors. contains is a linear scan,
                // so the loop's cost grows with the number of distinct authors times the number of
                // poems.
                if (!TextUtils.isEmpty(author) && !authors.contains(poemInfo.getAuthor())) {
                    authors.add(author);
                }
            }
        }
        Logger.debug("makeCommonAuthors  \n" + authors);
    }

    /**
     * 读取常用作者列表
     */
    public static List<String> getCommonAuthors() {
        // Arrays.asList gives a fixed-size list, so callers can replace elements, but add or
        // remove throws UnsupportedOperationException. A new list is built on each call.
        return Arrays.asList("李白", "杜甫", "杜牧", "苏轼", "孟浩然", "白居易", "陶渊明", "王维", "王昌龄",
                "王安石", "王之涣", "李清照", "李商隐", "辛弃疾", "陆游",
                "范仲淹", "柳宗元", "刘禹锡", "骆宾王", "杨万里", "李绅", "贺知章",
                "叶绍翁", "毛泽东", "贾岛", "龚自珍", "王勃", "王冕", "高适", "韩愈",
                "曹操", "岑参", "马致远", "温庭筠", "屈原", "黄庭坚", "欧阳修", "刘长卿",
                "朱熹", "袁枚", "文天祥", "元稹", "范成大", "李贺", "于谦", "汉乐府", "诗经",
                "诗经·小雅", "王观", "王湾", "李煜", "曹植", "王庭筠", "岳飞");
    }

}
