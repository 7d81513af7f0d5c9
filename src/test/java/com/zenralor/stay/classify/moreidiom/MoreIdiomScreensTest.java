package com.zenralor.stay.classify.moreidiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenralor.stay.GridLabels;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.activity.MCatIdiomListActivity;
import com.zenralor.stay.classify.moreidiom.activity.MCollectIdiomCatActivity;
import com.zenralor.stay.classify.moreidiom.activity.MCollectIdiomListActivity;
import com.zenralor.stay.classify.moreidiom.activity.MIdiomDetailActivity;
import com.zenralor.stay.classify.moreidiom.activity.MIdiomSearchActivity;
import com.zenralor.stay.classify.moreidiom.activity.MIdiomStudyActivity;
import com.zenralor.stay.classify.moreidiom.dao.CollectIdiomDao;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.CollectIdiom;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat2;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat3;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoreIdiomScreensTest {

    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> cls : new Class<?>[]{IdiomDao.class, CollectIdiomDao.class}) {
            java.lang.reflect.Field instance = cls.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static int indexOf(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String text = item instanceof MIdiomCat2 ? ((MIdiomCat2) item).getName()
                    : item instanceof MIdiomCat3 ? ((MIdiomCat3) item).getName()
                    : item instanceof CollectIdiom ? ((CollectIdiom) item).getIdiomName()
                    : ((MoreIdiomInfo) item).getIdiom();
            if (name.equals(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void click(AdapterView<?> list, String name) {
        int pos = indexOf(list, name);
        assertTrue(name + " not listed", pos >= 0);
        list.performItemClick(null, pos, pos);
    }

    @Test
    public void categoryPathLeadsToItsIdiomsAndADetail() {
        MIdiomStudyActivity study = open(MIdiomStudyActivity.class, new Intent());
        click(study.findViewById(R.id.gv_types1), "寓言故事");
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.gv_cat3_list), "先秦寓言");

        MCatIdiomListActivity list = open(MCatIdiomListActivity.class, shadowOf(study).getNextStartedActivity());
        AdapterView<?> idioms = list.findViewById(R.id.lv_idioms);
        assertEquals(8, idioms.getCount());
        click(idioms, "守株待兔");

        MIdiomDetailActivity detail = open(MIdiomDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("守株待兔", ((TextView) detail.findViewById(R.id.tv_idiom)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_provenance)).getText().toString().startsWith("出处：《韩非子"));
    }

    @Test
    public void fifthGridOpensAThirdLevelCategoryDirectly() {
        MIdiomStudyActivity study = open(MIdiomStudyActivity.class, new Intent());
        click(study.findViewById(R.id.gv_types5), "AABB式");
        MCatIdiomListActivity list = open(MCatIdiomListActivity.class, shadowOf(study).getNextStartedActivity());
        assertTrue(indexOf(list.findViewById(R.id.lv_idioms), "兢兢业业") >= 0);
    }

    @Test
    public void searchFindsByPartOfTheTextAndAnEmptySearchIsRefused() throws Exception {
        MIdiomSearchActivity search = open(MIdiomSearchActivity.class, new Intent());
        AdapterView<?> list = search.findViewById(R.id.lv_idiom);
        TextView error = search.findViewById(R.id.tv_error);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("马");
        waitUntil(() -> list.getCount() == 5);
        assertEquals(View.GONE, error.getVisibility());
        click(list, "老马识途");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("老马识途", detail.getStringExtra(MIdiomDetailActivity.EXTRA_IDIOM_NAME));

        ((EditText) search.findViewById(R.id.et_search_content)).setText("  ");
        waitUntil(() -> list.getCount() == 0);
        search.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> "请在上方输入框输入汉字搜索".equals(error.getText().toString()));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(0, list.getCount());
    }

    @Test
    public void collectingFilesTheIdiomUnderItsCategoriesAndUncollectingRemovesIt() {
        MIdiomDetailActivity detail = open(MIdiomDetailActivity.class,
                new Intent().putExtra(MIdiomDetailActivity.EXTRA_IDIOM_NAME, "守株待兔"));
        View collect = detail.findViewById(R.id.btn_collect);
        collect.performClick();
        assertTrue(collect.isSelected());

        MCollectIdiomCatActivity cats = open(MCollectIdiomCatActivity.class, new Intent());
        assertEquals("1", ((TextView) cats.findViewById(R.id.tv_idiomnum_all)).getText().toString());
        AdapterView<?> grid1 = cats.findViewById(R.id.gv_types1);
        assertEquals(1, ((MIdiomCat2) grid1.getAdapter().getItem(indexOf(grid1, "寓言故事"))).idiomNum);
        click(grid1, "寓言故事");
        MCollectIdiomListActivity list = open(MCollectIdiomListActivity.class, shadowOf(cats).getNextStartedActivity());
        assertTrue(indexOf(list.findViewById(R.id.lv_idioms), "守株待兔") >= 0);

        collect.performClick();
        assertFalse(collect.isSelected());
        MCollectIdiomListActivity all = open(MCollectIdiomListActivity.class, new Intent());
        assertEquals(0, ((AdapterView<?>) all.findViewById(R.id.lv_idioms)).getCount());
        assertEquals(View.VISIBLE, all.findViewById(R.id.tv_error).getVisibility());
    }

    @Test
    public void thirdLevelCountsOnlyThatCategorysCollections() {
        CollectIdiomDao.getInstance(com.zenralor.stay.MyApplication.getAppContext()).collect("三三两两", null);
        MCollectIdiomCatActivity cats = open(MCollectIdiomCatActivity.class, new Intent());
        AdapterView<?> grid5 = cats.findViewById(R.id.gv_types5);
        assertEquals(1, ((MIdiomCat3) grid5.getAdapter().getItem(indexOf(grid5, "AABB式"))).idiomNum);
        assertEquals(0, ((MIdiomCat3) grid5.getAdapter().getItem(indexOf(grid5, "ABAC式"))).idiomNum);
    }

    @Test
    public void categoryNamesAndCountsFitTheirCells() {
        CollectIdiomDao collected = CollectIdiomDao.getInstance(com.zenralor.stay.MyApplication.getAppContext());
        collected.collect("守株待兔", null);
        collected.collect("一举两得", null);
        MIdiomStudyActivity study = open(MIdiomStudyActivity.class, new Intent());
        GridLabels.assertWhole(study.findViewById(R.id.gv_types1));
        GridLabels.assertWhole(study.findViewById(R.id.gv_types5));
        click(study.findViewById(R.id.gv_types1), "寓言故事");
        shadowOf(Looper.getMainLooper()).idle();
        GridLabels.assertWhole(ShadowDialog.getLatestDialog().findViewById(R.id.gv_cat3_list));

        MCollectIdiomCatActivity cats = open(MCollectIdiomCatActivity.class, new Intent());
        GridLabels.assertWhole(cats.findViewById(R.id.gv_types1));
        GridLabels.assertWhole(cats.findViewById(R.id.gv_types5));
    }

    @Test
    public void unknownIdiomClosesTheDetail() {
        assertTrue(open(MIdiomDetailActivity.class,
                new Intent().putExtra(MIdiomDetailActivity.EXTRA_IDIOM_NAME, "守株待鸟")).isFinishing());
    }
}
