/*
 * Lists search results as rows of author with an optional dynasty, title and excerpt. The list
 * comes from the constructor or from setData. getView inflates a row only when no recycled view is
 * offered and keeps its holder in the view's tag. bindView then fills the three text views from
 * the item at that position.
 */
package com.zenralor.stay.study.poemdata.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.study.poemdata.model.SearchResult;

import java.util.List;

public class TypePoemListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    private List<SearchResult> items;

    /**
     * Keeps the list by reference; a null list shows zero rows.
     */
    public TypePoemListAdapter(Context context, List<SearchResult> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        int screenWidth = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Replaces the list and redraws; later changes to the passed list are seen on the next redraw.
     */
    public void setData(List<SearchResult> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when no list is set; an index past the end throws from List.get.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PoemViewHolder holder;
        if (view == null) {
            // Same row layout as RcomMJListAdapter, so both holders bind the same ids.
            view = inflater.inflate(R.layout.item_typepoem_list, viewGroup, false);
            holder = new PoemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PoemViewHolder) view.getTag();
        }

        bindView(i, holder);

        return view;
    }

    private void bindView(int position, PoemViewHolder holder) {
        SearchResult item = items.get(position);
        String author = item.getZuozhe();
        // TextUtils.isEmpty covers both null and "". An author "X" with no dynasty shows just "X",
        // while dynasty "Y" gives "X   [Y]" with three spaces.
        if (!TextUtils.isEmpty(item.getChaodai())) {
            author += "   [" + item.getChaodai() + "]";
        }
        holder.authorView.setText(author);
        holder.nameView.setText(item.getMingcheng());
        holder.contentView.setText(item.getZhaiyao());
    }

    class PoemViewHolder {
        @BindView(R.id.tv_poem_name)
        TextView nameView;
        @BindView(R.id.tv_poem_author)
        TextView authorView;
        @BindView(R.id.tv_poem_content)
        TextView contentView;

        PoemViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }
}
