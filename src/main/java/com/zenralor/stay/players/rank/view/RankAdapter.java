/*
 * Adapts a ranked list of UserInfo to rows for the leaderboard ListView. getView inflates a row
 * once, caches its child views and original background in a ViewHolder stored as the view tag, and
 * reuses that holder for recycled rows. bindData then fills the row: places one to three get a
 * place icon on the original background, and other places show their number on the normal-rank
 * background.
 */
package com.zenralor.stay.players.rank.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.pub.util.view.FontUtil;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.zenralor.stay.R;
import com.zenralor.stay.model.RankType;
import com.zenralor.stay.model.userinfo.UserInfo;

import java.util.List;

/**
 * @ Description:排行榜列表
 */
public class RankAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; getCount then reports zero rows.
     */
    private List<UserInfo> rankList;
    private RankType rankType;

    public RankAdapter(Context context, List<UserInfo> rankList, RankType rankType) {
        this.context = context;
        this.rankList = rankList;
        this.rankType = rankType;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps in a new list and type, then tells the ListView to redraw.
     */
    public void updateData(List<UserInfo> rankList, RankType rankType) {
        this.rankList = rankList;
        this.rankType = rankType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList == null ? null : rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row carries no layout params from the XML; they
            // are set below on every call.
            convertView = inflater.inflate(R.layout.item_rank, null);
            viewHolder = new ViewHolder();
            viewHolder.rankNumberText = convertView.findViewById(R.id.tv_number);
            viewHolder.rankIcon = convertView.findViewById(R.id.iv_number);
            viewHolder.nameText = convertView.findViewById(R.id.tv_name);
            viewHolder.goldText = convertView.findViewById(R.id.tv_gold);
            // The row's original background is kept so a recycled row can restore it after being
            // given the normal-rank background.
            viewHolder.defaultBackground = convertView.getBackground();
            FontUtil.applyFont(viewHolder.goldText,viewHolder.rankNumberText,viewHolder.nameText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row is full width and as tall as the d45 dimension, truncated to whole pixels.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.d45)));
        bindData(viewHolder, convertView, (UserInfo)getItem(position));
        return convertView;
    }

    //绑定数据
    private void bindData(ViewHolder viewHolder, View convertView, UserInfo userInfo) {
        if (userInfo != null) {
            // Rank is made zero-based for the checks: a reported rank of 1 gives 0 and the
            // first-place icon, while 4 gives 3 and a numbered row. Ranks of 0 or below also land
            // in the numbered branch.
            int rank = userInfo.getRank() - 1;
            // Restored first because a recycled view may still carry bg_rank_normal from an
            // earlier lower-ranked entry.
            convertView.setBackgroundDrawable(viewHolder.defaultBackground);
            if (rank == 0) { //第一名
                viewHolder.rankIcon.setImageResource(R.drawable.icon_top_1);
                viewHolder.rankNumberText.setVisibility(View.GONE);
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
            } else if (rank == 1) { //第二名
                viewHolder.rankIcon.setImageResource(R.drawable.icon_top_2);
                viewHolder.rankNumberText.setVisibility(View.GONE);
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
            } else if (rank == 2) { //第三名
                viewHolder.rankIcon.setImageResource(R.drawable.icon_top_3);
                viewHolder.rankNumberText.setVisibility(View.GONE);
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rankNumberText.setVisibility(View.VISIBLE);
                viewHolder.rankIcon.setVisibility(View.GONE);
                // Rows ranked beyond third use the normal-rank background.
                convertView.setBackgroundResource(R.drawable.bg_rank_normal);
            }
            // The number is set for every row, even when it is hidden behind an icon, so it is
            // already correct if the view is recycled for a lower rank.
            viewHolder.rankNumberText.setText(String.valueOf(userInfo.getRank()));
            viewHolder.nameText.setText(userInfo.getName());
            viewHolder.goldText.setText(String.valueOf(userInfo.getGold()));
        }
    }

    /**
     * Holds a row's child views, looked up once at inflation, together with its starting
     * background.
     */
    class ViewHolder {
        public SimpleMarqueeTextView rankNumberText;
        public ImageView rankIcon;
        public TextView nameText;
        public SimpleMarqueeTextView goldText;
        public Drawable defaultBackground;
    }
}
