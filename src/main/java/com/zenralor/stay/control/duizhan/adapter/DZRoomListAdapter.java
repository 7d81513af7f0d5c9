/*
 * Lists game rooms, each row with a name line, a state label and a join or exit button whose click
 * is passed to RoomClickListener along with its room. The current user id is read from
 * DZInfosCenter in the constructor and again on every setRooms. That id decides whether the button
 * offers joining or exiting. Every row is forced to full width and to a fixed height taken from a
 * dimension resource.
 */
package com.zenralor.stay.control.duizhan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.control.duizhan.model.DZRoomInfo;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;

import java.util.List;

public class DZRoomListAdapter extends BaseAdapter {

    /**
     * Row height in pixels, from getDimension on R.dimen.d80 and truncated to int.
     */
    private int    itemHeight;
    public Activity activity;
    public List<DZRoomInfo> rooms;
    private RoomClickListener listener;
    /**
     * Refreshed only in the constructor and setRooms, so a change of user shows up after the next
     * setRooms.
     */
    private String            currentUserId;

    public DZRoomListAdapter(Activity activity, RoomClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.currentUserId = DZInfosCenter.getDzUserId();
        this.itemHeight = (int) (activity.getResources().getDimension(R.dimen.d80));
    }

    public void setRooms(List<DZRoomInfo> rooms) {
        this.rooms = rooms;
        currentUserId = DZInfosCenter.getDzUserId();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int i) {
        return rooms == null ? null : rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row layout params, which
            // the lines below then edit.
            convertView = LayoutInflater.from(activity).inflate(R.layout.dzitem_room_list, parent, false);
            viewHolder = new RoomViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.tv_room_name);
            viewHolder.stateText = convertView.findViewById(R.id.tv_room_state);
            viewHolder.msgText = convertView.findViewById(R.id.tv_room_msg);
            viewHolder.joinButton = convertView.findViewById(R.id.btn_join_room);
            viewHolder.contentLayout = convertView.findViewById(R.id.rl_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoomViewHolder) convertView.getTag();
        }
        // The height is applied on every bind, recycled rows included, so all rows match
        // itemHeight.
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = itemHeight;
        convertView.setLayoutParams(layoutParams);
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(RoomViewHolder viewHolder, int position) {
        final DZRoomInfo room = rooms.get(position);
        // Cleared first because a recycled row may still show text from another room; only type 0
        // sets it again.
        viewHolder.msgText.setText("");
        // Type 1 shows the quiz room label with its index, type 0 shows the academy label with
        // seconds per question, and any other type falls back to the room id.
        if (room.gameType == 1) {   //1，是抢答室；0，是书院；
            viewHolder.nameText.setText("抢答室:" + room.gameRoomIndex);
        } else if (room.gameType == 0) {   //1，是抢答室；0，是书院；
            viewHolder.nameText.setText(room.gameRoomIndex + "书院");
            viewHolder.msgText.setText("每题" + room.waiteJLSecond + "秒");
            // Only 45, 60 and 90 seconds choose a color; any other value leaves the text color as
            // it is.
            if (room.waiteJLSecond == DZRoomInfo.jlSecond45) {
                viewHolder.msgText.setTextColor(Color.parseColor("#ff0000"));
            } else if (room.waiteJLSecond == DZRoomInfo.jlSecond60) {
                viewHolder.msgText.setTextColor(Color.parseColor("#9F5C27"));
            } else if (room.waiteJLSecond == DZRoomInfo.jlSecond90) {
                viewHolder.msgText.setTextColor(Color.parseColor("#38c66f"));
            }
        } else {
            viewHolder.nameText.setText("书院:" + room.getId());
        }
        // Example: 3 members in a room for 6 gives "(3/6)".
        String countStr = "(" + room.getCurUserNum() + "/" + room.getNumber() + ")";
        // The button text set here is replaced below by the join or exit label; the gray
        // background stays unless the user has joined.
        if (room.isStateGameing()) {
            viewHolder.stateText.setText("对答中");
            viewHolder.joinButton.setText("对答中");
            viewHolder.joinButton.setTextColor(Color.WHITE);
            viewHolder.joinButton.setBackgroundResource(R.drawable.bshape_selbtn_graylight_round);
        } else {
            viewHolder.stateText.setText("");
            viewHolder.joinButton.setTextColor(Color.WHITE);
            viewHolder.joinButton.setBackgroundResource(R.drawable.bshape_selbtn_green_squar);
        }

        // Membership is a contains check on userIdList; a joined user gets the exit label and the
        // exit drawable, which override the background chosen above.
        if (room.isMeJoined(currentUserId)) {
            viewHolder.joinButton.setText("退出" + countStr);
            viewHolder.joinButton.setBackgroundResource(R.drawable.dzshape_sel_btn_room_exist);
        } else {
            viewHolder.joinButton.setText("加入" + countStr);
        }
        viewHolder.joinButton.setClickable(true);
        // A new listener is set on each bind and captures the final room, so a recycled row
        // reports the room it now shows.
        viewHolder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJoinClick(v, room);
                }
            }
        });
        // Only type 1 sets this background; other types leave the background as it is.
        if (room.gameType == 1) {   //1，是抢答室；0，是书院；
            viewHolder.contentLayout.setBackgroundResource(R.drawable.dzbg_room_item);
        }
    }

    class RoomViewHolder {
        public TextView nameText;
        public TextView stateText;
        public TextView msgText;
        public TextView joinButton;
        public RelativeLayout contentLayout;

    }

    /**
     * Reports the button press and the room; the adapter itself does not change membership.
     */
    public interface RoomClickListener {
        void onJoinClick(View v, DZRoomInfo clickRoom);
    }
}
