package com.zenralor.stay.study.poemdata.model;

/**
 * 古诗详情，本地库和服务器 reqPoemDetail（Gson 按字段名）共用
 */
public class PoemDetailInfo {
    private int id;
    private String mingcheng;
    private String zuozhe;
    private String chaodai;
    private String zhaiyao;
    private String yuanwen;
    private String yiwen;
    private String zhujie;
    private String shangxi;
    private String authorDetail;
    private int voice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdString() {
        return String.valueOf(id);
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    /**
     * 去掉“·”后的副题，如“悯农·其二”为“悯农”
     */
    public String getSimpleMingcheng() {
        if (mingcheng == null || !mingcheng.contains("·")) {
            return mingcheng;
        }
        return mingcheng.substring(0, mingcheng.indexOf("·"));
    }

    public String getZuozhe() {
        return zuozhe;
    }

    public void setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
    }

    public String getChaodai() {
        return chaodai;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getYuanwen() {
        return yuanwen;
    }

    public void setYuanwen(String yuanwen) {
        this.yuanwen = yuanwen;
    }

    public String getYiwen() {
        return yiwen;
    }

    public void setYiwen(String yiwen) {
        this.yiwen = yiwen;
    }

    public String getZhujie() {
        return zhujie;
    }

    public void setZhujie(String zhujie) {
        this.zhujie = zhujie;
    }

    public String getShangxi() {
        return shangxi;
    }

    public void setShangxi(String shangxi) {
        this.shangxi = shangxi;
    }

    public String getAuthorDetail() {
        return authorDetail;
    }

    public void setAuthorDetail(String authorDetail) {
        this.authorDetail = authorDetail;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }
}
