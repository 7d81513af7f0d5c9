/*
 * Shows one idiom from the local idiom store: it reads an id from the launching intent, looks it
 * up, and fills four text views with pronunciation, idiom, explanation and source. onCreate finds
 * and styles the views first, then loads, because loading writes into those views. The store is
 * opened while loading and released in onDestroy. A native ad is shown in adLayout on each resume
 * and cleaned on each stop.
 */
package com.zenralor.stay.players.diction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.text.TextViewStyler;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.name.IdiomDao;
import com.zenralor.stay.modelocal.idiom.IdiomInfo;
import com.zenralor.stay.util.image.AssetLoader;

/**
 * 词典-详情
 */

public class DictionDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "DictionDetailActivity";


    /**
     * Intent extra key holding the int id of the idiom to show.
     */
    public static final String EXTRA_IDIOM_ID = "idiom_id";

    private IdiomDao repository;

    private RelativeLayout adLayout;

    private TextView pronounceView, idiomView, explainView, provenanceView;
    
    @BindView(R.id.rl_idiom)
    RelativeLayout idiomLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_diction_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化View / Activity id 绑定
        checkAdAndPermission();

        // Must run after checkAdAndPermission, since it writes into the text views that method
        // looks up.
        loadIdiom();
    }

    private void checkAdAndPermission() {
        Logger.log(TAG, TAG + " initView***********");

        if (AdManager.isShowADView()) {
            AssetLoader.setBackground(idiomLayout, R.drawable.bg_idiomqa);
        }

        pronounceView = (TextView) findView(R.id.tv_pronounce);
        idiomView = (TextView) findView(R.id.tv_idiom);
        explainView = (TextView) findView(R.id.tv_explain);
        provenanceView = (TextView) findView(R.id.tv_provenance);

        TextViewStyler.apply(pronounceView);
        TextViewStyler.apply(idiomView);
        TextViewStyler.apply(explainView);
        TextViewStyler.apply(provenanceView);
        adLayout = (RelativeLayout) findView(R.id.rl_ad);
    }

    private void loadIdiom() {
        repository = new IdiomDao(activity);

        Intent intent = getIntent();
        // With no extra the id falls back to 1, so the screen still tries to show an entry.
        int idiomId = intent.getIntExtra(EXTRA_IDIOM_ID, 1);

        IdiomInfo idiom = repository.findById(idiomId);
        // When no row matches, the views keep whatever text the layout gives them.
        if (idiom != null) {
            pronounceView.setText(idiom.getPronounce());
            idiomView.setText(idiom.getIdiom());

            String explain = idiom.getExplain();
            // A null or empty field is shown as "无", so a missing explanation reads "解释：无" rather
            // than a bare label.
            if (TextUtils.isEmpty(explain)) explain = "无";
            explainView.setText("解释：" + explain);

            String provenance = idiom.getProvenance();
            if (TextUtils.isEmpty(provenance)) provenance = "无";
            provenanceView.setText("出处：" + provenance);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with cleanNativeExpressView in onStop, so the ad is rebuilt each time the screen
        // returns to the foreground.
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling after release makes a second pass skip the release.
        if (repository != null) {
            repository.release();
            repository = null;
        }
    }

    private void finishActivity() {
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here, so every click falls through and is ignored.
        switch (v.getId()) {
            default:
                break;
        }
    }

}
