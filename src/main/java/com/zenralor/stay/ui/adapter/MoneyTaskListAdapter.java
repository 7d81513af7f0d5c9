/*
 * Fills a ListView with money-task rows, one per AppModel, with an icon loaded by URL, the app
 * name, a description and a status button. getView reuses recycled rows through a TaskViewHolder
 * stored in the view tag, and bindView picks text and background for the status from the model's
 * install flags and a live install check on the device. setItems swaps the whole list and redraws.
 */
package com.zenralor.stay.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.image.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenralor.stay.R;
import com.zenralor.stay.model.gold.AppModel;
import com.zenralor.stay.util.app.AppInstallChecker;

import java.util.List;

public class MoneyTaskListAdapter extends BaseAdapter {

    private List<AppModel> items;
    private Activity activity;

    public MoneyTaskListAdapter(Activity activity, List<AppModel> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the caller's list
     * show up on the next redraw.
     */
    public void setItems(List<AppModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TaskViewHolder holder;
        // A new row is inflated only when there is no recycled view; the holder is stored in the
        // tag so a recycled row skips the findViewById binding.
        if(convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_money_task, parent, false);
            holder = new TaskViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TaskViewHolder) view.getTag();
        }
        bindView(position, holder);
        return view;
    }

    private void bindView(int position, TaskViewHolder holder) {
        AppModel model = (AppModel) getItem(position);
        ImageLoader.getInstance().displayImage(model.getIconUrl(), holder.icon, ImageOptions.create(true, true, 8, R.drawable.logo, Bitmap.Config.ARGB_8888));
        holder.name.setText(model.getAppName());
        // Not-yet-installed task: the label shows the install award; for example an award of 50
        // gives "+50学币", or "领50学币" when isInstalledNative is set.
        if(!model.isInstalled()) {
            holder.desc.setText("下载并五星好评：" + model.getAppName());
            holder.state.setTextColor(0xFFFFFFFF);
            if(model.isInstalledNative) {
                holder.state.setText("领" + model.getInstallAward() + "学币");
            }else {
                holder.state.setText("+" + model.getInstallAward() + "学币");
            }

            holder.state.setBackgroundResource(R.drawable.selector_btn_green);
        }else {
            // For a model marked installed, the package name is checked against the device now: if
            // the app is present the task shows as done in gray, otherwise a fixed 10 reward is
            // offered in green.
            boolean isInstalled = AppInstallChecker.isAppInstalled(model.getPackageName());
            holder.desc.setText("前往'" + model.getAppName() + "'APP体验一下");
            if(isInstalled) {
                holder.state.setText("已完成");
                holder.state.setBackgroundResource(R.drawable.selector_btn_gray);
            }else {
                holder.state.setText("+10学币");
                holder.state.setBackgroundResource(R.drawable.selector_btn_green);
            }
        }
    }

    /**
     * Holds the row's child views, bound once from the annotated ids when the row is inflated.
     */
    static class TaskViewHolder {
        @BindView(R.id.iv_icon)
        ImageView icon;
        @BindView(R.id.tv_task_name)
        TextView name;
        @BindView(R.id.tv_task_desc)
        TextView desc;
        @BindView(R.id.tv_state)
        TextView state;
        @BindView(R.id.rl_root)
        RelativeLayout root;
        public TaskViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }
}
