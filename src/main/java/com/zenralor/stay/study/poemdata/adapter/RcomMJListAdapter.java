/*
 * Lists Mingju entries, each row showing author with dynasty, the mingcheng title and the text
 * from getContent. Rows are inflated from the same item_typepoem_list layout that
 * TypePoemListAdapter uses, so both holders look up the same view ids. A holder stored in each
 * view's tag lets recycled rows rebind without a new lookup. The list comes from the constructor
 * or from setData.
 */
package com.zenralor.stay.study.poemdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.study.poemdata.model.Mingju;

import java.util.List;

public class RcomMJListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    private List<Mingju> items;

    /**
     * Keeps the list by reference; null is allowed and shows zero rows.
     */
    public RcomMJListAdapter(Context context, List<Mingju> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        int screenWidth = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Replaces the list and triggers a redraw of all visible rows.
     */
    public void setData(List<Mingju> items) {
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
        MJViewHolder holder;
        if (view == null) {
            // Shared layout, so the holder ids below must stay in step with those in
            // TypePoemListAdapter.
            view = inflater.inflate(R.layout.item_typepoem_list, viewGroup, false);
            holder = new MJViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MJViewHolder) view.getTag();
        }

        bindView(i, holder);

        return view;
    }

    private void bindView(int position, MJViewHolder holder) {
        Mingju item = items.get(position);
        // The dynasty is always bracketed, so an empty one shows "author  []"; TypePoemListAdapter
        // drops the brackets in that case.
        holder.authorView.setText(item.zuozhe + "  [" + item.chaodai + "]");
        holder.nameView.setText(item.mingcheng);
        holder.contentView.setText(item.getContent());
    }

    class MJViewHolder {
        @BindView(R.id.tv_poem_name)
        TextView nameView;
        @BindView(R.id.tv_poem_author)
        TextView authorView;
        @BindView(R.id.tv_poem_content)
        TextView contentView;

        MJViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }
}
