package com.zenralor.stay.study.cdictionary.model.db;

import java.util.List;

/**
 * 课本，book数据库book表的一行及其课文列表
 */
public class ZcBook {
    public int id;
    public int gradeId;
    public int term;
    public int pressId;
    public String name;
    public List<ZcKewen> kewenList;

    public List<ZcKewen> getKewenList() {
        return kewenList;
    }

    public void setId(int id) {
        this.id = id;
    }
}
