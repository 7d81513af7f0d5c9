package com.zenralor.stay.classify.diamond.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenralor.stay.classify.diamond.model.response.DMConvertInfo;
import com.zenralor.stay.classify.diamond.view.DiamondConvertItemView;

import java.util.List;

/**
 * 钻石兑换列表，每行一个 DiamondConvertItemView
 */
public class DiamondConvertListAdapter extends BaseAdapter {

    private Activity activity;
    private List<DMConvertInfo> convertInfos;

    public DiamondConvertListAdapter(Activity activity, List<DMConvertInfo> convertInfos) {
        this.activity = activity;
        this.convertInfos = convertInfos;
    }

    public void setData(List<DMConvertInfo> convertInfos) {
        this.convertInfos = convertInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return convertInfos == null ? 0 : convertInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return convertInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiamondConvertItemView itemView;
        if (convertView instanceof DiamondConvertItemView) {
            itemView = (DiamondConvertItemView) convertView;
        } else {
            itemView = new DiamondConvertItemView(activity);
        }
        itemView.bind(position, convertInfos.get(position));
        return itemView;
    }
}
