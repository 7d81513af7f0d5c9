/*
 * Shows a screen of game categories, each a text label above a grid of game tiles, and starts the
 * chosen game when a tile is tapped. onCreateView inflates the layout, fills the annotated view
 * fields and gives each of the five grids an adapter and a click listener. onResume then rebuilds
 * the category lists from GameListManager and pushes them into the adapters, so the grid setup
 * must already have run. Each click listener reads its list field at tap time, so it sees whatever
 * list bindGameLists last installed. Only the first three categories get games here.
 */
package com.zenralor.stay.activity.moregame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.R;
import com.zenralor.stay.players.config.GameListManager;
import com.zenralor.stay.players.model.GameListModel;
import com.zenralor.stay.players.view.adapter.GameGrideAdapter;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.fragment.BaseTabFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreGameFragment extends BaseTabFragment {

    View rootView;

    @BindView(value = R.id.tv_type_1)
    TextView typeLabel1;
    @BindView(value = R.id.tv_type_2)
    TextView typeLabel2;
    @BindView(value = R.id.tv_type_3)
    TextView typeLabel3;
    @BindView(value = R.id.tv_type_4)
    TextView typeLabel4;
    @BindView(value = R.id.tv_type_5)
    TextView typeLabel5;

    @BindView(value = R.id.grid_view_1)
    GridView gridView1;
    @BindView(value = R.id.grid_view_2)
    GridView gridView2;
    @BindView(value = R.id.grid_view_3)
    GridView gridView3;
    @BindView(value = R.id.grid_view_4)
    GridView gridView4;
    @BindView(value = R.id.grid_view_5)
    GridView gridView5;

    /**
     * Created once per view in setupGridViews and reused afterwards; bindGameLists only swaps
     * their data.
     */
    GameGrideAdapter gridAdapter1;
    GameGrideAdapter gridAdapter2;
    GameGrideAdapter gridAdapter3;
    GameGrideAdapter gridAdapter4;
    GameGrideAdapter gridAdapter5;

    /**
     * These start empty so each adapter has a list before onResume fills it. The fourth and fifth
     * lists stay empty because bindGameLists never replaces them.
     */
    List<GameListModel> gameList1 = new ArrayList<>();
    List<GameListModel> gameList2 = new ArrayList<>();
    List<GameListModel> gameList3 = new ArrayList<>();
    List<GameListModel> gameList4 = new ArrayList<>();
    List<GameListModel> gameList5 = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logs the attach together with the inherited activity field rather than the context
        // passed in.
        Logger.log(tag + " onAttach context   activity=" + activity);
    }

    @Override
    public void onAttach(Activity actityChild) {
        super.onAttach(actityChild);
        Logger.log(tag + " onAttach context  activity=" + actityChild);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With no parent passed, layout_ attributes on the layout's root element are not applied;
        // the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fg_main_moregame, null, false);
        // Fills the BindView fields from rootView. setupGridViews dereferences those grids, so it
        // must come after this call.
        ViewBinder.bind(this, rootView);

        setupGridViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the lists and their game models are rebuilt each time the tab
        // returns. The adapters already exist here because onCreateView ran first.
        bindGameLists();
    }

    /**
     * Each grid is wired the same way: an adapter over the matching list field and a listener that
     * indexes that field by the tapped position.
     */
    private void setupGridViews() {
        gridAdapter1 = new GameGrideAdapter(getActivity(), gameList1);
        gridView1.setAdapter(gridAdapter1);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // gameList1 is read when the tile is tapped, not when the listener is created.
                // After bindGameLists has run, a tap at position 1 therefore starts the
                // OgMathShuLie model.
                GameListManager.getInstance().startGame(getActivity(), gameList1.get(position));
            }
        });

        gridAdapter2 = new GameGrideAdapter(getActivity(), gameList2);
        gridView2.setAdapter(gridAdapter2);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GameListManager.getInstance().startGame(getActivity(), gameList2.get(position));
            }
        });

        gridAdapter3 = new GameGrideAdapter(getActivity(), gameList3);
        gridView3.setAdapter(gridAdapter3);
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GameListManager.getInstance().startGame(getActivity(), gameList3.get(position));
            }
        });

        gridAdapter4 = new GameGrideAdapter(getActivity(), gameList4);
        gridView4.setAdapter(gridAdapter4);
        gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GameListManager.getInstance().startGame(getActivity(), gameList4.get(position));
            }
        });

        gridAdapter5 = new GameGrideAdapter(getActivity(), gameList5);
        gridView5.setAdapter(gridAdapter5);
        gridView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GameListManager.getInstance().startGame(getActivity(), gameList5.get(position));
            }
        });
    }

    private void bindGameLists() {
        Activity activity = getActivity();
        GameListManager listManager = GameListManager.getInstance();

        // The list is replaced with a new instance rather than cleared. setData receives the same
        // instance the click listener later reads, which keeps grid positions and list indexes
        // aligned.
        typeLabel1.setText("趣味数学：");
        this.gameList1 = new ArrayList<>();
        this.gameList1.add(listManager.buildGameListModel(GameType.OgShuDuAll, activity));//数独挑战
        this.gameList1.add(listManager.buildGameListModel(GameType.OgMathShuLie, activity));//数列推理
        gridAdapter1.setData(this.gameList1);

        typeLabel2.setText("百科知识：");
        this.gameList2 = new ArrayList<>();
        this.gameList2.add(listManager.buildGameListModel(GameType.QABaiKe, activity));
        this.gameList2.add(listManager.buildGameListModel(GameType.QANaoLi, activity));
        gridAdapter2.setData(this.gameList2);

        // This category gets three games, and the click position indexes them in the order they
        // are added.
        typeLabel3.setText("中华文化：");
        this.gameList3 = new ArrayList<>();
        this.gameList3.add(listManager.buildGameListModel(GameType.GuessTwister, activity));
        this.gameList3.add(listManager.buildGameListModel(GameType.GuessRiddle, activity));
        this.gameList3.add(listManager.buildGameListModel(GameType.GuessXieHouYu, activity));
        gridAdapter3.setData(this.gameList3);

        // Only the fourth label is hidden. Its grid, and the fifth label and grid, are left
        // untouched here and keep their empty lists.
        typeLabel4.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes; no result is acted on.
        Logger.log(tag + " onActivityResult requestCode=" + requestCode
                + " resultCode=" + resultCode);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(value = {})
    public void checkViewId(View v) {
        switch (v.getId()) {

        }
    }
}
