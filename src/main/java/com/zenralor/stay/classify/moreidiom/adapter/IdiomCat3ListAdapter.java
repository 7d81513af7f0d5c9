/*
 * Feeds a list of MIdiomCat3 entries to an AdapterView, each cell showing the entry's name and,
 * when positive, its idiomNum. Cell size comes from a width the caller passes, falling back to the
 * screen width. setItems swaps the list and redraws, and a null list reads as empty. As with the
 * cat2 adapter, a ViewHolder stored in the view tag lets recycled cells skip inflation while size,
 * text and count visibility are set again on each getView.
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
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat3;

import java.util.List;

public class IdiomCat3ListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<MIdiomCat3> items;
    private int itemWidth,itemHeight;

    public IdiomCat3ListAdapter(Context context, int parentWidth, List<MIdiomCat3> items){
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // Zero or negative means the caller had no width, so the screen width is used instead;
        // with a width of 1000 the cell is (int)210.0 = 210 wide and (int)73.5 = 73 high.
        if(parentWidth <= 0){
            parentWidth = ScreenUtil.getScreenWidth(context);
        }
        itemWidth = (int)(parentWidth * 0.21);
        itemHeight = (int)(itemWidth * 0.35);
    }

    public void setItems(List<MIdiomCat3> items){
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
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.miitem_idiom_type, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder)convertView.getTag();
        // Size is applied to fresh and recycled cells alike, so every cell keeps the constructor's
        // dimensions.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        convertView.setLayoutParams(params);

        bindView(i, holder);

        return convertView;
    }

    private void bindView(int pos, ViewHolder holder){
        MIdiomCat3 item = items.get(pos);
        holder.nameText.setText(item.getName());
        // The count is hidden for zero or negative values; setting visibility each time clears
        // state left by an earlier entry on a reused cell.
        holder.countText.setVisibility(item.idiomNum > 0 ? View.VISIBLE : View.GONE);
        holder.countText.setText(item.idiomNum + "");
    }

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
