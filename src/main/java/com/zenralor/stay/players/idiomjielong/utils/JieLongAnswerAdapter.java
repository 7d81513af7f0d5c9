/*
 * Feeds answer tiles to an AbsListView. Every cell gets the fixed width and height passed in,
 * shows the answer text, and hides its container when the answer is not visible. setAnswers swaps
 * the list and redraws. A ViewHolder stored as the view tag saves repeated findViewById calls when
 * cells are recycled.
 */
package com.zenralor.stay.players.idiomjielong.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.text.TextViewStyler;
import com.zenralor.stay.R;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongAnswer;

import java.util.List;

/**
 * 答案适配器
 */
public class JieLongAnswerAdapter extends BaseAdapter {

    private Context context;
    private List<IdiomJieLongAnswer> answers;

    private int itemWidth, itemHeight;

    private LayoutInflater inflater;

    public JieLongAnswerAdapter(Context context, List<IdiomJieLongAnswer> answers, int itemWidth, int itemHeight) {
        this.context = context;
        this.answers = answers;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAnswers(List<IdiomJieLongAnswer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero items, so the view requests none; getItem and getView still
        // expect an index inside the list.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers == null ? null : answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jielong_answer, null);
            // Inflating with a null parent leaves the view without layout params, so the fixed
            // size is set here as AbsListView params. A recycled view keeps them.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));// 给item设置宽度和高度
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.rl_word);
            holder.textView = convertView.findViewById(R.id.tv_word);
            // Styling is applied only at creation because recycled views keep it.
            TextViewStyler.applyStyle(holder.textView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IdiomJieLongAnswer answer = answers.get(position);

        String word = answer.text;
        // Text is set on every bind so a recycled cell never shows the previous answer's word.
        holder.textView.setText(word);

        if (answer.isVisible) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hidden cell's space, so the other tiles do not
            // shift.
            holder.container.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {

        public RelativeLayout container;
        public TextView textView;

    }
}
