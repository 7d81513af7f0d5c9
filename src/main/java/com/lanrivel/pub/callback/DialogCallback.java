package com.lanrivel.pub.callback;

import com.lanrivel.pub.ui.dialog.BaseDialog;
import com.lanrivel.pub.ui.dialog.Dialog2;

/**
 * 对话框按钮回调。弹框只调 onSubmit(Dialog2) / onCancel(Dialog2)，默认实现依次转给其它写法：
 * 确定：onSubmit(Dialog2) -> onSubmit(BaseDialog) -> onConfirm(BaseDialog) -> onConfirm(Dialog2) -> onPositive(Dialog2)
 * 取消：onCancel(Dialog2) -> onCancel(BaseDialog) -> onNegative(Dialog2)
 */
public interface DialogCallback {

    default void onSubmit(Dialog2 dialog) {
        onSubmit((BaseDialog) dialog);
    }

    default void onSubmit(BaseDialog dialog) {
        onConfirm(dialog);
    }

    default void onConfirm(BaseDialog dialog) {
        onConfirm((Dialog2) dialog);
    }

    default void onConfirm(Dialog2 dialog) {
        onPositive(dialog);
    }

    default void onPositive(Dialog2 dialog) {
    }

    default void onCancel(Dialog2 dialog) {
        onCancel((BaseDialog) dialog);
    }

    default void onCancel(BaseDialog dialog) {
        onNegative((Dialog2) dialog);
    }

    default void onNegative(Dialog2 dialog) {
    }
}
