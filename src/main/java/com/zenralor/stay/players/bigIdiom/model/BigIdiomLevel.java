/*
 * Holds one level's data: its number (starting at 1), the WordItem list for the level, and the
 * BigIdiom list used by the game, from which getIdiomByIdiomName picks idioms by name.
 */
package com.zenralor.stay.players.bigIdiom.model;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 关卡
 */

public class BigIdiomLevel {

    public int level = 1;

    public List<WordItem> levelWrodItems;

    //用于游戏的 Idiom 数据
    public List<BigIdiom> idiomPPPList;

 /**
  * Returns, in the order of the given names, the BigIdiom from idiomPPPList whose name equals each
  * word; names with no match are skipped, so the result can be shorter than the input, and a
  * repeated name adds the same object twice. Null or empty input returns null rather than an empty
  * list.
  */
 public List<BigIdiom> getIdiomByIdiomName(List<String> list) {

         if(null == list || list.size() == 0) return null;

         List<BigIdiom> listIdiom = new ArrayList<>();

         for( String word: list) {

             for(BigIdiom bigIdiom : idiomPPPList) {

                if( word.equals(bigIdiom.name) ) {
                    listIdiom.add(bigIdiom);
                    // Stops at the first match, so when several idioms share a name only the
                    // earliest in idiomPPPList is taken.
                    break;
                }

             }

         }

        return listIdiom;

    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<WordItem> getLevelWrodItems() {
        return levelWrodItems;
    }

    public void setLevelWrodItems(List<WordItem> levelWrodItems) {
        this.levelWrodItems = levelWrodItems;
    }

    public List<BigIdiom> getIdiomPPPList() {
        return idiomPPPList;
    }

    public void setIdiomPPPList(List<BigIdiom> idiomPPPList) {
        this.idiomPPPList = idiomPPPList;
    }
}
