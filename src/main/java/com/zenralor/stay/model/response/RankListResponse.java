package com.zenralor.stay.model.response;

import com.zenralor.stay.model.userinfo.UserInfo;

import java.util.List;

/**
 * 排行榜：前若干名与自己的排名
 */
public class RankListResponse {
    private List<UserInfo> topList;
    private UserInfo selfInfo;

    public List<UserInfo> getTopList() {
        return topList;
    }

    public UserInfo getSelfInfo() {
        return selfInfo;
    }
}
