package com.zenralor.stay.classify.diamond.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.classify.diamond.model.response.InviteeInfo;
import com.zenralor.stay.util.image.ImageLoader2;

import java.util.List;

/**
 * 被邀请人列表：头像、昵称、他的钻石数
 */
public class DiamondInviteeListAdapter extends BaseAdapter {

    private Activity activity;
    private List<InviteeInfo> inviteeList;

    public DiamondInviteeListAdapter(Activity activity, List<InviteeInfo> inviteeList) {
        this.activity = activity;
        this.inviteeList = inviteeList;
    }

    public void setData(List<InviteeInfo> inviteeList) {
        this.inviteeList = inviteeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return inviteeList == null ? 0 : inviteeList.size();
    }

    @Override
    public Object getItem(int position) {
        return inviteeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_diamond_invitee, parent, false);
            holder = new ViewHolder();
            holder.headView = convertView.findViewById(R.id.iv_head);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.masonryView = convertView.findViewById(R.id.tv_masonry_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InviteeInfo invitee = inviteeList.get(position);
        holder.nameView.setText(invitee.getName());
        holder.masonryView.setText("" + invitee.getMasonry());
        ImageLoader2.load(activity, invitee.getValidHeadUrl(), holder.headView, true, true, R.drawable.ic_def_head1);
        return convertView;
    }

    private static class ViewHolder {
        ImageView headView;
        TextView nameView;
        TextView masonryView;
    }
}
