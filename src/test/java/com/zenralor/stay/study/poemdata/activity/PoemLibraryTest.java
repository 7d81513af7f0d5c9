package com.zenralor.stay.study.poemdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralor.stay.GridLabels;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.userinfo.AccountScreens;
import com.zenralor.stay.standin.server.StayServerStandIn;
import com.zenralor.stay.study.poemdata.builtin.catalog.TangPoemCatalog;
import com.zenralor.stay.study.poemdata.catalog.PoemCatalog4;
import com.zenralor.stay.study.poemdata.helper.SearchHistory;
import com.zenralor.stay.study.poemdata.model.Mingju;
import com.zenralor.stay.study.poemdata.model.SearchResult;
import com.zenralor.stay.study.poemdata.model.common.SimpleCategoryInfo;
import com.zenralor.stay.study.poemdata.model.common.SimplePoemInfo;
import com.zenralor.stay.study.poemdata.model.local.PoemDetailItem;
import com.zenralor.stay.study.poemdata.model.local.PoemHistory;
import com.zenralor.stay.study.poemdata.view.search.SearchResultPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoemLibraryTest {

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int indexOf(Adapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    private static PoemDetailActivity openDetail(String poemId) {
        return open(PoemDetailActivity.class, new Intent().putExtra(PoemDetailActivity.EXTRA_POEM_ID, poemId));
    }

    @Test
    public void everyCategoryNameFitsItsCell() {
        PoemDataActivity home = open(PoemDataActivity.class, new Intent());
        for (int tab : new int[]{R.id.tv_type_chaodai, R.id.tv_type_leixing, R.id.tv_type_zuozhe, R.id.tv_type_shiji}) {
            home.findViewById(tab).performClick();
            settle();
            GridLabels.assertWhole(home.findViewById(R.id.gv_type_list));
        }
    }

    @Test
    public void dynastyListsItsPoemsAndAPoemOpensWithItsText() {
        PoemDataActivity home = open(PoemDataActivity.class, new Intent());
        AdapterView<?> grid = home.findViewById(R.id.gv_type_list);
        click(grid, indexOf(grid.getAdapter(), "宋"));
        Intent typeIntent = shadowOf(home).getNextStartedActivity();

        TypePoemListActivity typeList = open(TypePoemListActivity.class, typeIntent);
        ListView poems = typeList.findViewById(R.id.lv_poems);
        assertTrue(poems.getCount() > 5);
        int pos = -1;
        for (int i = 0; i < poems.getCount(); i++) {
            SearchResult poem = (SearchResult) poems.getAdapter().getItem(i);
            assertEquals("宋", poem.getChaodai());
            if ("题西林壁".equals(poem.getMingcheng())) {
                pos = i;
            }
        }
        click(poems, pos);

        PoemDetailActivity detail = open(PoemDetailActivity.class, shadowOf(typeList).getNextStartedActivity());
        ListView sections = detail.findViewById(R.id.lv_poem_details);
        PoemDetailItem text = (PoemDetailItem) sections.getAdapter().getItem(0);
        assertTrue(text.textContent.startsWith("横看成岭侧成峰"));
        assertEquals("译文", ((PoemDetailItem) sections.getAdapter().getItem(1)).typeName);
    }

    @Test
    public void recommendTabShowsDecryptedLinesThatOpenTheirPoem() {
        PoemDataActivity home = open(PoemDataActivity.class, new Intent());
        home.findViewById(R.id.rl_recommend).performClick();
        ListView lines = home.findViewById(R.id.lv_recommends);
        assertTrue(lines.getCount() > 0);
        Mingju line = (Mingju) lines.getAdapter().getItem(0);
        assertTrue(line.getContent(), line.getContent().contains("，"));

        click(lines, 0);
        PoemDetailActivity detail = open(PoemDetailActivity.class, shadowOf(home).getNextStartedActivity());
        PoemDetailItem text = (PoemDetailItem) ((ListView) detail.findViewById(R.id.lv_poem_details)).getAdapter().getItem(0);
        assertTrue(text.textContent.contains(line.getContent().split("，")[0]));
    }

    @Test
    public void authorSearchFindsHisPoemsAndIsKeptInHistory() {
        SearchPoemActivity search = open(SearchPoemActivity.class, new Intent());
        EditText input = search.findViewById(R.id.et_search_content);
        input.setText("杜甫");
        search.findViewById(R.id.tv_search).performClick();
        settle();

        List<SearchResult> found = new ArrayList<>();
        List<SearchResultPage> pages = pages(search.findViewById(R.id.search_result_page), new ArrayList<>());
        assertEquals(4, pages.size());
        for (SearchResultPage page : pages) {
            Adapter adapter = ((ListView) page.getChildAt(0)).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                found.add((SearchResult) adapter.getItem(i));
            }
        }
        assertFalse(found.isEmpty());
        for (SearchResult poem : found) {
            assertEquals("杜甫", poem.getZuozhe());
        }
        assertEquals("杜甫", SearchHistory.getSearchKeys().get(0));

        input.performClick();
        ListView keys = (ListView) ((ViewGroup) search.findViewById(R.id.search_history_page)).getChildAt(1);
        assertEquals("杜甫", keys.getAdapter().getItem(0));
    }

    @Test
    public void emptySearchIsNotRunNorKept() {
        SearchPoemActivity search = open(SearchPoemActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("   ");
        search.findViewById(R.id.tv_search).performClick();
        settle();

        List<SearchResultPage> pages = pages(search.findViewById(R.id.search_result_page), new ArrayList<>());
        assertEquals(4, pages.size());
        for (SearchResultPage page : pages) {
            assertEquals(0, ((ListView) page.getChildAt(0)).getCount());
        }
        assertTrue(SearchHistory.getSearchKeys().isEmpty());
    }

    @Test
    public void readPoemGoesToHistoryAndCollectToggles() {
        PoemDetailActivity detail = openDetail("6749");
        View collect = detail.findViewById(R.id.btn_collect);
        collect.performClick();

        PoemDataActivity home = open(PoemDataActivity.class, new Intent());
        home.findViewById(R.id.rl_record).performClick();
        assertTrue(listsPoem(home.findViewById(R.id.lv_history_list), "春晓"));
        home.findViewById(R.id.rl_collect).performClick();
        assertTrue(listsPoem(home.findViewById(R.id.lv_collect_list), "春晓"));

        collect.performClick();
        home.findViewById(R.id.rl_collect).performClick();
        assertFalse(listsPoem(home.findViewById(R.id.lv_collect_list), "春晓"));
    }

    @Test
    public void tangAnthologyIsTheDefaultAndItsPoemsOpen() {
        CommonPoemListActivity anthology = open(CommonPoemListActivity.class, new Intent());
        ListView categories = anthology.findViewById(R.id.lv_poems);
        SimpleCategoryInfo first = (SimpleCategoryInfo) categories.getAdapter().getItem(0);
        assertEquals(TangPoemCatalog.categories.get(0).getName(), first.getName());

        AdapterView<?> grid = categories.getChildAt(0).findViewById(R.id.gv_poems);
        for (int i = 0; i < grid.getCount(); i++) {
            if ("静夜思".equals(((SimplePoemInfo) grid.getAdapter().getItem(i)).getName())) {
                click(grid, i);
            }
        }
        PoemDetailActivity detail = open(PoemDetailActivity.class, shadowOf(anthology).getNextStartedActivity());
        assertEquals("《静夜思》", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void primarySchoolCatalogOpensItsOwnChangGeXing() {
        SimplePoemInfo poem = PoemCatalog4.categories.get(23).getPoemInfoList().get(0);
        PoemDetailActivity detail = openDetail(String.valueOf(poem.getId()));
        assertEquals("《长歌行》", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void poemWithoutLocalTextOpensWithTheServersText() throws Exception {
        StayServerStandIn.start(8800);
        try {
            PoemDetailActivity detail = openDetail("7370");
            ListView sections = detail.findViewById(R.id.lv_poem_details);
            AccountScreens.waitUntil(() -> detail.isFinishing() || sections.getAdapter().getCount() > 0);
            assertFalse(detail.isFinishing());
            String text = ((PoemDetailItem) sections.getAdapter().getItem(0)).textContent;
            assertTrue(text.startsWith("君不见黄河之水天上来") && text.endsWith("与尔同销万古愁。"));
        } finally {
            StayServerStandIn.stop();
        }
    }

    @Test
    public void unknownPoemClosesTheDetail() {
        assertTrue(openDetail("1").isFinishing());
    }

    private static boolean listsPoem(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((PoemHistory) list.getAdapter().getItem(i)).getPoemName())) {
                return true;
            }
        }
        return false;
    }

    private static List<SearchResultPage> pages(View view, List<SearchResultPage> out) {
        if (view instanceof SearchResultPage) {
            out.add((SearchResultPage) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pages(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
