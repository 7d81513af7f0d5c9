/*
 * Supplies grid cells for a list of game entries. Each cell is inflated once, sized to a fixed
 * fraction of the screen, and given a ViewBinder-filled ViewHolder stored in its tag. On every
 * bind, text and colors are set directly. Background and icon loading through AssetLoader is
 * skipped when the view's own tag already records the same resource id, so recycled cells showing
 * the same game are not reloaded.
 */
package com.zenralor.stay.players.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.players.model.GameListModel;
import com.zenralor.stay.util.image.AssetLoader;

import java.util.List;

public class GameGrideAdapter extends BaseAdapter {

    private Context context;
    private List<GameListModel> games;
	private int itemWidth;
	private int itemHeight;

	public GameGrideAdapter(Context context, List<GameListModel> data) {
        this.context = context;
        this.games = data;

		// Cell size is computed once: width is 43% of screen width and height keeps a 230:100
		// ratio, e.g. a 1080 pixel screen gives width 464 and height 201 after integer truncation.
		itemWidth = ScreenUtil.getScreenWidth(context) * 43 / 100;
		itemHeight = itemWidth * 100 / 230;
    }

    /**
     * Replaces the list reference and redraws; a null list makes getCount return 0.
     */
    public void setData(List<GameListModel> data) {
        this.games = data;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return games == null ? 0 : games.size();
	}

	@Override
	public Object getItem(int position) {
		return games == null ? null : games.get(position);
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_game_list, parent, false);
			holder = new ViewHolder(convertView);
			// Layout params are present because inflate received the parent with attachToRoot
			// false; they are overridden so every cell gets the computed size regardless of the
			// layout file.
			ViewGroup.LayoutParams lp = convertView.getLayoutParams();
			lp.width = itemWidth;
			lp.height = itemHeight;
			convertView.requestLayout();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
		}

        bindItem(games.get(position), holder);
		return convertView;
	}

    private void bindItem(GameListModel model, ViewHolder holder) {
        holder.nameView.setTextColor(model.textColorName);
        holder.pinyinView.setTextColor(model.textColorNamePy);

        holder.nameView.setText(model.getGameName());
        holder.pinyinView.setText(model.getGameNamePy());

        // tags cache the loaded resource ids so views are not reloaded on reuse
        Object bgId = holder.contentLayout.getTag();
        // The tag holds the last normal-background id applied; on a first bind or a mismatch, both
        // the normal and pressed images are reloaded and the new id is recorded.
        if (bgId == null || (int) bgId != model.getBgNormal()) {
            AssetLoader.setPressBackground(holder.contentLayout, model.getBgNormal(), model.getBgPress());
            holder.contentLayout.setTag(model.getBgNormal());
        }

        Object iconId = holder.iconView.getTag();
        // Same tag check for the icon, so a reused cell reloads its image only when the game's
        // icon id differs.
        if (iconId == null || (int) iconId != model.ivIcon) {
            AssetLoader.setImage(holder.iconView, model.ivIcon);
            holder.iconView.setTag(model.ivIcon);
        }
    }

    @SuppressWarnings("unused")
    class ViewHolder {
		@BindView(R.id.rl_root_view)
        RelativeLayout rootView;
		@BindView(R.id.rl_item_content)
		RelativeLayout contentLayout;
		@BindView(R.id.bg_game_item)
		ImageView bgView;
		@BindView(R.id.icon_game_item)
		ImageView iconView;
		@BindView(R.id.tv_item_name)
        TextView nameView;
		@BindView(R.id.tv_item_namepy)
        TextView pinyinView;
        @BindView(R.id.iv_all_pass3)
        ImageView passIcon;

        ViewHolder(View view) {
            ViewBinder.bind(this, view);
		}
	}

}
