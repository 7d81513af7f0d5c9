/*
 * Shows a grid of numbered level cells for one game type, taken from the launching intent, and
 * opens the matching game screen for the tapped level. onCreate wires the grid and adapter first,
 * then initData reads the game type, the total level count and the current level before redrawing.
 * The inner adapter reads totalLevel and curLevel straight from the activity, so both must be
 * loaded before any refresh. When a launched game returns, onActivityResult reloads curLevel and
 * redraws so newly reached levels show. Locking and per-state styling apply only when
 * isAppStoreChannel is true; otherwise every level opens and is drawn alike.
 */
package com.zenralor.stay.players.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.baikeQA.activity.BaiKeGameActivity;
import com.zenralor.stay.players.bigIdiom.activity.BigIdiomActivity;
import com.zenralor.stay.players.choiceGame.activity.ChoiceGameActivity;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.idiomQA.activity.IdiomQAActivity;
import com.zenralor.stay.players.idiomRegroup.activity.IdiomRegroupActivity;
import com.zenralor.stay.players.idiomclear.activity.IdiomClearActivity;
import com.zenralor.stay.players.idiomjielong.activity.IdiomJieLongActivity;
import com.zenralor.stay.players.miyu.activity.MiYuGameActivity;
import com.zenralor.stay.players.ogblackmath.activity.OgShuLieActivity;
import com.zenralor.stay.players.ogshudu.activity.ShuDuGameActivity;
import com.zenralor.stay.players.ogshudu.activity.ShuDuGuideActivity;
import com.zenralor.stay.players.pictureidiom.activity.PictureIdiomActivity;
import com.zenralor.stay.players.poemccc.activity.PoemCccActivity;
import com.zenralor.stay.players.poemjieju.activity.PoemJieJuActivity;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.xieYinGeng.activity.XieYinGengActivity;
import com.zenralor.stay.players.xiehouyu.activity.XieHouYuActivity;

/*
   关卡选择Activity
 */
