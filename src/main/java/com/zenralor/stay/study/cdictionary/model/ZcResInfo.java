/*
 * Serializable holder of resource metadata: a name, version numbers and strings, update text,
 * download and patch addresses, a size and MD5 values. The class neither sets nor checks any of
 * them, so callers fill and interpret every field.
 */
package com.zenralor.stay.study.cdictionary.model;

import java.io.Serializable;

/*
* 资源信息类
 */
public class ZcResInfo implements Serializable {
    public String resName;
    public int versionCode;
    public String userVersion;
    public int supportVersion;
    public String updateContent;
    public String downloadUrl;
    public int size;
    public String md5;
    public String patchUrl;
    public String patchMd5;
    public String sourceMd5;

    /**
     * Lists all eleven fields in declaration order and quotes the string ones.
     */
    @Override
    public String toString() {
        return "ResInfo{" +
                "resName='" + resName + '\'' +
                ", versionCode=" + versionCode +
                ", userVersion='" + userVersion + '\'' +
                ", supportVersion=" + supportVersion +
                ", updateContent='" + updateContent + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", patchUrl='" + patchUrl + '\'' +
                ", patchMd5='" + patchMd5 + '\'' +
                ", sourceMd5='" + sourceMd5 + '\'' +
                '}';
    }
}
