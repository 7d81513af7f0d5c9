/*
 * Five game groups, each labelled with a string equal to its constant name; fromLabel scans
 * values() for an exact, case-sensitive match and returns null when none matches.
 */
package com.zenralor.stay.players.view.helper;

public enum GameGroup {
    Idiom("Idiom"),
    WenXue("WenXue"),
    BaiKe("BaiKe"),
    YiZhi("YiZhi"),
    XueTang("XueTang");

    private String label;

    GameGroup(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public static GameGroup fromLabel(String label) {
        for (GameGroup g : values()) {
            if (g.getLabel().equals(label)) {
                return g;
            }
        }
        return null;
    }
}
