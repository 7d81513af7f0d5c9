/*
 * Serializable holder for one reward: its hint text, a show flag and a map of changes, plus string
 * constants for key names.
 */
package com.zenralor.stay.model.userinfo;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户奖励
 *
 */
public class UserAward implements Serializable {
    /**
     * The values of HINT and SHOW equal the field names hint and show.
     */
    public static final String HINT = "hint";
    public static final String SHOW = "show";
    public static final String MODIFY = "modify";
    public static final String KEY = "key";
    public static final String VALUE = "value";

    /**
     * 描述信息
     */
    private String hint;

    /**
     * 是否展示,如果是true,在主页面打开弹窗页面展示描述信息
     */
    private boolean show = false;
    /**
     * Null until setModifyMap is called. The getter returns this same reference, so changes made
     * through it alter this object. Java serialization succeeds only if the map and every value in
     * it are serializable.
     */
    private Map<String, Object> modifyMap;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Map<String, Object> getModifyMap() {
        return modifyMap;
    }

    public void setModifyMap(Map<String, Object> modifyMap) {
        this.modifyMap = modifyMap;
    }

    @Override
    public String toString() {
        return "UserAward{" +
                "hint='" + hint + '\'' +
                ", show=" + show +
                ", modifyMap=" + modifyMap +
                '}';
    }
}
