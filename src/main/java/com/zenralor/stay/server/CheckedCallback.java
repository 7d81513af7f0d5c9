package com.zenralor.stay.server;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 返回 msg 为 10000 时的回调
 */
public interface CheckedCallback {
    void onCheckedOk(Call<ResponseBody> call, String responseString);
}
