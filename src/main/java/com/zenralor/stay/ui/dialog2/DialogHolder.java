package com.zenralor.stay.ui.dialog2;

import android.content.DialogInterface;

/**
 * 封装dialog 与事件文本
 */
public class DialogHolder {
  public DialogInterface dialog;
  public String text;

  /**
   * Leaves dialog and text null. Callers assign the public fields directly.
   */
  public DialogHolder() {
  }

  public DialogHolder(DialogInterface dialog) {
    this.dialog = dialog;
  }
}
