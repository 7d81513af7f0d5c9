/*
 * Shows the matched idioms as a row of items, one word view per entry, highlighting the item at
 * selectedPosition and reporting taps by position to an OnItemClickListener. Every selection or
 * list change calls notifyDataSetChanged, so each item re-reads its background and click position
 * from the current state when rebound.
 */
package com.zenralor.stay.players.idiomclear.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.players.idiomclear.model.IdiomClear;

import java.util.List;

public class IdiomClearAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<IdiomClear> idioms;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first item is highlighted before any selection is made.
     */
    private int selectedPosition = 0;
    public IdiomClearAdapter(Context context, List<IdiomClear> idioms) {
        this.context = context;
        this.idioms = idioms;
        this.inflater = LayoutInflater.from(context);
        ScreenUtil.init(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every item, not only the old and new selections, so each background is redrawn.
        notifyDataSetChanged();
    }

    public void setIdioms(List<IdiomClear> idioms) {
        this.idioms = idioms;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
    @Override
    public void onBindViewHolder(   final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindHolder((IdiomClearAdapter.IdiomClearViewHolder) holder, position);
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return idioms == null ? 0 : idioms.size();
    }


    public IdiomClearViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.icitem_idiomclear_right, viewGroup, false);
        return new IdiomClearViewHolder(view);
    }

    public void bindHolder( IdiomClearViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The click handler captures the bound position, which matches the list because every
        // change here rebinds all items.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        if(position==selectedPosition){
            holder.itemView.setBackgroundResource(R.drawable.icbg_rightidiom_selected);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.icbg_rightidiom_normal);
        }

        IdiomClear item = idioms.get(position);

        // A null item or null idiom leaves wordText unchanged.
        if(item!=null &&item.getIdiom()!=null){
            holder.wordText.setText(item.getIdiom() );
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class IdiomClearViewHolder extends RecyclerView.ViewHolder {

        public TextView wordText;


        public IdiomClearViewHolder(View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.tv_word);
        }
    }
}
