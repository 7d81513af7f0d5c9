/*
 * Holds a startup result: the city, the server time, ad info, an AppConfig of extra settings and
 * update info, with plain accessors. isNeedReLoad joins an ad check and two city checks to decide
 * whether the city should be requested again. A reload is wanted when ad info is missing or not
 * set to show, when the city is blank or a placeholder string, or when AppStoreRules treats the
 * city as a province name.
 */
package com.zenralor.stay.model.response.appconfig;

import android.text.TextUtils;

import com.zenralor.stay.util.appstore.AppStoreRules;

/**
 * 启动结果对象
 *
 */
public class AppConfigResponse {
    //当前所在城市
    public String city;
    //服务器时间
    public long serverTime;
    //广告信息
    public Advertisement adInfo;
    //额外的属性
    public AppConfig extraProperty;
    //更新信息
    public AppUpdate updateInfo;

    /**
     * 判断是否需要再请求一次城市
     * @return
     */
    public boolean isNeedReLoad() {
        // Order matters: the null test comes first so isShowAd is never called on null, and
        // isCitySheng runs only after isEmptyCity is false, so it never sees a null city. Example:
        // ads showing and city "[]" gives true through isEmptyCity.
        return adInfo == null || !adInfo.isShowAd() || isEmptyCity() || isCitySheng();
    }

    /**
     * 判断城市信息是否是空
     * @return
     */
    public boolean isEmptyCity() {
        // TextUtils.isEmpty is true for both null and "", and the short-circuit || below then
        // skips equals, so a null city never throws.
        boolean isEmpty = TextUtils.isEmpty(city);
        // The literal strings "[]" and "null" count as empty, as does "".
        isEmpty = isEmpty || city.equals("[]");
        isEmpty = isEmpty || city.equals("null");
        return isEmpty;
    }

    /**
     * 判断是否是省名
     * @return
     */
    public boolean isCitySheng() {
        return AppStoreRules.isProvinceName(city);
    }

    public Advertisement getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(Advertisement adInfo) {
        this.adInfo = adInfo;
    }

    public AppConfig getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(AppConfig extraProperty) {
        this.extraProperty = extraProperty;
    }

    public AppUpdate getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(AppUpdate updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        // The output is labelled StartResult, and the nested objects print through their own
        // toString.
        return "StartResult{" +
                "city='" + city + '\'' +
                ", serverTime=" + serverTime +
                ", adInfo=" + adInfo +
                ", extraProperty=" + extraProperty +
                ", updateInfo=" + updateInfo +
                '}';
    }
}
