/*
 * Shows a poem's detail sections as list rows, one PoemDetailItem per row, with the section name,
 * an author line for contentType 1 rows, and body text that folds at 130 characters. setData
 * supplies both the items and the PoemDetailInfo used for the author line, so it must run before
 * any such row binds. Fold state lives in each item's openType. The open and close buttons change
 * that field and rebind the row in place, and a recycled row reads the same state back when it
 * binds again.
 */
package com.zenralor.stay.study.poemdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.zenralor.stay.R;
import com.zenralor.stay.study.poemdata.model.PoemDetailInfo;
import com.zenralor.stay.study.poemdata.model.local.PoemDetailItem;

import java.util.List;

/**
 * @ClassName PoemDetailListAdapter
 **/
public class PoemDetailListAdapter extends BaseAdapter{

    private LayoutInflater inflater = null;
    private Context context;
    private List<PoemDetailItem> items;
    /**
     * Read only when a row with contentType 1 binds; if it is still null at that point, the
     * getZuozhe call throws.
     */
    private PoemDetailInfo detailInfo;

    public PoemDetailListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps both references as given and redraws the list; a null items list gives zero rows.
     */
    public void setData(PoemDetailInfo detailInfo,
                        List<PoemDetailItem> items) {
        this.items = items;
        this.detailInfo = detailInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set yet, the list simply shows no rows.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        DetailViewHolder holder;
        if (view == null) {
            // Inflating against the parent with attachToRoot false gives the row layout params
            // from the list without attaching it twice.
            view = inflater.inflate(R.layout.item_poem_detail, viewGroup, false);
            holder = new DetailViewHolder(view);
            // The holder rides on the view's tag, so a recycled view skips the child lookup.
            view.setTag(holder);
        } else {
            holder = (DetailViewHolder) view.getTag();
        }

        bindView(i, holder);

        return view;
    }

    private void bindView(final int position, final DetailViewHolder holder) {
        final PoemDetailItem item = items.get(position);
        holder.typeNameView.setText(item.typeName);
        // Only contentType 1 rows show the author, as author[dynasty] with no space; other rows
        // use GONE so the line takes no space.
        if (item.contentType == 1) {
            holder.authorView.setVisibility(View.VISIBLE);
            String author = detailInfo.getZuozhe() + "[" + detailInfo.getChaodai() + "]";
            holder.authorView.setText(author);
        } else {
            holder.authorView.setVisibility(View.GONE);
        }

        final String contentText = item.textContent;
        String pages[] = contentText.split("\n");
        int pageCount = 0;
        if (pages != null) {
            pageCount = pages.length;
        }

        // Texts under 130 characters always show in full with both buttons hidden, whatever their
        // openType.
        if (contentText.length() < 130) {
            holder.contentView.setText(contentText);
            holder.openAllButton.setVisibility(View.GONE);
            holder.closeAllButton.setVisibility(View.GONE);
        } else {
            // openType 12: collapsed, 13: expanded
            boolean isClosed = item.openType == 12;
            // Any openType other than 12 is treated as expanded and shows the close button.
            String showText = contentText;
            // A collapsed 200-character text shows characters 0 to 129 and the open button; the
            // cut is at a fixed character count, not at a line break.
            if (isClosed && contentText.length() > 130) {
                showText = contentText.substring(0, 130);
            }
            holder.contentView.setText(showText);
            holder.openAllButton.setVisibility(isClosed ? View.VISIBLE : View.GONE);
            holder.closeAllButton.setVisibility(isClosed ? View.GONE : View.VISIBLE);
        }

        // Listeners are set again on every bind so a recycled holder acts on the row it now shows,
        // not the one it showed before.
        holder.openAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.get(position).openType = 13;
                // Rebinding only this holder redraws the row without notifyDataSetChanged, and the
                // new openType stays in the item for later binds.
                bindView(position, holder);
            }
        });

        holder.closeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.get(position).openType = 12;
                bindView(position, holder);
            }
        });

    }

    class DetailViewHolder {
        @BindView(R.id.tv_type_name)
        TextView typeNameView;
        @BindView(R.id.tv_author)
        TextView authorView;
        @BindView(R.id.tv_content)
        TextView contentView;
        @BindView(R.id.rl_open_all)
        RelativeLayout openAllButton;
        @BindView(R.id.rl_close_all)
        RelativeLayout closeAllButton;

        DetailViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }
}
