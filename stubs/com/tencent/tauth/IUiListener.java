// Stand-in for QQ Connect's com.tencent.tauth.IUiListener (open_sdk, not served here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
