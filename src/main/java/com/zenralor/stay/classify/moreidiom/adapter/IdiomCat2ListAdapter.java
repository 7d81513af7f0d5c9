/*
 * Feeds a list of MIdiomCat2 entries to an AdapterView, one cell per entry, each showing the
 * entry's name and, when positive, its idiomNum. Every cell is sized from a fixed fraction of the
 * screen width, computed once in the constructor. setItems swaps the list and triggers a redraw,
 * and a null list reads as empty. Cells are reused through a ViewHolder kept in the view's tag, so
 * getView inflates only when handed no view, but rebinds size and text on every call.
 */
package com.zenralor.stay.classify.moreidiom.adapter;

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
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat2;

import java.util.List;

public class IdiomCat2ListAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater = null;
    private List<MIdiomCat2> items;
    private int itemWidth,itemHeight;

    public IdiomCat2ListAdapter(Context context, List<MIdiomCat2> items){
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // Width is 21% of the screen and height 35% of that width, truncated at each step: a
        // 1080-pixel screen gives (int)226.8 = 226 wide and (int)79.1 = 79 high.
        double res = ScreenUtil.getScreenWidth(context);
        itemWidth = (int)(res * 0.21);
        itemHeight = (int)(itemWidth * 0.35);
    }

    public void setItems(List<MIdiomCat2> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem returns null only in that case and otherwise
        // relies on List.get for the index range.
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
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.miitem_idiom_type, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder)convertView.getTag();

        // The params are non-null because inflate was given the parent; size is reapplied on every
        // call so recycled cells keep the computed size too.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        convertView.setLayoutParams(params);

        bindView(i, holder);

        return convertView;
    }

    private void bindView(int pos, ViewHolder holder){
        MIdiomCat2 item = items.get(pos);
        holder.nameText.setText(item.getName());
        // Visibility is set on every bind, so a recycled cell that showed a count hides it again
        // for an entry whose idiomNum is zero or negative.
        holder.countText.setVisibility(item.idiomNum > 0 ? View.VISIBLE : View.GONE);
        holder.countText.setText(item.idiomNum + "");
    }

    /**
     * ViewBinder fills the annotated fields from the given view by their ids, once per inflated
     * cell.
     */
    class ViewHolder {
        @BindView(value = R.id.tv_name)
        TextView nameText;

        @BindView(value = R.id.tv_idiomnum)
        TextView countText;

        ViewHolder(View view){
            ViewBinder.bind(this, view);
        }
    }
}
