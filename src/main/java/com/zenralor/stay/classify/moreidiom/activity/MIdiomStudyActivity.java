/*
 * Hosts MIdiomCatFragment under a visible back button that finishes the activity.
 */
package com.zenralor.stay.classify.moreidiom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanrivel.pub.annotation.BindView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;

public class MIdiomStudyActivity extends AppBaseActivity {

    @BindView(id = R.id.rl_fragment_container)
    RelativeLayout fragmentContainer;

    @BindView(id = R.id.btn_back)
    Button btnBack;

    @Override
    protected int getLayoutId() {
        return R.layout.act_frag_poem_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAdAndPermission();
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Wires the back button and puts a new MIdiomCatFragment into the container; replace swaps out
     * whatever the container held, including a fragment restored after recreation.
     */
    private void checkAdAndPermission() {
        btnBack.setOnClickListener(this::onBackClick);
        btnBack.setVisibility(View.VISIBLE);
        MIdiomCatFragment fragment = new MIdiomCatFragment();
        getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, fragment).commit();
    }

}
