/*
 * Lays out poem category names as fixed-size cells, one string per cell, with the size worked out
 * once from the screen width in the constructor. Each getView call forces that size onto the row
 * view before setting its text. As a result every cell has the same width and height, whatever the
 * item layout declares.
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

import java.util.List;

/**
 * @ClassName PoemTypeListAdapter
 **/
public class PoemTypeListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    private List<String> types;

    /**
     * Cell size in pixels: width is 21% of screen width and height is 40% of that width. For a
     * 1080-pixel screen that gives 226 by 90, since each int cast drops the fraction.
     */
    private int itemWidth;
    private int itemHeight;

    public PoemTypeListAdapter(Context context, List<String> types) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.types = types;

        int screenWidth = ScreenUtil.getScreenWidth(context);
        itemWidth = (int)(screenWidth * 0.21);
        itemHeight = (int)(itemWidth * 0.4);

    }

    /**
     * Swaps the list and redraws; the cell size from the constructor stays as it was.
     */
    public void setData(List<String> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int i) {
        return types == null ? null : types.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TypeViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_poem_type, viewGroup, false);
            holder = new TypeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (TypeViewHolder) view.getTag();
        }

        // These params come from inflating against the parent. They are overwritten on every call
        // so new and recycled views get the same fixed size.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        view.setLayoutParams(lp);

        bindView(i, holder);

        return view;
    }

    /**
     * The cell shows the category string exactly as stored.
     */
    private void bindView(int position, TypeViewHolder holder) {
        String type = types.get(position);
        holder.nameView.setText(type);
    }

    class TypeViewHolder {
        @BindView(R.id.tv_name)
        TextView nameView;

        TypeViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }
}
