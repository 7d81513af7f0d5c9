package com.zenralor.stay.model.response;

import java.util.List;

/**
 * 服务器题目列表
 */
public class BQuestionList<T> {
    private List<T> questionInfoList;

    public List<T> getQuestionInfoList() {
        return questionInfoList;
    }

    @Override
    public String toString() {
        return "BQuestionList{questionInfoList=" + questionInfoList + '}';
    }
}
