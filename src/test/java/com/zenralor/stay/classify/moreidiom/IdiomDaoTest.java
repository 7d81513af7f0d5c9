package com.zenralor.stay.classify.moreidiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat2;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat3;
import com.zenralor.stay.classify.moreidiom.model.MIdiomLink;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The shipped res/raw/idiom_more, copied to idiom_more.db3 by the DAO on first open. */
@RunWith(RobolectricTestRunner.class)
public class IdiomDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the singleton keeps the handle of an earlier test's sandbox
        Field instance = IdiomDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void idiomByNameComesFromShippedDatabase() {
        IdiomDao dao = IdiomDao.getInstance(context);
        MoreIdiomInfo info = dao.getIdiomByName("守株待兔");
        assertEquals("shǒu zhū dài tù", info.getPronounce());
        assertEquals("SZDT", info.getStandingInitial());
        assertTrue(info.getProvenance().startsWith("《韩非子·五蠹》"));
        assertTrue(context.getDatabasePath("idiom_more.db3").exists());
        assertNull(dao.getIdiomByName("守株待鸟"));
    }

    @Test
    public void categoryPathLeadsToIdiomsAndBack() {
        IdiomDao dao = IdiomDao.getInstance(context);
        int cat1 = dao.getCat1List().get(0).getId();
        MIdiomCat2 cat2 = dao.listCat2ByCategory(cat1).get(0);
        MIdiomCat3 cat3 = dao.listCat3ByGroup(cat2.getId()).get(0);
        List<MoreIdiomInfo> idioms = dao.listIdiomsByType(cat3.getId());
        assertEquals("寓言故事", cat2.getName());
        assertEquals("先秦寓言", cat3.getName());
        assertTrue(idioms.size() > 3);

        // CollectIdiomDao walks the same tree upwards from an idiom
        MIdiomLink link = dao.getLinkByIdiomId(idioms.get(0).getId());
        MIdiomCat3 up3 = dao.getCat3ById(link.getTypeId());
        MIdiomCat2 up2 = dao.getCat2ById(up3.getGroupId());
        assertEquals(cat1, dao.findCat1ById(up2.getCategoryId()).getId());
    }
}
