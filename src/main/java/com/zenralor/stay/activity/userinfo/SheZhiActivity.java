package com.zenralor.stay.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.service.MusService;
import com.lanrivel.pub.util.launcher.ActivityLauncher;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.control.teen.dialog.OpenDialogs;
import com.zenralor.stay.control.teen.dialog.UpdateDurationDialogs;
import com.zenralor.stay.control.teen.dialog.UpdatePwdDialogs;
import com.zenralor.stay.control.teen.dialog.ValidatePwdDialogs;
import com.zenralor.stay.control.teen.state.TeenModeManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.ui.dialog.LogoutDialogs;
import com.zenralor.stay.ui.dialog.NameDialogs;
import com.zenralor.stay.util.qqlogin.QqLoginManager;
import com.zenralor.stay.wxlogin.LoginCallback;
import com.zenralor.stay.wxlogin.WXLoginManager;
import com.zenralor.stay.wxlogin.model.LoginFailModel;
import com.zenralor.stay.wxlogin.model.WXUserModel;

/**
 * 设置：微信/QQ登录、昵称、背景音乐、青少年模式、关于、意见反馈、注销账号
 */
public class SheZhiActivity extends AppBaseActivity {
    @BindView(R.id.tv_user_name)
    TextView userNameView;
    @BindView(R.id.btn_wx_login)
    Button wxLoginButton;
    @BindView(R.id.btn_qq_login)
    Button qqLoginButton;
    @BindView(R.id.cb_music)
    CheckBox musicCheckBox;
    @BindView(R.id.btn_teen_mode)
    Button teenModeButton;
    @BindView(R.id.btn_teen_pwd)
    Button teenPwdButton;
    @BindView(R.id.btn_teen_duration)
    Button teenDurationButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_shezhi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicCheckBox.setChecked(ActivityLauncher.isMusicOn(context));
        musicCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setMusic(isChecked));
        showUserInfo();
        showTeenState();
    }

    private void showUserInfo() {
        UserInfo info = UserManager.getUserInfo();
        String name = info.getName();
        userNameView.setText("昵称：" + (TextUtils.isEmpty(name) ? "游客" : name));
        wxLoginButton.setText(UserManager.isWxLogin() ? "微信已登录" : "微信登录");
        qqLoginButton.setText(TextUtils.isEmpty(info.getQqOpenID()) ? "QQ登录" : "QQ已登录");
    }

    private void showTeenState() {
        boolean open = TeenModeManager.isTeenModeOpen();
        teenModeButton.setText(open ? "关闭青少年模式" : "开启青少年模式");
        teenPwdButton.setVisibility(open ? View.VISIBLE : View.GONE);
        teenDurationButton.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    private void setMusic(boolean on) {
        PrefsStore.put(context, "key_music_on", on);
        if (on) {
            startService(new Intent(MyApplication.getContext(), MusService.class));
        } else {
            ActivityLauncher.stopMusic(context);
        }
    }

    private void showLoginFail(LoginFailModel model) {
        showToast(model == null ? "登录失败" : model.myMsg);
        showUserInfo();
    }

    @OnClick({R.id.btn_wx_login, R.id.btn_qq_login, R.id.btn_update_name, R.id.btn_teen_mode, R.id.btn_teen_pwd,
            R.id.btn_teen_duration, R.id.btn_about, R.id.btn_fankui, R.id.btn_zhuxiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wx_login:
                WXLoginManager.getInstance().startLogin(this, new LoginCallback() {
                    @Override
                    public void onWxUserLoaded(WXUserModel wxUserModel) {
                    }

                    @Override
                    public void onLoginFail(LoginFailModel loginFailModel) {
                        showLoginFail(loginFailModel);
                    }

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        showToast("登录成功");
                        showUserInfo();
                    }
                });
                break;
            case R.id.btn_qq_login:
                QqLoginManager.getInstance().login(this, new QqLoginManager.LoginCallback() {
                    @Override
                    public void onOpenId(String qqOpenId) {
                    }

                    @Override
                    public void onUserInfo(UserInfo userInfo) {
                        showToast("登录成功");
                        showUserInfo();
                    }

                    @Override
                    public void onLoginFailed(LoginFailModel loginFailModel) {
                        showLoginFail(loginFailModel);
                    }
                });
                break;
            case R.id.btn_update_name:
                NameDialogs.showDialog(this, NameDialogs.MODE_NICKNAME, this::showUserInfo);
                break;
            case R.id.btn_teen_mode:
                // 关闭需要验证密码
                if (TeenModeManager.isTeenModeOpen()) {
                    ValidatePwdDialogs.show(this, msg -> {
                        TeenModeManager.closeTeenMode();
                        showTeenState();
                    });
                } else {
                    OpenDialogs.show(this, msg -> showTeenState());
                }
                break;
            case R.id.btn_teen_pwd:
                ValidatePwdDialogs.show(this, msg -> UpdatePwdDialogs.show(this, m -> showToast("密码已修改")));
                break;
            case R.id.btn_teen_duration:
                ValidatePwdDialogs.show(this, msg -> UpdateDurationDialogs.show(this,
                        m -> showToast("每天可用时长：" + TeenModeManager.formatDuration(m.getDayMinute()))));
                break;
            case R.id.btn_about:
                openActivity(AboutActivity.class);
                break;
            case R.id.btn_fankui:
                openActivity(FanKuiActivity.class);
                break;
            case R.id.btn_zhuxiao:
                LogoutDialogs.show(this, success -> showUserInfo());
                break;
            default:
                break;
        }
    }
}
