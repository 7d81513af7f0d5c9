package com.zenralor.stay.model.gold;

import java.util.ArrayList;

/**
 * 赚学分页面数据
 */
public class MakeGold {
    //本APP（分享任务）
    private AppModel selfAppInfo;
    //推荐安装的APP
    private ArrayList<AppModel> otherAppInfoList;
    //好评任务
    private AppComment appCommentInfo;

    public AppModel getSelfAppInfo() {
        return selfAppInfo;
    }

    public ArrayList<AppModel> getOtherAppInfoList() {
        return otherAppInfoList;
    }

    public AppComment getAppCommentInfo() {
        return appCommentInfo;
    }
}
