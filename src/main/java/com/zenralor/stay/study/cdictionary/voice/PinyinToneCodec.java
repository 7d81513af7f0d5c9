/*
 * Rewrites a pinyin string so that its tone becomes a trailing digit. It first removes two
 * replacement strings. It then searches toneTableA, and then toneTableB, for a character outside
 * a-z. A match at row k, column j is replaced by column 4 of that row, and j is appended. With no
 * match it appends "4", or removes replacementE and appends "3".
 */
package com.zenralor.stay.study.cdictionary.voice;

public class PinyinToneCodec {
    private static final char PLAIN_V = 'v';
    private static final char UMLAUT_V = 'ü';

    private static final String replacementC = "";
    private static final String replacementD = "";
    private static final String replacementE = "";
    private static final String replacementF = "";
    private static final char toneTableA[][] = {};
    private static final char toneTableB[][] = {};

    public static String toToneCode(String input){
        String replaced = input;
        // The two removals repeat once per character of the shrinking string. Each pass replaces
        // every occurrence.
        for (int i = 0; i< replaced.length(); i++){
            replaced = replaced.replace(replacementC, "");
            replaced = replaced.replace(replacementD, "");
        }

        // 需要排除的比如 he 中的 e是不可超出a-z的
        for (int i = 0; i< replaced.length(); i++){
            char key = replaced.charAt(i);
            if (!isLowerLetter(key)){
                // Only characters outside a-z are searched. The first match returns at once.
                // Column 4 of the row supplies the replacement, and the inner bound comes from row
                // 0, so every row needs at least as many columns as row 0 and at least five.
                for (int k = 0; k < toneTableA.length; k++){
                    for (int j = 0; j < toneTableA[0].length; j++){
                        if (toneTableA[k][j] == key){
                            // Replaces every occurrence of key, appends j, then turns every ü in
                            // the whole result into v.
                            return (replaced.replace(key, toneTableA[k][4])+j).replace(UMLAUT_V, PLAIN_V);
                        }
                    }
                }
            }
        }

        for (int i = 0; i< replaced.length(); i++){
            char key = replaced.charAt(i);
            if (!isLowerLetter(key)){
                for (int k = 0; k < toneTableB.length; k++){
                    for (int j = 0; j < toneTableB[0].length; j++){
                        if (toneTableB[k][j] == key){
                            // Only the substituted character is turned from ü into v; any other ü
                            // stays.
                            char value = toneTableB[k][4];
                            if (value == UMLAUT_V){
                                value = PLAIN_V;
                            }
                            return (replaced.replace(key,value))+j;
                        }
                    }
                }
            }
        }

        // Fallback when neither table matches: digit 4 unless replacementE occurs, in which case
        // it is removed and 3 is appended.
        if (!replaced.contains(replacementE)){
            return replaced + "4";
        }

        return replaced.replace(replacementE,"")+"3";
    }

    /**
     * True only for the ASCII letters a to z.
     */
    public static boolean isLowerLetter(char c){
        return ((c>='a') && (c<='z'));
    }
}
