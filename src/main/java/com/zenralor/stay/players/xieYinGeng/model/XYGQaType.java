/*
 * Maps each question category id to a table name, and looks a category up by id with a linear scan
 * of values() that returns null when no constant matches. The ids run from 1 to 9 but not in
 * declaration order.
 */
package com.zenralor.stay.players.xieYinGeng.model;

public enum XYGQaType {
  xieyin(1, "xieyin"),
  chengyu(9, "chengyu"),
  diming(2, "diming"),
  chengyudaquan(3, "chengyudaquan"),
  xinnianzhufu(4, "xinnianzhufu"),
  regeng(5, "regeng"),
  geming(6, "geming"),
  meishi(7, "meishi"),
  manianchengyu(8, "manianchengyu"),
  ;



  private String tableName;
  private int categoryId;

  public String getTableName() {
    return tableName;
  }

  public int getCategoryId() {
    return categoryId;
  }

  XYGQaType(int categoryId, String tableName) {
    this.categoryId = categoryId;
    this.tableName = tableName;
  }

  public static XYGQaType getQAType(int categoryId) {
    for (XYGQaType type : XYGQaType.values()) {
      if (type.getCategoryId() == categoryId) {
        return type;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return "XYGQaType{" +
            "tableName='" + tableName + '\'' +
            ", categoryId=" + categoryId +
            '}';
  }
}
