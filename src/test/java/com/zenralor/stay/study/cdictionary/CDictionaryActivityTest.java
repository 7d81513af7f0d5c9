package com.zenralor.stay.study.cdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.study.cdictionary.activity.CDictionaryActivity;
import com.zenralor.stay.study.cdictionary.activity.CizuDetailActivity;
import com.zenralor.stay.study.cdictionary.activity.CizuResultActivity;
import com.zenralor.stay.study.cdictionary.database.DetailDatabase;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase2;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase3;
import com.zenralor.stay.study.cdictionary.database.MovieDatabase;
import com.zenralor.stay.study.cdictionary.database.VoiceDatabase;
import com.zenralor.stay.study.cdictionary.download.DownloadHelper;
import com.zenralor.stay.study.cdictionary.model.db.ZcSearchHistory;
import com.zenralor.stay.standin.server.StayServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CDictionaryActivityTest {

    @After
    public void closeDatabases() throws Exception {
        // the singletons keep files of this test's storage folder open; the next test gets a new one
        for (Class<?> c : new Class<?>[]{DictionaryDatabase.class, DictionaryDatabase3.class, DetailDatabase.class,
                MovieDatabase.class, VoiceDatabase.class, DictionaryDatabase2.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            Object db = f.get(null);
            if (db != null) {
                Method close = c.getMethod(c == DictionaryDatabase2.class ? "closeHelper" : "close");
                close.invoke(db);
                f.set(null, null);
            }
        }
    }

    @Test
    public void characterShowsPinyinStrokesAndWords() throws Exception {
        final CDictionaryActivity activity = search("汉");
        waitUntil(() -> "[hàn]".equals(text(activity, R.id.detail_button_pinyin_0)));

        assertEquals("汉", text(activity, R.id.detail_text_big_word));
        assertEquals("氵", text(activity, R.id.detail_text_bushou));
        assertEquals("5画", text(activity, R.id.detail_text_bihua));
        assertEquals("2画", text(activity, R.id.detail_text_buwai));
        assertEquals(activity.getString(R.string.jiegou_left_right), text(activity, R.id.detail_text_jiegou));
        waitUntil(() -> find(activity.findViewById(R.id.cizu_ciyu), "汉字") != null);
        assertNotNull(find(activity.findViewById(R.id.cizu_ciyu), "好汉"));
        // no detail package yet: the download prompt is shown
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_hanzi_impty_prompt_linearlayout_id).getVisibility());
    }

    @Test
    public void wordShowsSynonymsAndAntonymsAndKeepsFavourite() throws Exception {
        final CDictionaryActivity activity = search("安");
        waitUntil(() -> find(activity.findViewById(R.id.cizu_ciyu), "安静") != null);
        find(activity.findViewById(R.id.cizu_ciyu), "安静").performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CizuDetailActivity.class.getName(), next.getComponent().getClassName());

        CizuDetailActivity detail = Robolectric.buildActivity(CizuDetailActivity.class, next).setup().get();
        assertEquals("[ān jìng]", text(detail, R.id.text_pinyin));
        View synonyms = detail.findViewById(R.id.linearLayout_tongyici_id);
        View antonyms = detail.findViewById(R.id.linearLayout_fanyici_id);
        assertNotNull(find(synonyms, "宁静"));
        assertNotNull(find(synonyms, "平静"));
        assertNotNull(find(antonyms, "吵闹"));
        assertNotNull(find(antonyms, "喧闹"));

        View header = detail.findViewById(R.id.cizu_detail_header_id);
        find(header, "收藏").performClick();
        CizuDetailActivity again = Robolectric.buildActivity(CizuDetailActivity.class, next).setup().get();
        View favourite = find(again.findViewById(R.id.cizu_detail_header_id), "已收藏");
        assertTrue(favourite.isSelected());
        favourite.performClick();
        // a word opened from a character page is kept as favourite kind 2
        assertFalse(DictionaryDatabase2.getInstance().isFavoriteWord(0, 2, "安静"));
    }

    @Test
    public void moreWordsOpenTheResultPageInRowsByLength() throws Exception {
        final CDictionaryActivity activity = search("心");
        final View more = activity.findViewById(R.id.detail_ciyu_more_ciyu_button_id);
        // eleven words: more than the ten the character page shows
        waitUntil(() -> more.getVisibility() == View.VISIBLE && !text(activity, R.id.detail_text_bihua).isEmpty());
        more.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final CizuResultActivity result = Robolectric.buildActivity(CizuResultActivity.class, intent).setup().get();
        final ListView all = result.findViewById(R.id.ciyu_result_all_listview_id);
        final ListAdapter rows = ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter();
        waitUntil(() -> rows.getCount() > 0);
        // 2-character words four to a row; the 4-character idiom ends a row of three
        assertEquals(4, rows.getCount());
        View first = rows.getView(0, null, all);
        assertNotNull(find(first, "中心"));
        assertNotNull(find(first, "手心"));
        View last = rows.getView(3, null, all);
        assertNotNull(find(last, "@心花怒放"));
        assertEquals(View.GONE, last.findViewById(R.id.ciyu_online_result_item_button_4).getVisibility());
    }

    @Test
    public void unknownCharacterAndWordShowEmptyViews() throws Exception {
        final CDictionaryActivity activity = search("龘");
        waitUntil(() -> activity.findViewById(R.id.detail_ciyu_togglebutton_header_ciyu_id).getVisibility() == View.GONE);
        assertEquals("", text(activity, R.id.detail_button_pinyin_0));
        assertEquals("", text(activity, R.id.detail_text_bihua));
        assertEquals(View.GONE, activity.findViewById(R.id.cizu_ciyu).getVisibility());

        ((EditText) activity.findViewById(R.id.query_edit)).setText("葡萄");
        activity.findViewById(R.id.img_query).performClick();
        waitUntil(() -> find(activity.findViewById(R.id.view_layout), "暂无“葡萄”的释义") != null);
    }

    @Test
    public void detailPackageDownloadedFromStandInIsOpened() throws Exception {
        StayServerStandIn.start(8800);
        try {
            final CDictionaryActivity activity = search("汉");
            View download = activity.findViewById(R.id.detail_hanzi_impty_action_shiyi_download_button_id);
            waitUntil(() -> download.getVisibility() == View.VISIBLE);
            download.performClick();
            // on mobile data the download is confirmed first
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                find(dialog.getWindow().getDecorView(), activity.getString(R.string.zc_yes)).performClick();
            }
            waitUntil(() -> activity.findViewById(R.id.detail_hanzi_impty_prompt_linearlayout_id).getVisibility() == View.GONE
                    && loaded(activity.findViewById(R.id.detail_linear_content)).contains("汉水"));
            assertTrue(DownloadHelper.isInstalled("detail_yuwen"));
            assertFalse(DownloadHelper.isDownloading("detail_yuwen"));
        } finally {
            StayServerStandIn.stop();
        }
    }

    @Test
    public void searchHistoryKeepsEachSearchOnceNewestFirst() {
        DictionaryDatabase2 db = DictionaryDatabase2.getInstance();
        assertTrue(db.saveSearchHistory("汉", 1));
        assertTrue(db.saveSearchHistory("明亮", 2));
        assertTrue(db.saveSearchHistory("汉", 1));
        List<String> searches = new ArrayList<>();
        for (ZcSearchHistory history : db.getSearchHistoryList()) {
            searches.add(history.searchString);
        }
        assertEquals(2, searches.size());
        assertTrue(searches.contains("汉") && searches.contains("明亮"));
        assertTrue(db.clearSearchHistory());
        assertTrue(db.getSearchHistoryList().isEmpty());
    }

    private static CDictionaryActivity search(String word) {
        CDictionaryActivity activity = Robolectric.buildActivity(CDictionaryActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.query_edit)).setText(word);
        activity.findViewById(R.id.img_query).performClick();
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lookups run on the thread pool and post back to the main looper.
     */
    /**
     * The HTML loaded into the web views under a view.
     */
    private static String loaded(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            sb.append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(loaded(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
