/*
 * Backs a list view that shows a chain of user answers, with a floor number on each row and blue
 * on each end character that links to a neighbouring row. setData swaps in a new list and
 * numbering order, then triggers a redraw. getView reuses rows through a tagged view holder and
 * hands off to bindView. bindView works out the floor number and asks matchesNext and
 * matchesPrevious whether the first and last characters connect to the rows below and above, using
 * IdiomChainHelper.lastChar.
 */
package com.zenralor.stay.control.duizhan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrivel.pub.util.view.TextViewHelper;
import com.zenralor.stay.R;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswer;
import com.zenralor.stay.control.duizhan.util.IdiomChainHelper;

import java.util.List;

public class DZIdiomListAdapter extends BaseAdapter {
    public Context context;
    public List<MimcDzUserAnswer> answers;
    /**
     * Picks the floor numbering: true counts up from 1 at the top, false counts down from the list
     * size.
     */
    public boolean ascending;

    public DZIdiomListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later changes to it show on the next redraw; a null list
     * gives zero rows.
     */
    public void setData(List<MimcDzUserAnswer> answers, boolean ascending) {
        this.answers = answers;
        this.ascending = ascending;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int i) {
        return answers == null ? null : answers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IdiomViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dzitem_idiom_list, null);
            viewHolder = new IdiomViewHolder();
            viewHolder.idiomText = convertView.findViewById(R.id.tv_idiom);
            viewHolder.floorText = convertView.findViewById(R.id.tv_floor);
            // The style is applied only when the row is inflated, because a recycled row already
            // carries it.
            TextViewHelper.applyStyle(viewHolder.idiomText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IdiomViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(IdiomViewHolder viewHolder, int position) {
        String idiom = answers.get(position).getUserAnswer();
        // Example: with 5 answers, position 0 shows floor 1 when ascending and floor 5 otherwise;
        // position 4 shows 5 or 1.
        int floor = ascending ? position + 1 : getCount() - position;
        viewHolder.floorText.setText(floor + "：");
        SpannableString spannableString = new SpannableString(idiom);
        // The first character turns blue when this idiom begins with the last character of the row
        // below it; the span needs a non-empty idiom.
        if (matchesNext(idiom, position)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (matchesPrevious(idiom, position)) {
            // The last character turns blue when the row above begins with this idiom's last
            // character.
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), idiom.length() - 1, idiom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.idiomText.setText(spannableString);
    }

    private boolean matchesNext(String idiom, int position) {
        // The bottom row has no row below. Example: with 3 rows, position 2 returns false at once.
        if (position >= (getCount() - 1)) {
            return false;
        }
        MimcDzUserAnswer nextAnswer = (MimcDzUserAnswer) getItem(position + 1);
        String nextIdiom = nextAnswer.getUserAnswer();
        String nextIdiomKey = IdiomChainHelper.lastChar(nextIdiom);
        if (idiom.startsWith(nextIdiomKey)) {
            return true;
        }
        return false;
    }

    private boolean matchesPrevious(String idiom, int position) {
        // The top row has no row above, so its last character is never highlighted.
        if (position == 0) {
            return false;
        }
        MimcDzUserAnswer previousAnswer = (MimcDzUserAnswer) getItem(position - 1);
        String previousIdiom = previousAnswer.getUserAnswer();
        String idiomKey = IdiomChainHelper.lastChar(idiom);
        if (previousIdiom.startsWith(idiomKey)) {
            return true;
        }
        return false;
    }

    /**
     * Cached on the row view with setTag, so the findViewById lookups run once per inflated row.
     */
    class IdiomViewHolder {
        public TextView idiomText;
        public TextView floorText;
    }
}
