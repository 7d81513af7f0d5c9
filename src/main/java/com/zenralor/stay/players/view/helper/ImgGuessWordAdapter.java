/*
 * Feeds an AbsListView with word cells, one per WordItem2 in a caller-supplied list. Each cell is
 * inflated once at a fixed pixel size and then reused through a ViewHolder kept in its tag, so
 * getView only refreshes text and visibility. The cell size is either passed in or derived from
 * the screen width, and setWords swaps the list and asks the view to redraw.
 */
package com.zenralor.stay.players.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.utils.font.FontUtils;
import com.zenralor.stay.R;

import java.util.List;

public class ImgGuessWordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<WordItem2> words;
    private Context context;

    private int itemWidth;
    private int itemHeight;
    private int pendingIndex = -1;
    private int anchorIndex = -1;

    public ImgGuessWordAdapter(Context context, int w, int h, List<WordItem2> words) {
        this.context = context;
        this.words = words;
        this.itemWidth = w;
        this.itemHeight = h;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ImgGuessWordAdapter(Context context, List<WordItem2> words) {
        this.context = context;
        this.words = words;

        // Sizes for nine cells per row; with a navigation bar only 70% of the width is used. E.g.
        // width 1080: with a bar 1080*70/100=756, /9=84 px; without one, 1080/9=120 px. Height is
        // 90% of that, truncated: 84 gives 75.
        int width = ScreenUtil.getScreenWidth(context);
        if (ScreenUtil.hasNavigationBar(context)) {
            this.itemWidth = (width * 70 / 100) / 9;
        } else {
            this.itemWidth = (width / 9);
        }
        this.itemHeight = (this.itemWidth * 90 / 100);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setWords(List<WordItem2> words) {
        // The adapter keeps the caller's list itself, not a copy; notifyDataSetChanged makes the
        // view query getCount and getView again.
        this.words = words;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so getView, which has no null guard, is not reached for it.
        return words == null ? 0 : words.size();
    }

    @Override
    public Object getItem(int position) {
        return words == null ? null : words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plitem_imgguess_word, null);
            // The size is set only when a cell is first inflated; recycled cells keep the size
            // they were built with.
            convertView.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth, this.itemHeight));
            holder = new ViewHolder();
            holder.wordLayout = convertView.findViewById(R.id.rl_word);
            holder.wordText = convertView.findViewById(R.id.tv_word);
            FontUtils.applyFont(holder.wordText);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WordItem2 item = this.words.get(position);
        // INVISIBLE keeps the cell's slot in the layout, so hiding a word leaves a gap instead of
        // shifting the cells after it.
        holder.wordLayout.setVisibility(item.hidden ? View.INVISIBLE : View.VISIBLE);
        holder.wordText.setText(item.text);

        return convertView;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing adapter, as in adapter.new
     * WordItem2(text, false).
     */
    public class WordItem2 {
        public String text;
        public boolean hidden = false;

        public WordItem2(String word, boolean hidden) {
            this.text = word;
            this.hidden = hidden;
        }

        @Override
        public String toString() {
            return "word='" + text + '\'';
        }
    }

    class ViewHolder {
        public RelativeLayout wordLayout;
        public TextView wordText;
    }
}
