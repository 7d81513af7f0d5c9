/*
 * Shows how many idioms the user has collected, both in total and per category, arranged under
 * five first-level categories that are hardcoded here. Each of the first four first-level
 * categories fills a grid with its second-level categories. The last one is expanded one level
 * further into a single grid of third-level categories. loadData rebuilds cat1List, cat2Map and
 * cat3List from IdiomDao and takes the counts from CollectIdiomDao, both on create and on every
 * resume. The click handlers look up rows in those same fields by position and open
 * MCollectIdiomListActivity filtered to the tapped category, or unfiltered for the total row.
 */
package com.zenralor.stay.classify.moreidiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.classify.moreidiom.dao.CollectIdiomDao;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.adapter.IdiomCat2ListAdapter;
import com.zenralor.stay.classify.moreidiom.adapter.IdiomCat3ListAdapter;
import com.zenralor.stay.classify.moreidiom.model.CollectIdiom;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat1;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat2;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat3;
import com.zenralor.stay.ui.view.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCollectIdiomCatActivity extends AppBaseActivity {

    @BindView(id = R.id.tv_title1)
    TextView tvTitle1;
    @BindView(id = R.id.tv_title2)
    TextView tvTitle2;
    @BindView(id = R.id.tv_title3)
    TextView tvTitle3;
    @BindView(id = R.id.tv_title4)
    TextView tvTitle4;
    @BindView(id = R.id.tv_title5)
    TextView tvTitle5;
    @BindView(id = R.id.gv_types1)
    MyGridView gridTypes1;
    @BindView(id = R.id.gv_types2)
    MyGridView gridTypes2;
    @BindView(id = R.id.gv_types3)
    MyGridView gridTypes3;
    @BindView(id = R.id.gv_types4)
    MyGridView gridTypes4;
    @BindView(id = R.id.gv_types5)
    MyGridView gridTypes5;
    @BindView(id = R.id.rl_category_all)
    RelativeLayout rlCategoryAll;
    @BindView(id = R.id.tv_idiomnum_all)
    TextView tvIdiomNumAll;

    /**
     * Filled in a fixed order in loadData: entries 0 to 3 feed grids 1 to 4, and the last entry
     * feeds grid 5.
     */
    List<MIdiomCat1> cat1List = new ArrayList<>();
    Map<Integer, List<MIdiomCat2>> cat2Map = new HashMap<>(); // <1级id, 2级列表>
    /**
     * A flat list of the third-level categories under every second-level category of the last
     * first-level entry, in query order; positions in grid 5 index into it.
     */
    List<MIdiomCat3> cat3List = new ArrayList<>();

    IdiomCat2ListAdapter cat1Adapter;
    IdiomCat2ListAdapter cat2Adapter;
    IdiomCat2ListAdapter cat3Adapter;
    IdiomCat2ListAdapter cat4Adapter;
    /**
     * Only grid 5 uses the third-level adapter, and only that adapter is given the screen width.
     */
    IdiomCat3ListAdapter cat5Adapter;

    CollectIdiomDao collectDbHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.miactivity_collect_idiom_categorylist;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectDbHelper = CollectIdiomDao.getInstance(activity);
        // The adapters have to exist before loadData calls setItems on them, so this call must
        // come first.
        checkAdAndPermission();
        loadData();
    }

    @Override
    public void onResume() {
        // Counts are recomputed on every resume, so collecting or removing idioms elsewhere shows
        // up on returning here.
        super.onResume();
        loadData();
    }


    private void checkAdAndPermission() {
        // The adapters start with no items; loadData supplies the lists afterwards.
        cat1Adapter = new IdiomCat2ListAdapter(activity, null);
        cat2Adapter = new IdiomCat2ListAdapter(activity, null);
        cat3Adapter = new IdiomCat2ListAdapter(activity, null);
        cat4Adapter = new IdiomCat2ListAdapter(activity, null);
        gridTypes1.setAdapter(cat1Adapter);
        gridTypes2.setAdapter(cat2Adapter);
        gridTypes3.setAdapter(cat3Adapter);
        gridTypes4.setAdapter(cat4Adapter);
        int screenWidth = ScreenUtil.getScreenWidth((Context) activity);
        cat5Adapter = new IdiomCat3ListAdapter(activity, screenWidth, null);
        gridTypes5.setAdapter(cat5Adapter);

        // Each grid needs its own handler because each one reads the list of a different
        // first-level entry.
        gridTypes1.setOnItemClickListener((adapterView, view, i, l) -> onGrid1ItemClick(adapterView, view, i, l));
        gridTypes2.setOnItemClickListener((adapterView, view, i, l) -> onGrid2ItemClick(adapterView, view, i, l));
        gridTypes3.setOnItemClickListener((adapterView, view, i, l) -> onGrid3ItemClick(adapterView, view, i, l));
        gridTypes4.setOnItemClickListener((adapterView, view, i, l) -> onGrid4ItemClick(adapterView, view, i, l));
        gridTypes5.setOnItemClickListener((adapterView, view, i, l) -> onGrid5ItemClick(adapterView, view, i, l));

        rlCategoryAll.setOnClickListener(view -> onAllClick(view));
    }

    private void onGrid1ItemClick(AdapterView adapterView, View view, int i, long l) {
        // Position i in grid 1 indexes the same second-level list that loadData gave to
        // cat1Adapter, so the tapped cell and the opened category match.
        MIdiomCat2 cat2 = cat2Map.get(cat1List.get(0).getId()).get(i);
        openCat2List(cat2);
    }

    private void onGrid2ItemClick(AdapterView adapterView, View view, int i, long l) {
        MIdiomCat2 cat2 = cat2Map.get(cat1List.get(1).getId()).get(i);
        openCat2List(cat2);
    }

    private void onGrid3ItemClick(AdapterView adapterView, View view, int i, long l) {
        MIdiomCat2 cat2 = cat2Map.get(cat1List.get(2).getId()).get(i);
        openCat2List(cat2);
    }

    private void onGrid4ItemClick(AdapterView adapterView, View view, int i, long l) {
        MIdiomCat2 cat2 = cat2Map.get(cat1List.get(3).getId()).get(i);
        openCat2List(cat2);
    }

    private void onGrid5ItemClick(AdapterView adapterView, View view, int i, long l) {
        // Grid 5 holds third-level categories, so it opens the list filtered by third-level id
        // instead of second-level id.
        MIdiomCat3 cat3 = cat3List.get(i);
        openCat3List(cat3.getId(), cat3.getName());
    }

    private void onAllClick(View view) {
        // No extras are set, so both category ids on the list screen default to 0 and it shows the
        // whole collection.
        Intent intent = new Intent(activity, MCollectIdiomListActivity.class);
        activity.startActivity(intent);
    }

    /** 加载各个分类的数据 */
    private void loadData() {
        IdiomDao idiomDao = IdiomDao.getInstance(activity);
        /** 收藏数量 */
        List<CollectIdiom> collectAll = collectDbHelper.getAllRecent();
        // The size of the full collection is the total count; a null or empty result counts as 0.
        int collectNum = CollectionUtils.isEmpty(collectAll) ? 0 : collectAll.size();
        // The empty-string prefix turns the int into text, because setText(int) would treat the
        // number as a string resource id.
        tvIdiomNumAll.setText("" + collectNum);
        tvIdiomNumAll.setVisibility(View.VISIBLE);

        // The first-level list is built in code, not read from the database. Its ids run in
        // display order 4, 1, 2, 3, 5, so grid 1 shows category 4 and grid 5 shows category 5.
        cat1List = new ArrayList<>();
        cat1List.add(new MIdiomCat1(4, "文人名著", 0));
        cat1List.add(new MIdiomCat1(1, "与人相关", 0));
        cat1List.add(new MIdiomCat1(2, "四季生态", 0));
        cat1List.add(new MIdiomCat1(3, "社会生活", 0));
        cat1List.add(new MIdiomCat1(5, "结构组词", 0));
        int catSize = cat1List.size();
        // With five entries catLast is 4, so title 5 and grid 5 always follow whichever entry is
        // added last.
        int catLast = catSize - 1;
        cat2Map = new HashMap<>();
        /** 所有一级分类下二级分类列表 */
        for (int i = 0; i < cat1List.size(); i++) {
            int catId = cat1List.get(i).getId();
            // For each second-level category, idiomNum is set to the number of collected idioms
            // stored with its id, which costs one collection query per category.
            List<MIdiomCat2> list = idiomDao.listCat2ByCategory(catId);
            for (MIdiomCat2 cat2 : list) {
                /** 收藏数量 */
                List<CollectIdiom> collect2List = collectDbHelper.getByCat2Recent(cat2.getId());
                // For example, three collected rows with this second-level id give idiomNum 3; a
                // null result gives 0.
                cat2.idiomNum = CollectionUtils.isEmpty(collect2List) ? 0 : collect2List.size();
            }
            cat2Map.put(catId, list);
        }
        tvTitle1.setText(cat1List.get(0).getName());
        tvTitle2.setText(cat1List.get(1).getName());
        tvTitle3.setText(cat1List.get(2).getName());
        tvTitle4.setText(cat1List.get(3).getName());
        tvTitle5.setText(cat1List.get(catLast).getName());

        // cat2Map also holds the last entry's list, but only the first four lists go to
        // second-level adapters.
        cat1Adapter.setItems(cat2Map.get(cat1List.get(0).getId()));
        cat2Adapter.setItems(cat2Map.get(cat1List.get(1).getId()));
        cat3Adapter.setItems(cat2Map.get(cat1List.get(2).getId()));
        cat4Adapter.setItems(cat2Map.get(cat1List.get(3).getId()));

        // The last entry's second-level categories are never shown themselves; each is replaced by
        // its third-level children, which are counted the same way and appended in order.
        List<MIdiomCat2> cat2List5 = cat2Map.get(cat1List.get(catLast).getId());
        // A new list is built on each load, so a resume replaces the previous items instead of
        // appending to them.
        cat3List = new ArrayList<>();
        for (MIdiomCat2 cat2 : cat2List5) {
            List<MIdiomCat3> cat3list = idiomDao.listCat3ByGroup(cat2.getId());
            // 统计三级分类收藏数量
            for (MIdiomCat3 cat3 : cat3list) {
                List<CollectIdiom> collect3List = collectDbHelper.getByCat3Recent(cat3.getId());
                cat3.idiomNum = CollectionUtils.isEmpty(collect3List) ? 0 : collect3List.size();
            }
            cat3List.addAll(cat3list);
        }
        cat5Adapter.setItems(cat3List);
    }

    private void openCat2List(MIdiomCat2 cat2) {
        Intent intent = new Intent(activity, MCollectIdiomListActivity.class);
        // Only the second-level extras are set, so the list screen's third-level id stays 0 and it
        // filters by this second-level category.
        intent.putExtra(MCollectIdiomListActivity.EXTRA_CAT2_ID, cat2.getId());
        intent.putExtra(MCollectIdiomListActivity.EXTRA_CAT2_NAME, cat2.getName());
        activity.startActivity(intent);
    }

    private void openCat3List(int cat3Id, String cat3Name) {
        Intent intent = new Intent(activity, MCollectIdiomListActivity.class);
        intent.putExtra(MCollectIdiomListActivity.EXTRA_CAT3_ID, cat3Id);
        intent.putExtra(MCollectIdiomListActivity.EXTRA_CAT3_NAME, cat3Name);
        activity.startActivity(intent);
    }
}
