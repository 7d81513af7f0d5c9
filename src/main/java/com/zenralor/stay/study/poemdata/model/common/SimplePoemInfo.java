package com.zenralor.stay.study.poemdata.model.common;

/**
 * 诗集目录中的一首诗：古诗 id、标题、作者
 */
public class SimplePoemInfo {
    private int id;
    private String name;
    private String author;

    public SimplePoemInfo(int id, String name, String author) {
        this.id = id;
        this.name = name;
        this.author = author;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }
}
