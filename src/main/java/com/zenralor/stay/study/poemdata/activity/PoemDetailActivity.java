/*
 * Shows one poem's full details and lets the user collect or uncollect it. loadPoem reads the poem
 * id extra and first looks it up in PoemDatabase; a local record with original text is shown
 * directly, otherwise the server is asked. showPoem records the view in history through
 * PoemHistoryDao, builds the detail sections and sets the collect icon; the collect button toggles
 * the poem's collected state in the same DAO. The static start methods are the entry points used
 * by other screens.
 */
package com.zenralor.stay.study.poemdata.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.study.poemdata.dao.PoemDatabase;
import com.zenralor.stay.study.poemdata.dao.PoemHistoryDao;
import com.zenralor.stay.study.poemdata.adapter.PoemDetailListAdapter;
import com.zenralor.stay.study.poemdata.model.PoemDetailInfo;
import com.zenralor.stay.study.poemdata.model.local.PoemDetailItem;
import com.zenralor.stay.study.poemdata.model.local.PoemHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示古诗详情
 */
public class PoemDetailActivity extends AppBaseActivity {

    /**
     * Extra holding the poem id as a String; the int overload of start converts before storing.
     */
    public static final String EXTRA_POEM_ID = "key_poemid";

    @BindView(id = R.id.tv_title)
    TextView titleView;

    @BindView(id = R.id.lv_poem_details)
    ListView detailList;

    @BindView(id = R.id.btn_collect)
    Button collectButton;

    /**
     * Set from the local database and possibly replaced by the server result; showPoem and the
     * collect button read it.
     */
    private PoemDetailInfo currentPoem;

    private PoemDetailListAdapter detailAdapter;

