/*
 * Builds the poem home screen with four tabs (recommended lines, a category grid, viewing history
 * and favourites) plus a search entry. onCreateView inflates and binds the views, then initData
 * creates one adapter per list and opens the category tab. selectTab recolors the tab labels,
 * shows only the chosen tab's content panel and loads that tab's data. Recommendations and the
 * four category lists are cached in fields and fetched only while empty, whereas history and
 * favourites are re-queried on every visit. Item clicks open a detail or filtered-list activity
 * and report a usage event.
 */
package com.zenralor.stay.study.poemdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.zenralor.stay.R;
import com.zenralor.stay.study.poemdata.adapter.PoemHistoryListAdapter;
import com.zenralor.stay.study.poemdata.adapter.PoemTypeListAdapter;
import com.zenralor.stay.study.poemdata.adapter.RcomMJListAdapter;
import com.zenralor.stay.study.poemdata.dao.MingjuDao;
import com.zenralor.stay.study.poemdata.dao.PoemDatabase;
import com.zenralor.stay.study.poemdata.dao.PoemHistoryDao;
import com.zenralor.stay.study.poemdata.model.ChaoDai;
import com.zenralor.stay.study.poemdata.model.ClassifyType;
import com.zenralor.stay.study.poemdata.model.FenLei;
import com.zenralor.stay.study.poemdata.model.Mingju;
import com.zenralor.stay.study.poemdata.model.SearchAuthor;
import com.zenralor.stay.study.poemdata.model.ShiJi;
import com.zenralor.stay.study.poemdata.model.local.PoemHistory;
import com.zenralor.stay.ui.base.BaseFragment;
import com.zenralor.stay.util.aumeng.UMUseFunction;
import com.zenralor.stay.util.aumeng.UmengGameStats;

import java.util.ArrayList;
import java.util.List;

public class MainPoemFragment extends BaseFragment {
    /**
     * Tab identifiers compared in selectTab; each value selects exactly one tab's label color,
     * indicator and data panel.
     */
    private static final int TAB_RECOMMEND = 1;
    private static final int TAB_TYPE = 2;
    private static final int TAB_RECORD = 3;
    private static final int TAB_COLLECT = 4;

    @BindView(R.id.tv_type_leixing)
    TextView typeCategoryView;

    /**
     * Inflated root returned from onCreateView and used as the binding target.
     */
    View rootView;
    @BindView(R.id.rl_search)
    RelativeLayout searchLayout;
    @BindView(R.id.rl_tab_bar)
    RelativeLayout tabBar;

    @BindView(R.id.rl_recommend)
    RelativeLayout recommendLayout;
    @BindView(R.id.tv_recommend)
    TextView recommendText;
    @BindView(R.id.iv_recommend_selected)
    ImageView recommendSelected;

    @BindView(R.id.rl_type)
    RelativeLayout typeLayout;
    @BindView(R.id.tv_type)
    TextView typeText;
    @BindView(R.id.iv_type_selected)
    ImageView typeSelected;

    @BindView(R.id.rl_record)
    RelativeLayout recordLayout;
    @BindView(R.id.tv_record)
    TextView recordText;
    @BindView(R.id.iv_record_selected)
    ImageView recordSelected;

    @BindView(R.id.rl_collect)
    RelativeLayout collectLayout;
    @BindView(R.id.tv_collect)
    TextView collectText;
    @BindView(R.id.iv_collect_selected)
    ImageView collectSelected;


    @BindView(R.id.rl_recommed_data)
    RelativeLayout recommendDataLayout;
    @BindView(R.id.rl_type_data)
    RelativeLayout typeDataLayout;
    @BindView(R.id.rl_record_data)
    RelativeLayout recordDataLayout;
    @BindView(R.id.rl_collect_data)
    RelativeLayout collectDataLayout;

    //推荐列表
    @BindView(R.id.lv_recommends)
    ListView recommendList;
    /**
     * Created once in initRecommendList and refilled through setData, never replaced.
     */
    private RcomMJListAdapter recommendAdapter;
    /**
     * Null until the recommend tab is first loaded; the item click reads this field, so it must
     * stay the same list that was handed to the adapter.
     */
    private List<Mingju> mingjuList;

    //分类列表
    @BindView(R.id.gv_type_list)
    GridView typeGrid;
    private PoemTypeListAdapter typeAdapter;
    /**
     * Display names for the grid, replaced by a new list on each showTypeCategory; openTypePoems
     * indexes it by grid position, so it must match what the adapter shows.
     */
    private List<String> typeNames;

