/*
 * Builds an idiom category browser in which five fixed top-level categories each get a title and a
 * grid. onCreateView inflates and binds the views, then initAdapters creates empty adapters and
 * click listeners. loadData then reads the second-level categories for each top category from
 * IdiomDao and pushes them into the adapters, so the adapters must exist before loadData runs. The
 * first four grids list second-level categories and open a dialog for the tapped one; the fifth
 * lists third-level categories gathered from the last top category and opens a list screen. The
 * click handlers read the same cat1List and cat2Map that loadData filled, so grid positions line
 * up with those lists.
 */
package com.zenralor.stay.classify.moreidiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.view.ViewUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.adapter.IdiomCat2ListAdapter;
import com.zenralor.stay.classify.moreidiom.adapter.IdiomCat3ListAdapter;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.dialog.Cat3DialogHelper;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat1;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat2;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat3;
import com.zenralor.stay.ui.fragment.BaseTabFragment;
import com.zenralor.stay.ui.view.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MIdiomCatFragment extends BaseTabFragment {

    @BindView(id = R.id.tv_mycollect)
    TextView tvMyCollect;

    @BindView(id = R.id.rl_search)
    RelativeLayout rlSearch;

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

    /**
     * Grids one to four show second-level categories; the fifth uses a different adapter type for
     * third-level entries.
     */
    IdiomCat2ListAdapter cat1Adapter;
    IdiomCat2ListAdapter cat2Adapter;
    IdiomCat2ListAdapter cat3Adapter;
    IdiomCat2ListAdapter cat4Adapter;
    IdiomCat3ListAdapter cat5Adapter;

    /**
     * Filled by loadData and indexed by the click handlers, so each grid position matches an
     * element of the list held here.
     */
    List<MIdiomCat1> cat1List = new ArrayList<>();
    /**
     * Keyed by top-level category id, not by its position in cat1List.
     */
    Map<Integer, List<MIdiomCat2>> cat2Map = new HashMap<>();
    List<MIdiomCat3> cat3List = new ArrayList<>();

    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, then ViewBinder fills the @BindView fields from this view;
        // adapters are built before loadData because loadData calls setItems on them.
        rootView = inflater.inflate(R.layout.mifragment_main_catlist, null,
                false);
        ViewBinder.bind(this, rootView);
        initAdapters();
        loadData();
        return rootView;
    }

    private void initAdapters() {
        // Adapters start with no items; loadData supplies them.
        cat1Adapter = new IdiomCat2ListAdapter(activity, null);
        cat2Adapter = new IdiomCat2ListAdapter(activity, null);
        cat3Adapter = new IdiomCat2ListAdapter(activity, null);
        cat4Adapter = new IdiomCat2ListAdapter(activity, null);

        gridTypes1.setAdapter(cat1Adapter);
        gridTypes2.setAdapter(cat2Adapter);
        gridTypes3.setAdapter(cat3Adapter);
        gridTypes4.setAdapter(cat4Adapter);

        // The fifth adapter also takes the screen width from ScreenUtil.
        cat5Adapter = new IdiomCat3ListAdapter(activity, ScreenUtil.getScreenWidth((Context) getActivity()), null);

        gridTypes5.setAdapter(cat5Adapter);

        gridTypes1.setOnItemClickListener(this::onGrid1ItemClick);
        gridTypes2.setOnItemClickListener(this::onGrid2ItemClick);
        gridTypes3.setOnItemClickListener(this::onGrid3ItemClick);
        gridTypes4.setOnItemClickListener(this::onGrid4ItemClick);
        gridTypes5.setOnItemClickListener(this::onGrid5ItemClick);
        ViewUtil.applyTextStyle(tvMyCollect);
    }

    /**
     * Grid N uses entry N-1 of cat1List. Tapping position 2 here looks up cat2Map for id 4, the
     * first entry, takes that list's third element and opens the dialog with its id.
     */
    private void onGrid1ItemClick(AdapterView<?> parent, View view, int position, long id) {
        openCat3Dialog(cat2Map.get(cat1List.get(0).getId()).get(position).getId());
    }

    private void onGrid2ItemClick(AdapterView<?> parent, View view, int position, long id) {
        openCat3Dialog(cat2Map.get(cat1List.get(1).getId()).get(position).getId());
    }

    private void onGrid3ItemClick(AdapterView<?> parent, View view, int position, long id) {
        openCat3Dialog(cat2Map.get(cat1List.get(2).getId()).get(position).getId());
    }

    private void onGrid4ItemClick(AdapterView<?> parent, View view, int position, long id) {
        openCat3Dialog(cat2Map.get(cat1List.get(3).getId()).get(position).getId());
    }

    /**
     * Position indexes the flattened cat3List, the same list given to cat5Adapter.
     */
    private void onGrid5ItemClick(AdapterView<?> parent, View view, int position, long id) {
        openCat3List(cat3List.get(position).getId(), cat3List.get(position).getName());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void loadData() {
        // The order decides which grid shows which category: ids 4, 1, 2, 3 go to grids one to
        // four, and id 5 feeds grid five.
        cat1List = new ArrayList<>();
        cat1List.add(new MIdiomCat1(4, "文人名著", 0));
        cat1List.add(new MIdiomCat1(1, "与人相关", 0));
        cat1List.add(new MIdiomCat1(2, "四季生态", 0));
        cat1List.add(new MIdiomCat1(3, "社会生活", 0));
        cat1List.add(new MIdiomCat1(5, "结构组词", 0));

        // The fifth grid follows the last entry; with the five entries above, this is index 4.
        int lastIndex = cat1List.size() - 1;

        IdiomDao dataManager = IdiomDao.getInstance(getActivity());
        cat2Map = new HashMap<>();
        // One DAO query per top category, stored under the category id.
        cat2Map.put(cat1List.get(0).getId(), dataManager.listCat2ByCategory(cat1List.get(0).getId()));
        cat2Map.put(cat1List.get(1).getId(), dataManager.listCat2ByCategory(cat1List.get(1).getId()));
        cat2Map.put(cat1List.get(2).getId(), dataManager.listCat2ByCategory(cat1List.get(2).getId()));
        cat2Map.put(cat1List.get(3).getId(), dataManager.listCat2ByCategory(cat1List.get(3).getId()));
        cat2Map.put(cat1List.get(lastIndex).getId(), dataManager.listCat2ByCategory(cat1List.get(lastIndex).getId()));

        tvTitle1.setText(cat1List.get(0).getName());
        tvTitle2.setText(cat1List.get(1).getName());
        tvTitle3.setText(cat1List.get(2).getName());
        tvTitle4.setText(cat1List.get(3).getName());
        tvTitle5.setText(cat1List.get(lastIndex).getName());

        // The adapters receive the same list objects that are stored in cat2Map, which lets
        // onGrid1ItemClick to onGrid4ItemClick turn a position back into an id.
        cat1Adapter.setItems(cat2Map.get(cat1List.get(0).getId()));
        cat2Adapter.setItems(cat2Map.get(cat1List.get(1).getId()));
        cat3Adapter.setItems(cat2Map.get(cat1List.get(2).getId()));
        cat4Adapter.setItems(cat2Map.get(cat1List.get(3).getId()));

        // For the last category, the third-level entries of each of its second-level entries are
        // appended in order. For example, a second-level entry A with 3 children and B with 2 give
        // five cells, with A's children first.
        List<MIdiomCat2> cat2List = cat2Map.get(cat1List.get(lastIndex).getId());

        cat3List = new ArrayList<>();

        for (MIdiomCat2 cat2 : cat2List) {
            cat3List.addAll(dataManager.listCat3ByGroup(cat2.getId()));
        }

        cat5Adapter.setItems(cat3List);
    }

    private void openCat3Dialog(int cat2Id) {
        Cat3DialogHelper.show(activity, cat2Id);
    }

    /**
     * Passes the third-level id and name as extras under these two keys, which
     * MCatIdiomListActivity has to read back by the same strings.
     */
    private void openCat3List(int id, String name) {
        Intent catIntent = new Intent(activity, MCatIdiomListActivity.class);
        catIntent.putExtra("intent_key_cat3_id", id);
        catIntent.putExtra("intent_key_cat3_name", name);
        activity.startActivity(catIntent);
    }

    /**
     * Both ids share one handler; the switch picks the screen to open by view id, and any other id
     * does nothing.
     */
    @OnClick(id = {R.id.rl_search, R.id.tv_mycollect})
    public void onViewClick(View view) {
        int resId = view.getId();
        switch (resId) {
            case R.id.tv_mycollect:
                startActivity(new Intent(getActivity(), MCollectIdiomCatActivity.class));
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), MIdiomSearchActivity.class));
                break;
            default:
                break;
        }
    }

}
