package com.zenralor.stay.study.cdictionary.adapter.tianzi;

/**
 * 田字格列表中一行的ViewHolder基类
 */
public class RowHolderBase {
}