    //历史列表
    @BindView(R.id.lv_history_list)
    ListView historyList;
    /**
     * Set in initData before any tab loads; showTypeCategory queries the four category lists
     * through it.
     */
    private PoemDatabase poemDao;
    private PoemHistoryListAdapter historyAdapter;
    /**
     * Last history query result; the click listener maps row positions into it.
     */
    private List<PoemHistory> historyItems;

    //收藏列表
    @BindView(R.id.lv_collect_list)
    ListView collectList;
    private PoemHistoryListAdapter collectAdapter;
    /**
     * Last favourites query result; the click listener maps row positions into it.
     */
    private List<PoemHistory> collectItems;

    @BindView(R.id.tv_type_chaodai)
    TextView chaodaiText;
    @BindView(R.id.tv_type_zuozhe)
    TextView zuozheText;
    @BindView(R.id.tv_type_shiji)
    TextView shijiText;

    /**
     * Per-category caches filled lazily in showTypeCategory; a null or empty result is queried
     * again on the next visit because the check is isEmpty.
     */
    private List<ChaoDai> chaodaiList;
    private List<FenLei> fenleiList;
    private List<SearchAuthor> authorList;
    private List<ShiJi> shijiList;

    /**
     * Category shown in the grid; starts at CHAODAI so the first visit shows that list, and it
     * persists across tab switches.
     */
    private ClassifyType currentType = ClassifyType.CHAODAI;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binding must follow inflation and precede initData, because every init method and
        // selectTab touch bound views.
        rootView = inflater.inflate(R.layout.fragment_main_poem, null, false);
        ViewBinder.bind(this, rootView);
        // initData ends in selectTab(TAB_TYPE), so the category grid is already filled when the
        // view is returned.
        initData();
        setupEmpty();
        return rootView;
    }

    private void initData() {
        // Must be set before selectTab below, since showTypeCategory queries through it.
        poemDao = PoemDatabase.getInstance(getActivity());
        initRecommendList();
        initTypeGrid();
        initHistoryList();
        initCollectList();

        // The category tab, not the recommend tab, is shown first.
        selectTab(TAB_TYPE);
    }

    private void setupEmpty() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Tab headers switch panels, the search bar opens the search screen, and the four category
     * labels refill the grid while staying on the category tab.
     */
    @OnClick({R.id.rl_collect,
            R.id.rl_recommend,
            R.id.rl_record,
            R.id.rl_search,
            R.id.rl_type,
            R.id.tv_type_chaodai,
            R.id.tv_type_leixing,
            R.id.tv_type_shiji,
            R.id.tv_type_zuozhe,})
    public void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.rl_collect:
                selectTab(TAB_COLLECT);
                break;
            case R.id.rl_recommend:
                selectTab(TAB_RECOMMEND);
                break;
            case R.id.rl_record:
                selectTab(TAB_RECORD);
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), SearchPoemActivity.class));
                break;
            case R.id.rl_type:
                selectTab(TAB_TYPE);
                break;
            case R.id.tv_type_chaodai:
                showTypeCategory(ClassifyType.CHAODAI);
                break;
            case R.id.tv_type_leixing:
                showTypeCategory(ClassifyType.LEIXING);
                break;
            case R.id.tv_type_shiji:
                showTypeCategory(ClassifyType.SHIJI);
                break;
            case R.id.tv_type_zuozhe:
                showTypeCategory(ClassifyType.ZUOZHE);
                break;
        }
    }

    /**
     * For tab == TAB_RECORD only recordText gets the selected color, only recordSelected and
     * recordDataLayout become VISIBLE, the other three of each go GONE, and only loadHistory runs.
     */
    private void selectTab(int tab) {
        boolean showrecom = tab == TAB_RECOMMEND ? true : false;
        boolean showtype = tab == TAB_TYPE ? true : false;
        boolean showrecord = tab == TAB_RECORD ? true : false;
        boolean showcolect = tab == TAB_COLLECT ? true : false;

        // Colors are read from resources on every call.
        final int COLOR_SELECTED = getResources().getColor(R.color.pdtxt_tabname_selected);
        final int COLOR_NROAM = getResources().getColor(R.color.pdtxt_tabname_normal);

        recommendText.setTextColor(showrecom ? COLOR_SELECTED : COLOR_NROAM);
        typeText.setTextColor(showtype ? COLOR_SELECTED : COLOR_NROAM);
        recordText.setTextColor(showrecord ? COLOR_SELECTED : COLOR_NROAM);
        collectText.setTextColor(showcolect ? COLOR_SELECTED : COLOR_NROAM);

        recommendSelected.setVisibility(showrecom ? View.VISIBLE : View.GONE);
        typeSelected.setVisibility(showtype ? View.VISIBLE : View.GONE);
        recordSelected.setVisibility(showrecord ? View.VISIBLE : View.GONE);
        collectSelected.setVisibility(showcolect ? View.VISIBLE : View.GONE);

        recommendDataLayout.setVisibility(showrecom ? View.VISIBLE : View.GONE);
        typeDataLayout.setVisibility(showtype ? View.VISIBLE : View.GONE);
        recordDataLayout.setVisibility(showrecord ? View.VISIBLE : View.GONE);
        collectDataLayout.setVisibility(showcolect ? View.VISIBLE : View.GONE);

        // Each list loads only when its tab is shown, so switching tabs is what triggers loading.
        if (showrecom)
            loadRecommend();
        if (showtype)
            loadTypeList();
        if (showrecord)
            loadHistory();
        if (showcolect)
            loadCollect();
    }

    //=============推荐列表=============

    private void initRecommendList() {
        // mingjuList is still null here; real data reaches the adapter through setData in
        // loadRecommend.
        recommendAdapter = new RcomMJListAdapter(getActivity(), mingjuList);
        recommendList.setAdapter(recommendAdapter);
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the field, which is the list loadRecommend gave the
                // adapter, so it matches the tapped row.
                Mingju mj = mingjuList.get(position);
                PoemDetailActivity.start(getActivity(), mj.getPoemId());
                UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_DETAIL_tuiJian.getLabel(), 0);
            }
        });
    }

    private void loadRecommend() {
        // Random lines are fetched once and reused on later visits; only a null or empty list
        // triggers a new query.
        if (CollectionUtils.isEmpty(mingjuList)) {
            mingjuList = MingjuDao.getInstance(getActivity()).getRandomMingju();
        }
        recommendAdapter.setData(mingjuList);
    }

    //=============分类列表=============

    private void initTypeGrid() {
        // typeNames is still null here; showTypeCategory supplies the names through setData.
        typeAdapter = new PoemTypeListAdapter(getActivity(), typeNames);
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTypePoems(position);
            }
        });
    }

    private void loadTypeList() {
        // Shows whichever category was chosen last, reusing its cache.
        showTypeCategory(currentType);
    }

    /**
     * Highlights the chosen label, records it as currentType, then maps that category's cached
     * model list into display strings. For example, ZUOZHE uses each SearchAuthor's getXingming,
     * while the other three use getText.
     */
    private void showTypeCategory(ClassifyType typeToShow) {
        updateCategoryColors(typeToShow);
        currentType = typeToShow;
        // A new list on every call, so names from the previous category never mix in; the adapter
        // and openTypePoems both see the replacement.
        typeNames = new ArrayList<>();

        switch (currentType) {
            case CHAODAI:
                if (CollectionUtils.isEmpty(chaodaiList)) {
                    chaodaiList = poemDao.getChaoDaiList();
                }
                for (ChaoDai chaoDai : chaodaiList) {
                    typeNames.add(chaoDai.getText());
                }
                break;
            case LEIXING:
                if (CollectionUtils.isEmpty(fenleiList)) {
                    fenleiList = poemDao.getFenLeiList();
                }
                for (FenLei leixing : fenleiList) {
                    typeNames.add(leixing.getText());
                }
                break;
            case ZUOZHE:
                if (CollectionUtils.isEmpty(authorList)) {
                    authorList = poemDao.getAuthorList();
                }
                for (SearchAuthor author : authorList) {
                    typeNames.add(author.getXingming());
                }
                break;
            case SHIJI:
                if (CollectionUtils.isEmpty(shijiList)) {
                    shijiList = poemDao.getShiJiList();
                }
                for (ShiJi shiJi : shijiList) {
                    typeNames.add(shiJi.getText());
                }
                break;
        }

        typeAdapter.setData(typeNames);
    }

    /**
     * Resets all four category labels to the normal color, then recolors only the one that matches
     * typeToShow.
     */
    private void updateCategoryColors(ClassifyType typeToShow) {
        final int COLOR_NORMAL = getResources().getColor(R.color.pdtxt_typename_normal);
        final int COLOR_SELECTED = getResources().getColor(R.color.pdtxt_typename_selected);

        chaodaiText.setTextColor(COLOR_NORMAL);
        typeCategoryView.setTextColor(COLOR_NORMAL);
        shijiText.setTextColor(COLOR_NORMAL);
        zuozheText.setTextColor(COLOR_NORMAL);

        if (typeToShow == ClassifyType.CHAODAI) {
            chaodaiText.setTextColor(COLOR_SELECTED);
        } else if (typeToShow == ClassifyType.LEIXING) {
            typeCategoryView.setTextColor(COLOR_SELECTED);
        } else if (typeToShow == ClassifyType.SHIJI) {
            shijiText.setTextColor(COLOR_SELECTED);
        } else if (typeToShow == ClassifyType.ZUOZHE) {
            zuozheText.setTextColor(COLOR_SELECTED);
        }
    }

    /**
     * Passes the current category's filter key and the tapped name to TypePoemListActivity, which
     * queries poems matching both, then reports a category-specific usage event.
     */
    private void openTypePoems(int clickPosition) {
        Intent intent = new Intent(getActivity(), TypePoemListActivity.class);
        intent.putExtra(TypePoemListActivity.KEY_CLASSIFY_TYPE, currentType.getFliterClassify());
        intent.putExtra(TypePoemListActivity.KEY_TYPE_NAME, typeNames.get(clickPosition));
        startActivity(intent);

        if (currentType == ClassifyType.CHAODAI) {
            UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_DATA_chaoDai.getLabel(), 0);
        } else if (currentType == ClassifyType.ZUOZHE) {
            UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_DATA_zuoZhe.getLabel(), 0);
        } else if (currentType == ClassifyType.SHIJI) {
            UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_DATA_shiJi.getLabel(), 0);
        } else if (currentType == ClassifyType.LEIXING) {
            UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_DATA_lieXing.getLabel(), 0);
        }
    }

    //=============历史列表=============

    private void initHistoryList() {
        // Deleting removes the entry with flag false, the same flag loadHistory queries with, then
        // reloads so the field and the adapter stay in step.
        historyAdapter = new PoemHistoryListAdapter(getActivity(), 0, new PoemHistoryListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(PoemHistory history) {
                PoemHistoryDao.getInstance(getActivity()).deleteByPoemId(history.getPoemId(), false);
                loadHistory();
            }
        });
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoemHistory historyPoem = historyItems.get(position);
                PoemDetailActivity.start(getActivity(), historyPoem.getPoemId());
                UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_DETAIL_zuJi.getLabel(), 0);
            }
        });
    }

    private void loadHistory() {
        // Re-queried on every visit and after each delete, unlike the cached recommend and
        // category lists.
        historyItems = PoemHistoryDao.getInstance(getActivity()).getHistoryList(false);
        historyAdapter.setData(historyItems);
        // An empty result still clears the adapter, and the toast appears each time the tab opens
        // empty or its last item is deleted.
        if (CollectionUtils.isEmpty(historyItems)) {
            ToastUtil.show(getActivity(), "您还没有查看古诗记录");
        }
    }

    //=============收藏列表=============

    private void initCollectList() {
        // Same as history but with flag true, matching the favourites query in loadCollect.
        collectAdapter = new PoemHistoryListAdapter(getActivity(), 0, new PoemHistoryListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(PoemHistory history) {
                PoemHistoryDao.getInstance(getActivity()).deleteByPoemId(history.getPoemId(), true);
                loadCollect();
            }
        });
        collectList.setAdapter(collectAdapter);
        collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoemHistory historyPoem = collectItems.get(position);
                PoemDetailActivity.start(getActivity(), historyPoem.getPoemId());
                UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_DETAIL_shouChang.getLabel(), 0);
            }
        });
    }

    private void loadCollect() {
        // The true flag selects favourites from the same table that history uses with false; the
        // list is re-queried on every visit and after each delete.
        collectItems = PoemHistoryDao.getInstance(getActivity()).getHistoryList(true);
        collectAdapter.setData(collectItems);
        // The toast repeats whenever the favourites tab opens empty or its last item is removed.
        if (CollectionUtils.isEmpty(collectItems)) {
            ToastUtil.show(getActivity(), "在古诗详情点击右上角搜藏按钮可收藏哟");
        }
    }
}
