package com.zenralor.stay.study.cdictionary.activity;

import android.os.Bundle;
import android.view.View;

import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.study.cdictionary.activity.fragment.ChineseDictionaryFragment;

/**
 * 汉语字典入口界面
 */
public class CDictionaryActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_frag_poem_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View backButton = findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getFragmentManager().beginTransaction()
                .replace(R.id.rl_fragment_container, new ChineseDictionaryFragment()).commit();
    }
}
