/*
 * Lists MoreIdiomInfo rows with idiom text and pronunciation, optionally showing an alphabet
 * header above the first row of each initial. The header depends on initialIndex, a map from a
 * one-character initial to a 1-based row position: a row shows the header only when its position
 * plus one equals the value stored for its own initial. The three-argument constructor and
 * setItemsWithIndex set that map. The two-argument constructor leaves it null and setItems leaves
 * it as it was, so without a map no header appears.
 */
package com.zenralor.stay.classify.moreidiom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;

import java.util.List;
import java.util.Map;

public class MIdiomListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<MoreIdiomInfo> items;
    /**
     * Keys are the first character of an entry's standing initial; values are 1-based row
     * positions of the row that carries the header.
     */
    private Map<String,Integer> initialIndex;

    public MIdiomListAdapter(Context context, List<MoreIdiomInfo> items){
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public MIdiomListAdapter(Context context, List<MoreIdiomInfo> items, Map<String,Integer> initialIndex){
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.initialIndex = initialIndex;
    }

    public void setItems(List<MoreIdiomInfo> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setItemsWithIndex(List<MoreIdiomInfo> items,Map<String,Integer> initialIndex){
        this.items = items;
        this.initialIndex = initialIndex;
        this.notifyDataSetChanged();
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
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.miitem_idiom_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder)convertView.getTag();


        MoreIdiomInfo item = items.get(i);
        // Headers are considered only when a map with entries exists and the item has a non-empty
        // initial; every other path hides the header, which also clears one left on a recycled
        // row.
        if(initialIndex != null && initialIndex.size() > 0
                && !TextUtils.isEmpty(item.getStandingInitial()) && item.getStandingInitial().length() > 0){
            String alphaName = item.getStandingInitial().substring(0,1);
            Integer index = initialIndex.get(alphaName);
            // With a map of {"A":1, "B":4}, row 0 starting with A shows "A", row 3 starting with B
            // shows "B", and row 4 starting with B hides its header.
            if(index != null && (index.intValue() - 1) == i) {
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaText.setText(alphaName);
            } else holder.alphaText.setVisibility(View.GONE);
        } else holder.alphaText.setVisibility(View.GONE);

        holder.idiomText.setText(item.getIdiom());
        holder.pronounceText.setText(item.getPronounce());
        return convertView;
    }

    class ViewHolder {
        @BindView(value = R.id.tv_alpha)
        TextView alphaText;

        @BindView(value = R.id.tv_idiom_name)
        TextView idiomText;

        @BindView(value = R.id.tv_idiom_pronounce)
        TextView pronounceText;

        ViewHolder(View view){
            ViewBinder.bind(this, view);
        }
    }
}
