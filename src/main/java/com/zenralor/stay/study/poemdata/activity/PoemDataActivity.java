/*
 * Poem entry screen: a back button that finishes the activity and a container into which
 * MainPoemFragment is placed.
 */
package com.zenralor.stay.study.poemdata.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanrivel.pub.annotation.BindView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;

/**
 * 古诗入口界面
 */
public class PoemDataActivity extends AppBaseActivity {

    @BindView(id = R.id.rl_fragment_container)
    RelativeLayout fragmentContainer;

    @BindView(id = R.id.btn_back)
    Button backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_frag_poem_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAdAndPermission();
    }

    private void onBackClicked(View v) {
        this.finish();
    }

    private void checkAdAndPermission() {
        // A method reference to the private handler, so a back-button tap closes this screen.
        backButton.setOnClickListener(PoemDataActivity.this::onBackClicked);

        MainPoemFragment poemFragment = new MainPoemFragment();
        // replace puts a new MainPoemFragment in the container each time onCreate runs.
        getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, poemFragment).commit();
    }

}
