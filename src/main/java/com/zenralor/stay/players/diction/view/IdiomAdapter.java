/*
 * Backs the idiom list: each row shows an idiom, and the first row of each initial-letter group
 * also shows that letter as a header. New results arrive through updateData, which swaps both the
 * list and the letter map and then refreshes. The map's values are one-based row positions, so a
 * row shows its header only when its position plus one equals its letter's value.
 */
package com.zenralor.stay.players.diction.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrivel.pub.util.text.TextViewStyler;
import com.zenralor.stay.R;
import com.zenralor.stay.modelocal.idiom.IdiomInfo;

import java.util.List;
import java.util.Map;

/**
 * 汉字词典适配器
 */

public class IdiomAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    private List<IdiomInfo> idioms;
    private Map<String, Integer> letterPositions;

    /**
     * Either argument may be null. With a null list getCount returns 0, so getView is not called
     * for any row.
     */
    public IdiomAdapter(Context context, List<IdiomInfo> idioms, Map<String, Integer> letterPositions) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.idioms = idioms;
        this.letterPositions = letterPositions;
    }

    /**
     * Both values are replaced together, because getView reads the map using positions from the
     * list.
     */
    public void updateData(List<IdiomInfo> idioms, Map<String, Integer> letterPositions) {
        this.idioms = idioms;
        this.letterPositions = letterPositions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return idioms == null ? 0 : idioms.size();
    }

    @Override
    public Object getItem(int position) {
        return idioms == null ? null : idioms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses recycled row views; the holder stored in the tag saves repeated lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_idiom, null);
            holder.setAlphaView((TextView) convertView.findViewById(R.id.tv_alpha));
            holder.setIdiomView((TextView) convertView.findViewById(R.id.tv_idiom));
            // Styling is applied only when a row is first created, since recycled rows keep it.
            TextViewStyler.apply(holder.getAlphaView());
            TextViewStyler.apply(holder.getIdiomView());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IdiomInfo idiomInfo = idioms.get(position);

        // The header key is the first character of the initial, so getStandingInitial must return
        // a non-empty string.
        String key = idiomInfo.getStandingInitial().substring(0, 1);
        Integer groupIndex = letterPositions.get(key);
        int index = position;
        // For example, if "B" maps to 5, row 4 shows the header "B" and later "B" rows do not.
        if (groupIndex != null && groupIndex - 1 == index) {
            holder.getAlphaView().setVisibility(View.VISIBLE);
            holder.getAlphaView().setText(key);
        } else {
            // Must hide explicitly: a recycled row may still show a header from the position it
            // last held.
            holder.getAlphaView().setVisibility(View.GONE);
        }

        holder.getIdiomView().setText(idiomInfo.getIdiom());

        return convertView;
    }

    /**
     * Caches a row's two text views so getView does not search the row's views each time.
     */
    class ViewHolder {
        private TextView alphaView, idiomView;

        public TextView getAlphaView() {
            return alphaView;
        }

        public void setAlphaView(TextView alphaView) {
            this.alphaView = alphaView;
        }

        public TextView getIdiomView() {
            return idiomView;
        }

        public void setIdiomView(TextView idiomView) {
            this.idiomView = idiomView;
        }
    }
}
