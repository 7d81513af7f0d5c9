package com.zenralor.stay.activity;

import android.os.Bundle;

import com.zenralor.stay.activity.moregame.MoreGameFragment;
import com.zenralor.stay.activity.parent.AppBaseActivity;

/**
 * 单个Fragment的承载页面，key_fragment_type 指定显示哪个Fragment：0 更多题目
 */
public class FragmentActivity extends AppBaseActivity {

    public static final String KEY_FRAGMENT_TYPE = "key_fragment_type";

    public static final int TYPE_MORE_GAME = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra(KEY_FRAGMENT_TYPE, TYPE_MORE_GAME) == TYPE_MORE_GAME) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new MoreGameFragment()).commit();
        }
    }
}
