/*
 * Supports the idiom-chain game. It draws a random starting character from a fixed table and
 * queries IdiomDao for idioms that begin with the last character of a given string of up to four
 * characters.
 */
package com.zenralor.stay.control.duizhan.util;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;

import java.util.List;

/**
 * 成语接龙
 */
public class IdiomChainHelper {

    /**
     * Some characters appear twice (不, 小, 龙, 心, 金), so they are drawn more often than the rest.
     */
    public static String[] IDIOM_CHARS = {
            "鸟","书","一","不","百","东","大","火",
            "海","多","小","道","风","过","不","地",
            "高","古","公","好","三","鱼","龙","十",
            "金","酒","出","穷","为","落","老","龙",
            "目","小","心","有","明","见","九","鸡",
            "千","天","无","人","日","生","五","心",
            "学","语","争","众","自","福","两","口",
            "开","乐","流","爱","若","成","秋","同",
            "兵","神","别","文","金"};

    public static String randomChar(){
        return IDIOM_CHARS[RandomUtil.randomInt(0,IDIOM_CHARS.length)];
    }


    public static boolean hasChainIdiom(String chars,int minHasIdiom){
        // Empty input or input longer than four characters gives false. Otherwise only the last
        // character is searched; e.g. "一心一意" searches "意".
        if(TextUtils.isEmpty(chars) || chars.length()>4){
            return false;
        }
        //只取最后一个字
        if(chars.length()>1){
            chars = lastChar(chars);
        }
        // A negative minimum becomes 1, but 0 is kept, so a minimum of 0 returns true for any
        // accepted input.
        if(minHasIdiom<0){
            minHasIdiom=1;
        }
        List<MoreIdiomInfo> searchIdioms = IdiomDao.getInstance(MyApplication.getInstance()).getIdiomsByStartText(chars);
        int size = searchIdioms==null?0:searchIdioms.size();
        Logger.info( " isLastTextHasItBeginIdiom size="+size+"  minHasIdiom="+minHasIdiom+"  searchIdioms="+searchIdioms);
        return size>=minHasIdiom;
    }

    public static List<MoreIdiomInfo> findIdioms(String chars){
        // Uses the same guards as hasChainIdiom but returns null for rejected input. Otherwise it
        // returns the DAO result as is.
        if(TextUtils.isEmpty(chars) || chars.length()>4){
            return null;
        }
        //只取最后一个字
        if(chars.length()>1){
            chars = lastChar(chars);
        }
        List<MoreIdiomInfo> searchIdioms = IdiomDao.getInstance(MyApplication.getInstance()).getIdiomsByStartText(chars);
        Logger.info( " isLastTextBeginIdioms   searchIdioms="+searchIdioms);
        return searchIdioms;
    }

    public static String lastChar(String chars){
        // Empty input gives "". Otherwise it returns the final UTF-16 char as a string.
        if(TextUtils.isEmpty(chars)){
            return "";
        }
        return String.valueOf(chars.charAt(chars.length()-1));
    }
}
