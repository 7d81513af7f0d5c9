package com.zenralor.stay.classify.diamond.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenralor.stay.classify.diamond.model.response.DMEarnTaskInfo;
import com.zenralor.stay.classify.diamond.view.DiamondEarnItemView;

import java.util.List;

/**
 * 钻石任务列表，每行一个 DiamondEarnItemView
 */
public class DiamondEarnListAdapter extends BaseAdapter {

    private Activity activity;
    private List<DMEarnTaskInfo> taskInfos;
    private DiamondEarnItemView.TaskClickListener listener;

    public DiamondEarnListAdapter(Activity activity, List<DMEarnTaskInfo> taskInfos, DiamondEarnItemView.TaskClickListener listener) {
        this.activity = activity;
        this.taskInfos = taskInfos;
        this.listener = listener;
    }

    public void setData(List<DMEarnTaskInfo> taskInfos) {
        this.taskInfos = taskInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return taskInfos == null ? 0 : taskInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return taskInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiamondEarnItemView itemView;
        if (convertView instanceof DiamondEarnItemView) {
            itemView = (DiamondEarnItemView) convertView;
        } else {
            itemView = new DiamondEarnItemView(activity, position);
        }
        itemView.setCallBack(listener);
        itemView.bindTask(position, taskInfos.get(position));
        return itemView;
    }
}
