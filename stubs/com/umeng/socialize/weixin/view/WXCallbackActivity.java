// Stand-in for Umeng share-wx's com.umeng.socialize.weixin.view.WXCallbackActivity (not served
// here): the activity WeChat answers into. The stand-in share never calls WeChat, so it has
// nothing of its own to handle; subclasses handle login answers.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