public class LevelActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId(){
        return R.layout.act_level;
    }

    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.rl_gold)        RelativeLayout goldLayout;
    @BindView(R.id.tv_gold)        TextView       goldText;
    @BindView(R.id.level_grid_view)GridView       levelGridView;
    @BindView(R.id.rl_list)        RelativeLayout listLayout;

    private   LevelListAdapter adapter; // 显示列表的Adapter
    public    static final int REQUEST_CODE     = 100;
              /**
               * 1-based highest playable level; cells above it are drawn locked and refuse taps in
               * the app-store channel.
               */
              private   int  curLevel;   // 当前可选关卡
              /**
               * Number of grid cells, returned as-is by the adapter's getCount.
               */
              private   int  totalLevel; // 总关卡数
              private   GameType gameType;
    /**
     * Extra carrying the 1-based level to every game activity started from startGame.
     */
    public    static final String KEY_SELECT_LEVEL = "key_select_level";
    /**
     * Read from the incoming intent in initData, and forwarded to the game activities that serve
     * several game types.
     */
    public    static final String KEY_GAME_TYPE    = "key_gametype";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化View
        setupViews();
        // 初始化数据
        initData();
    }

    private void setupViews() {
        // The gold row is shown only in the app-store channel and hidden in every other channel.
        if (!isAppStoreChannel){
            goldLayout.setVisibility(View.GONE);
        }else{
            goldLayout.setVisibility(View.VISIBLE);
        }

        adapter = new LevelListAdapter();

        levelGridView.setAdapter(adapter);
        levelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Grid positions are 0-based and levels 1-based, so position 0 opens level 1.
                final int level = position+1;
                // Locking is enforced only in the app-store channel: with curLevel 5, tapping
                // position 5 gives level 6 > 5, so a toast is shown and nothing starts; in other
                // channels any level opens.
                if (level > curLevel&&isAppStoreChannel){
                    ToastUtil.show(context,"本题未解锁，请先把前面简单的题答对哟");
                    return;
                }

                startGame(view,level);
            }
        });
    }


    /**
     * Order matters: gameType must be set before loadTotalLevel and loadCurLevel, which pass it to
     * LevelConfig, and both counts must be set before refreshView, since the adapter reads them.
     */
    private void initData() {
        goldText.setText(UserManager.getGold()+"");
        gameType = GameType.fromName(getIntent().getStringExtra(KEY_GAME_TYPE));
        totalLevel = loadTotalLevel();
        curLevel = loadCurLevel();
        Logger.info(TAG + " totalLevel=" + totalLevel + " curLevel=" + curLevel);
        refreshView();

        checkAdAndPermission();
    }


    /** 显示游戏名称（子类可重写）*/
    protected void checkAdAndPermission() {
        // 显示游戏名称
        String title = GameType.getTitle(gameType);
        titleText.setText(title);
    }

    // 开始游戏，传入level
    public void startGame(View view, int level) {
        Intent intent;
        // Each game type maps to its own activity, and every launched intent carries the level
        // under KEY_SELECT_LEVEL. Switching on a null enum throws NullPointerException, so
        // gameType must have resolved to a value.
        switch (gameType){
            case IdiomImgGuess:
                intent = new Intent(context,PictureIdiomActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
            break;
            case GuessRiddle:
                intent = new Intent(context,MiYuGameActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            case GuessXieHouYu:
                intent = new Intent(context,XieHouYuActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            case BigIdiom:
                intent = new Intent(context,BigIdiomActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            case IdiomJieLong:
                intent = new Intent(context,IdiomJieLongActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            case IdiomQA:
                intent = new Intent(context,IdiomQAActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            case IdiomRegroup:
                intent = new Intent(context,IdiomRegroupActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            case PoemCCC:
                intent = new Intent(context,PoemCccActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            case PoemJieJu:
                intent = new Intent(context,PoemJieJuActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            case IdiomClear:
                intent = new Intent(context,IdiomClearActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            case QABaiKe:
                intent = new Intent(context,BaiKeGameActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            // These two types share one activity, so the type name is passed along to tell them
            // apart.
            case GuessTwister:
            case QANaoLi:
                intent = new Intent(context,ChoiceGameActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                intent.putExtra(KEY_GAME_TYPE,gameType.getName());
                break;
            case OgShuDuAll:
            case OgShuDuChuji:
            case OgShuDuZhongji:
            case OgShuDuGaoji:
            case OgShuDuKunNan:
                // Every sudoku variant goes through the guide screen the first time, with a flag
                // telling the guide to continue into the game. The preference is written as soon
                // as the guide intent is built, so every later launch goes straight to the game.
                // These screens read the type under "keyGameType" rather than KEY_GAME_TYPE.
                Boolean hasShow = PrefsStore.getValue("key_hasshow_guide", false);
                if (hasShow){
                    intent = new Intent(context, ShuDuGameActivity.class);
                    intent.putExtra("keyGameType",gameType.getName());
                    intent.putExtra(KEY_SELECT_LEVEL,level);
                }else{
                    intent = new Intent(context, ShuDuGuideActivity.class);
                    intent.putExtra("KEY_IsOverJumpToGameActivity",true);
                    intent.putExtra("keyGameType",gameType.getName());
                    intent.putExtra(KEY_SELECT_LEVEL,level);

                    PrefsStore.putValue("key_hasshow_guide",true);
                }
                break;
            case OgXYGeng:
                intent = new Intent(context,XieYinGengActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                break;
            // Three math types share one activity and are told apart by the forwarded type name.
            case OgTuTuiMath:
                case OgMathJiSuan:
            case OgMathShuLie:
                intent = new Intent(context,OgShuLieActivity.class);
                intent.putExtra(KEY_SELECT_LEVEL,level);
                intent.putExtra(KEY_GAME_TYPE,gameType.getName());
                break;
            // Types not listed above leave the intent null.
            default:
                intent = null;
                break;
        }
        startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // 加载当前可玩的关卡（子类可重写）
    protected int loadCurLevel() {
        // Also assigns curLevel itself, which onActivityResult relies on because it ignores the
        // return value; an override must keep that assignment or the grid will redraw with the old
        // level.
        curLevel = LevelConfig.getUserPassLevel(gameType);
        return curLevel;
    }

    // 加载游戏总关卡数（子类可重写）
    protected int loadTotalLevel() {
        // Total comes from LevelConfig for this game type; it becomes the adapter's cell count.
        return LevelConfig.getTotalGameLevel(context,gameType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG + "onActivityResult : requestCode -> " + requestCode + " resultCode -> " + resultCode);
        // Runs for any request or result code, so returning from a game in any way reloads the
        // passed level before redrawing.
        loadCurLevel();
        refreshView();
    }

    private void refreshView() {
        goldText.setText(UserManager.getGold()+"");
        // 刷新最大当前关卡
        adapter.refresh();
        // Scrolls to the current level's cell, clamped at the first cell: curLevel 12 selects
        // position 11, and curLevel 0 selects position 0.
        levelGridView.setSelection(curLevel - 1 < 0 ? 0 : curLevel - 1);
    }


    /**
     * Builds one square cell per level. Item and id are just the 0-based index, and the lock state
     * is worked out in bindItem from the activity's curLevel.
     */
    public class LevelListAdapter extends BaseAdapter {
        
        private LayoutInflater inflater = LayoutInflater.from(context);
        /**
         * Cells are 15% of screen width on each side, in integer math: a 1080 px wide screen gives
         * 1080*15/100 = 162 px squares.
         */
        private int itemWidth = ScreenUtil.getScreenWidth((Context) context)*15/100;
        private int itemHeight = itemWidth;

        public void refresh () {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return totalLevel;
        }

        @Override
        public Object getItem(int index) {
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // New cells are inflated once, given the fixed square size and tagged with a
            // ViewHolder. Recycled cells reuse the holder from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_level, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            bindItem(viewHolder, index);

            return convertView;
        }

        private void bindItem(ViewHolder vh, int index) {
            final int level = index + 1;

            // Every branch sets background, color, text and size, because recycled cells still
            // carry the previous level's styling. In the app-store channel a cell is current
            // (level == curLevel), passed (below it) or locked (above it).
            if (isAppStoreChannel){
                if (level == curLevel) {
                    vh.itemBackground.setBackgroundResource(R.drawable.ogshape_deflevel_current);
                    vh.levelText.setTextColor(activity.getResources().getColor(R.color.ogtextcolor_level_unlock));
                    vh.levelText.setText(level + "");

                } else if (level < curLevel) {
                    vh.itemBackground.setBackgroundResource(R.drawable.ogshape_deflevel_unlocked);
                    vh.levelText.setTextColor(activity.getResources().getColor(R.color.ogtextcolor_level_unlock));
                    vh.levelText.setText(level + "");

                } else {
                    vh.itemBackground.setBackgroundResource(R.drawable.ogshape_deflevel_locked);
                    vh.levelText.setTextColor(activity.getResources().getColor(R.color.ogtextcolor_level_lock));
                    vh.levelText.setText(level + "");
                }
                // Font shrinks with digit count: 1 to 9 use 26dip, 10 to 99 use 24, 100 to 999 use
                // 22, and 1000 or more use 15.
                if (level<10){
                    vh.levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,26);
                }else if (level<100){
                    vh.levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
                }else if (level<1000){
                    vh.levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
                }else{
                    vh.levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                }
            }else{
                // Outside the app-store channel every cell uses the unlocked style, with a "题"
                // suffix and a fixed 14dip font.
                vh.itemBackground.setBackgroundResource(R.drawable.ogshape_deflevel_unlocked);
                vh.levelText.setTextColor(activity.getResources().getColor(R.color.ogtextcolor_level_unlock));
                vh.levelText.setText(level + "题");

                vh.levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            }

        }

        /**
         * Holds the cell's views, bound once per inflated cell so rebinding avoids repeated view
         * lookups.
         */
        class ViewHolder {
            @BindView(R.id.rl_item)   RelativeLayout itemBackground;
            @BindView(R.id.tv_level)  TextView       levelText;
            @BindView(R.id.iv_start)  ImageView      startIcon;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }

    }


}
