/*
 * Shows one idiom's pronunciation, source and explanation, looked up by name through IdiomDao,
 * together with a collect button and a native ad. Callers start it through openDetail, which puts
 * the name into the intent. onCreate reads the name and closes the screen if it is empty;
 * otherwise it fills the views. The ad is placed on each resume and cleared on each pause.
 */
package com.zenralor.stay.classify.moreidiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.classify.moreidiom.view.MIBtnCollect;

public class MIdiomDetailActivity extends AppBaseActivity {

    @BindView(id = R.id.tv_idiom)
    TextView idiomView;
    @BindView(id = R.id.tv_pronounce)
    TextView pronounceView;
    @BindView(id = R.id.tv_provenance)
    TextView provenanceView;
    @BindView(id = R.id.tv_explain)
    TextView explainView;
    @BindView(id = R.id.btn_collect)
    MIBtnCollect collectButton;

    MoreIdiomInfo moreIdiomInfo;

    @BindView(id = R.id.layout_ad)
    RelativeLayout adLayout;
    @BindView(id = R.id.rl_ad)
    RelativeLayout adContainer;

    public static final String EXTRA_IDIOM_NAME = "intent_key_idiom_name";

    private String idiomName;

    @Override
    protected int getLayoutId() {
        return R.layout.miactivity_idiom_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idiomName = this.getIntent().getStringExtra(EXTRA_IDIOM_NAME);
        checkAdAndPermission();
        loadIdiom();
    }

    public static void openDetail(Context context, String idiomName) {
        Intent intent = new Intent(context, MIdiomDetailActivity.class);
        intent.putExtra(EXTRA_IDIOM_NAME, idiomName);
        context.startActivity(intent);
    }

    private void checkAdAndPermission() {
        // finish only asks for the screen to close; onCreate still goes on to call loadIdiom after
        // this.
        if (TextUtils.isEmpty(idiomName)) {
            finish();
        }
    }

    private void loadIdiom() {
        IdiomDao idiomDao = IdiomDao.getInstance(activity);
        moreIdiomInfo = idiomDao.getIdiomByName(idiomName);
        if (null == moreIdiomInfo) {
            // The hint names the idiom that was not found. The return skips binding views for
            // which there is no data.
            finish();
            showCreditHint("未收录成语【" + idiomName + "】信息");
            return;
        }

        // The collect button is keyed by the idiom's name, not by an id.
        collectButton.setIdiomName(idiomName);
        pronounceView.setText(moreIdiomInfo.getPronounce());
        idiomView.setText(moreIdiomInfo.getIdiom());
        String explain = moreIdiomInfo.getExplain();
        // An empty or null field shows 无 after its label instead of leaving it blank.
        explain = TextUtils.isEmpty(explain) ? "无" : explain;
        explainView.setText("解释：" + explain);
        String provenance = moreIdiomInfo.getProvenance();
        provenance = TextUtils.isEmpty(provenance) ? "无" : provenance;
        provenanceView.setText("出处：" + provenance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is made visible before the ad call and hidden again if showNativeExpressView
        // reports that it showed nothing.
        adLayout.setVisibility(View.VISIBLE);
        boolean isShowBanner = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adLayout.setVisibility(isShowBanner ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the ad view placed in onResume; the next resume adds it again.
        AdManager.getInstance().cleanNativeExpressView(activity);
    }
}