    private List<PoemDetailItem> detailItems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poem_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before loadPoem, since showPoem can run synchronously and calls
        // setData.
        checkAdAndPermission();
        loadPoem();
    }

    private void checkAdAndPermission() {
        detailAdapter = new PoemDetailListAdapter(context);
        detailList.setAdapter(detailAdapter);
    }

    private void loadPoem()  {
        String typeId = getIntent().getStringExtra(EXTRA_POEM_ID);
        PoemDatabase poemDatabase = PoemDatabase.getInstance(context);
        // A null result means no local record; the screen shows a toast and closes without
        // contacting the server.
        currentPoem = poemDatabase.getPoemDetail(typeId);
        if (currentPoem == null) {
            showToast("未找到" + typeId + "古诗");
            finish();
            return;
        }

        titleView.setText("《" + currentPoem.getMingcheng() + "》");

        // A local record with original text is enough; the server is only asked when that text is
        // empty.
        if (!TextUtils.isEmpty(currentPoem.getYuanwen())) {
            showPoem();
            return;
        }

        // 本地没有原文时从服务器请求详情
        ServerUtil.reqPoemDetail(typeId, new HttpCallback<PoemDetailInfo>() {
            @Override
            public void onSuccess(PoemDetailInfo poemDetailInfo) {
                onPoemLoaded(poemDetailInfo);
            }

            // Replaces the local record with the server's; if that result is null or lacks text,
            // showPoem closes the screen.
            public void onPoemLoaded(PoemDetailInfo poemDetailInfo){
                currentPoem = poemDetailInfo;

                showPoem();
            }

            @Override
            public void onFailed(String code, String error) {
                // On failure the local record, whose text is empty, stays current, so showPoem
                // shows a toast and finishes.
                showMessage("古诗详情请求失败，错误码：" + code + "  \n" + error);

                showPoem();
            }
        });
    }

    private void showPoem() {
        // Guards both paths into this method; nothing is saved to history without original text.
        if (currentPoem == null
                || TextUtils.isEmpty(currentPoem.getYuanwen())) {
            showToast("未找到古诗");
            finish();
            return;
        }

        refreshCollectButton();

        // Every successful view writes a history entry with the false flag, separate from the
        // true-flag collect entry.
        PoemHistory poemHistory = new PoemHistory(currentPoem.getId() + "",
                currentPoem.getMingcheng(), currentPoem.getZuozhe(), currentPoem.getChaodai(), currentPoem.getZhaiyao());
        PoemHistoryDao historyDao = PoemHistoryDao.getInstance(context);
        historyDao.saveOrUpdate(poemHistory, false);

        // The int passed to each PoemDetailItem is a section kind, not its position: the list
        // order is original, translation, notes, appreciation, author.
        detailItems = new ArrayList<>();
        detailItems.add(new PoemDetailItem(1, currentPoem.getMingcheng(),
                currentPoem.getYuanwen()));

        // Empty optional sections are left out, so a poem with only original text yields one item.
        if (!TextUtils.isEmpty(currentPoem.getYiwen())) {
            detailItems.add(new PoemDetailItem(3, "译文",
                    currentPoem.getYiwen()));
        }
        if (!TextUtils.isEmpty(currentPoem.getZhujie())) {
            detailItems.add(new PoemDetailItem(4, "注解",
                    currentPoem.getZhujie()));
        }
        if (!TextUtils.isEmpty(currentPoem.getShangxi())) {
            detailItems.add(new PoemDetailItem(2, "赏析",
                    currentPoem.getShangxi()));
        }
        if (!TextUtils.isEmpty(currentPoem.getAuthorDetail())) {
            detailItems.add(new PoemDetailItem(5, currentPoem.getZuozhe(),
                    currentPoem.getAuthorDetail()));
        }

        detailAdapter.setData(currentPoem, detailItems);
    }

    private void refreshCollectButton() {
        PoemHistoryDao historyDao = PoemHistoryDao.getInstance(context);
        boolean isCollected = historyDao.isCollected(currentPoem.getIdString());
        // Picks the filled or outline icon from the DAO's collected state for this poem id.
        collectButton.setBackgroundResource(isCollected ? R.drawable.pdicon_poem_collected : R.drawable.pdicon_poem_collect);
    }

    @OnClick(id = R.id.btn_collect)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_collect: {
                // Ignores taps before a poem is loaded or when it has no id.
                if (currentPoem == null
                        || TextUtils.isEmpty(currentPoem.getIdString())) {
                    break;
                }
                PoemHistoryDao historyDao = PoemHistoryDao.getInstance(context);
                // Toggles: a collected poem is deleted with the true flag, otherwise saved with
                // it; the icon is then refreshed to match.
                if (historyDao.isCollected(currentPoem.getIdString())) {
                    historyDao.deleteByPoemId(currentPoem.getIdString(), true);
                    showToast("已取消收藏");
                } else {
                    PoemHistory poemHistory = new PoemHistory(currentPoem.getIdString(),
                            currentPoem.getMingcheng(), currentPoem.getZuozhe(), currentPoem.getChaodai(), currentPoem.getZhaiyao());
                    PoemHistoryDao.getInstance(context).saveOrUpdate(poemHistory, true);
                    showToast("已收藏");
                }
                refreshCollectButton();
                break;
            }
        }
    }

    /**
     * Stores the id string unchanged; loadPoem uses it both for the local lookup and for the
     * server request.
     */
    public static void start(Context context, String typeId) {
        Intent intent = new Intent(context, PoemDetailActivity.class);
        intent.putExtra(PoemDetailActivity.EXTRA_POEM_ID, typeId);
        context.startActivity(intent);
    }

    /**
     * Converts the int id to a string so both overloads produce the same extra.
     */
    public static void start(Context context, int poemId) {
        Logger.debug("PoemDetailActivity startToPoemDetail**********int poemId " + poemId);

        Intent intent = new Intent(context, PoemDetailActivity.class);
        intent.putExtra(PoemDetailActivity.EXTRA_POEM_ID, String.valueOf(poemId));
        context.startActivity(intent);
    }
}
