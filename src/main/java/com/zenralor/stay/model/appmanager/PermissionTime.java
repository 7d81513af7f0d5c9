package com.zenralor.stay.model.appmanager;

/**
 * 权限申请时间配置（getPermissionTime 返回，目前无读取的字段）
 */
public class PermissionTime {
}
