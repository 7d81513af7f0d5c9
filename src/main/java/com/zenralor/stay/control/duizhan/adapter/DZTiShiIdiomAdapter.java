/*
 * Shows hint idioms with most characters masked: each row keeps the first character and one
 * randomly chosen later character, and every other character becomes a full-width question mark.
 * The random pick is redone on every bind, so a row that scrolls back into view can reveal a
 * different character. The list is kept by reference and redrawn on setIdioms.
 */
package com.zenralor.stay.control.duizhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.view.TextViewHelper;
import com.zenralor.stay.R;

import java.util.List;

public class DZTiShiIdiomAdapter extends BaseAdapter {
    public List<String> idioms;
    public Context context;

    public DZTiShiIdiomAdapter(Context context) {
        this.context = context;
    }

    public void setIdioms(List<String> idioms) {
        this.idioms = idioms;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return idioms == null ? 0 : idioms.size();
    }

    @Override
    public Object getItem(int i) {
        return idioms == null ? null : idioms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TiShiViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dztishi_idiom_list, null);
            viewHolder = new TiShiViewHolder();
            viewHolder.idiomText = convertView.findViewById(R.id.tv_idiom);
            TextViewHelper.applyStyle(viewHolder.idiomText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TiShiViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(TiShiViewHolder viewHolder, int position) {
        String idiomStr = idioms.get(position);

        // The loop walks this character list, while the random index below is bounded by the
        // string length.
        List<String> idiomsList = StringUtils.splitChars(idiomStr);
        // Show the first character and one random other character, hide the rest
        int xhAt = RandomUtil.randomInt(1, idiomStr.length());
        String xhtxt = "";
        for (int i = 0; i < idiomsList.size(); i++) {
            // Example: for a four-character idiom with xhAt 2, characters 0 and 2 stay, giving
            // "A？C？" for characters A B C D.
            if (i == 0 || i == xhAt) {
                xhtxt += idiomsList.get(i);
            } else {
                xhtxt += "？";
            }
        }

        viewHolder.idiomText.setText(xhtxt);
    }


    class TiShiViewHolder {
        public TextView idiomText;
    }
}
