/*
 * Lists saved poem history entries, each row showing author with dynasty, poem name, excerpt and a
 * delete control. Rows are inflated once per recycled view and rebound by position from the list
 * passed to setData. A delete tap only hands the row's PoemHistory to the OnDeleteListener given
 * at construction. The adapter leaves its own list unchanged, so the shown rows change only
 * through a later setData call.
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
import com.zenralor.stay.study.poemdata.model.local.PoemHistory;

import java.util.List;

public class PoemHistoryListAdapter extends BaseAdapter {

    /**
     * Values for the constructor's mode argument, which is stored in mode.
     */
    public static final int MODE_PLAIN = 0;
    public static final int MODE_EDITABLE = 1;

    private LayoutInflater inflater = null;
    private Context context;
    private List<PoemHistory> items;
    private int mode = MODE_PLAIN;
    /**
     * May be null, in which case delete taps do nothing.
     */
    private OnDeleteListener listener;

    public PoemHistoryListAdapter(Context context, int mode,
                                  OnDeleteListener listener) {
        this.context = context;
        this.mode = mode;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int screenWidth = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Stores the list by reference and redraws; null gives zero rows.
     */
    public void setData(List<PoemHistory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HistoryViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_poem_history, viewGroup, false);
            holder = new HistoryViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }

        bindView(i, holder);

        return view;
    }

    private void bindView(final int position, final HistoryViewHolder holder) {
        final PoemHistory item = items.get(position);
        // Two spaces separate author and bracketed dynasty, as in "author  [dynasty]".
        holder.authorView.setText(item.getAuthor() + "  [" + item.chaodai + "]");
        holder.poemNameView.setText(item.getPoemName());
        holder.contentView.setText(item.getZhaiyao());

        // The listener is replaced on every bind so a recycled row reports the item it now shows;
        // the item is captured at bind time.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });

    }

    class HistoryViewHolder {
        @BindView(R.id.tv_poem_name)
        TextView poemNameView;
        @BindView(R.id.tv_poem_author)
        TextView authorView;
        @BindView(R.id.tv_poem_content)
        TextView contentView;
        @BindView(R.id.btn_delete)
        TextView deleteView;

        HistoryViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }

    /**
     * Receives the PoemHistory bound to the row whose delete control was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(PoemHistory time);
    }
}
