package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 字词详解：zhujie为注解，wys为网友释义（均为HTML片段）
 */
public class ZcDetail {
    public int id;
    public String name;
    public String zhujie;
    public String wys;
}
