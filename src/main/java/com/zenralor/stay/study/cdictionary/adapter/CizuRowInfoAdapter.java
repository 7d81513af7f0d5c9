/*
 * Shows cizu search results as list rows of up to four buttons, one per CizuRow in a RowGroup, and
 * opens a detail screen when a filled button is tapped. getView binds each row and registers the
 * adapter itself as every button's click listener. onClick hands the tapped word to
 * fetchCizuDetail, which queries DictionaryDatabase on a ThreadPool thread and posts the ZcCiZu
 * back through DetailHandler. The handler builds the Intent for CizuDetailActivity and clears the
 * requesting flag, which onClick and the handler share so that only one lookup runs at a time.
 */
package com.zenralor.stay.study.cdictionary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.geek.thread.ThreadPool;
import com.zenralor.stay.R;
import com.zenralor.stay.study.cdictionary.activity.CizuDetailActivity;
import com.zenralor.stay.study.cdictionary.activity.CizuResultActivity;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase;
import com.zenralor.stay.study.cdictionary.model.ZcWord;
import com.zenralor.stay.study.cdictionary.model.db.ZcCiZu;

import java.util.List;

public class CizuRowInfoAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<CizuResultActivity.RowGroup> cizuList;
    private Context context;
    /**
     * Created in the constructor with no looper argument, so its messages are delivered on the
     * looper of the thread that builds the adapter, and handleMessage starts the activity there.
     */
    private DetailHandler handler;
    /**
     * True from a click that starts a lookup until DetailHandler has opened the detail screen;
     * while it is true, further clicks do nothing.
     */
    private boolean requesting;
    /**
     * Passed unchanged into every detail Intent under the "dictation" extra.
     */
    private ZcWord dictation;

    public CizuRowInfoAdapter(Context context, List<CizuResultActivity.RowGroup> data, ZcWord dictation) {
        this.context = context;
        this.cizuList = data;
        this.dictation = dictation;
        handler = new DetailHandler();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference and redraws; a null list shows zero rows because getCount and
     * getItem check for null.
     */
    public void setData(List<CizuResultActivity.RowGroup> data) {
        this.cizuList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cizuList != null ? cizuList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cizuList != null ? cizuList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are not tied to the row data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // Only new views are inflated and tagged with a ViewHolder; recycled views reuse the
        // holder in their tag, so each case below resets all four buttons or text and tags from an
        // earlier row would show.
        if (convertView == null) {
            view = inflater.inflate(R.layout.ciyu_online_result_listview_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Unlike getItem this has no null check; it relies on the list backing getCount, which
        // reports zero rows when the list is null.
        CizuResultActivity.RowGroup row = cizuList.get(position);
        // Listeners are set on every bind; all four buttons share onClick, which tells them apart
        // by their tag.
        holder.button1.setOnClickListener(this);
        holder.button2.setOnClickListener(this);
        holder.button3.setOnClickListener(this);
        holder.button4.setOnClickListener(this);
        // count picks how many of the four slots this row uses. A used slot with text gets the
        // CizuRow as its tag and is VISIBLE. A used slot with empty text becomes INVISIBLE with
        // tag "", so it still takes space. Unused slots become GONE with their text cleared.
        // Example: count 2 with cizu "a" and "" shows button1, leaves a blank gap for button2 and
        // hides buttons 3 and 4.
        switch (row.count) {
            case 1:
                if (!TextUtils.isEmpty(row.cizuRows[0].cizu)) {
                    holder.button1.setText(row.cizuRows[0].cizu);
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setTag(row.cizuRows[0]);
                } else {
                    holder.button1.setVisibility(View.INVISIBLE);
                    holder.button1.setTag("");
                }
                holder.button2.setText("");
                holder.button3.setText("");
                holder.button4.setText("");
                holder.button2.setVisibility(View.GONE);
                holder.button3.setVisibility(View.GONE);
                holder.button4.setVisibility(View.GONE);

                break;
            case 2:
                if (!TextUtils.isEmpty(row.cizuRows[0].cizu)) {
                    holder.button1.setText(row.cizuRows[0].cizu);
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setTag(row.cizuRows[0]);
                } else {
                    holder.button1.setVisibility(View.INVISIBLE);
                    holder.button1.setTag("");
                }
                if (!TextUtils.isEmpty(row.cizuRows[1].cizu)) {
                    holder.button2.setText(row.cizuRows[1].cizu);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button2.setTag(row.cizuRows[1]);
                } else {
                    holder.button2.setVisibility(View.INVISIBLE);
                    holder.button2.setTag("");
                }
                holder.button3.setText("");
                holder.button4.setText("");
                holder.button3.setVisibility(View.GONE);
                holder.button4.setVisibility(View.GONE);
                break;
            case 3:
                if (!TextUtils.isEmpty(row.cizuRows[0].cizu)) {
                    holder.button1.setText(row.cizuRows[0].cizu);
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setTag(row.cizuRows[0]);
                } else {
                    holder.button1.setVisibility(View.INVISIBLE);
                    holder.button1.setTag("");
                }
                if (!TextUtils.isEmpty(row.cizuRows[1].cizu)) {
                    holder.button2.setText(row.cizuRows[1].cizu);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button2.setTag(row.cizuRows[1]);
                } else {
                    holder.button2.setVisibility(View.INVISIBLE);
                    holder.button2.setTag("");
                }
                if (!TextUtils.isEmpty(row.cizuRows[2].cizu)) {
                    holder.button3.setText(row.cizuRows[2].cizu);
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button3.setTag(row.cizuRows[2]);
                } else {
                    holder.button3.setVisibility(View.INVISIBLE);
                    holder.button3.setTag("");
                }
                holder.button4.setText("");
                holder.button4.setVisibility(View.GONE);
                break;
            case 4:
                if (!TextUtils.isEmpty(row.cizuRows[0].cizu)) {
                    holder.button1.setText(row.cizuRows[0].cizu);
                    holder.button1.setVisibility(View.VISIBLE);
                    holder.button1.setTag(row.cizuRows[0]);
                } else {
                    holder.button1.setVisibility(View.INVISIBLE);
                    holder.button1.setTag("");
                }
                if (!TextUtils.isEmpty(row.cizuRows[1].cizu)) {
                    holder.button2.setText(row.cizuRows[1].cizu);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button2.setTag(row.cizuRows[1]);
                } else {
                    holder.button2.setVisibility(View.INVISIBLE);
                    holder.button2.setTag("");
                }
                if (!TextUtils.isEmpty(row.cizuRows[2].cizu)) {
                    holder.button3.setText(row.cizuRows[2].cizu);
                    holder.button3.setVisibility(View.VISIBLE);
                    holder.button3.setTag(row.cizuRows[2]);
                } else {
                    holder.button3.setVisibility(View.INVISIBLE);
                    holder.button3.setTag("");
                }
                if (!TextUtils.isEmpty(row.cizuRows[3].cizu)) {
                    holder.button4.setText(row.cizuRows[3].cizu);
                    holder.button4.setVisibility(View.VISIBLE);
                    holder.button4.setTag(row.cizuRows[3]);
                } else {
                    holder.button4.setVisibility(View.INVISIBLE);
                    holder.button4.setTag("");
                }
                break;
            // A count outside 1 to 4 leaves every button as it was, including state carried over
            // from a recycled row.
            default:
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag is the CizuRow that getView stored on a visible button.
        CizuResultActivity.CizuRow c = (CizuResultActivity.CizuRow) v.getTag();
        if (c != null) {
            if (!TextUtils.isEmpty(c.cizu)) {
                // Taps are dropped while a lookup is pending; DetailHandler clears the flag after
                // opening the detail screen.
                if (!requesting) {
                    fetchCizuDetail(c.cizu);
                    requesting = true;
                }
            }
        }
    }

    /**
     * Runs the database query off the calling thread and posts whatever queryCizu returns for word
     * to handler as MSG_OPEN_DETAIL. The second argument of queryCizu is passed through to
     * CiZuQuery as cb.
     */
    private void fetchCizuDetail(final String word) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // On first use DictionaryDatabase.getInstance may create the directory and copy
                // the database file, so this call can also do that file work on the pool thread.
                ZcCiZu zcCiZu = DictionaryDatabase.getInstance().queryCizu(word, 231);
                Message message = new Message();
                message.what = MSG_OPEN_DETAIL;
                message.obj = zcCiZu;
                handler.sendMessage(message);
            }
        });
    }

    private static final int MSG_OPEN_DETAIL = 200;

    /**
     * Turns the fetched ZcCiZu into string extras plus the adapter's dictation word for
     * CizuDetailActivity.
     */
    class DetailHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_OPEN_DETAIL) {
                ZcCiZu c = (ZcCiZu) msg.obj;
                Intent intent = new Intent(context, CizuDetailActivity.class);

                intent.putExtra("text", c.ci);
                intent.putExtra("tongyici", c.tongyici);
                intent.putExtra("fanyici", c.fanyici);
                intent.putExtra("pinyin", c.pinyin);
                intent.putExtra("cizu_type", c.type);
                intent.putExtra("dictation", dictation);
                context.startActivity(intent);
                // Reset only after the activity has started, which lets the next tap begin a new
                // lookup.
                requesting = false;
            }
        }
    }

    class ViewHolder {
        @BindView(R.id.ciyu_online_result_item_button_1)
        Button button1;
        @BindView(R.id.ciyu_online_result_item_button_2)
        Button button2;
        @BindView(R.id.ciyu_online_result_item_button_3)
        Button button3;
        @BindView(R.id.ciyu_online_result_item_button_4)
        Button button4;

        ViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }
}
