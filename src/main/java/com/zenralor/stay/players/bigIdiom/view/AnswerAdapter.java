/*
 * Feeds a list of BigIdiomAnswer entries to an AbsListView-based grid or list, showing each
 * answer's text in a styled cell of a fixed size. getView applies the stored width and height to
 * every cell it returns, and these are zero until setItemSize is called. setAnswers swaps the data
 * and triggers a redraw.
 */
package com.zenralor.stay.players.bigIdiom.view;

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
import com.zenralor.stay.players.bigIdiom.model.BigIdiomAnswer;

import java.util.List;

public class AnswerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BigIdiomAnswer> answers;
    private int itemWidth;
    private int itemHeight;

    public AnswerAdapter(Context context,List<BigIdiomAnswer> answers){
        this.context=context;
        this.answers=answers;
        inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the size; cells take it the next time getView runs, so a change shows once the
     * list redraws.
     */
    public void setItemSize(int itemWidth,int itemHeight){
        this.itemWidth=itemWidth;
        this.itemHeight=itemHeight;
    }


    public void setAnswers(List<BigIdiomAnswer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answers==null?0:answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers==null?null:answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_big_answer,null);
            AbsListView.LayoutParams params=(AbsListView.LayoutParams) convertView.getLayoutParams();
            // The layout is inflated without a parent, so it usually has no LayoutParams and a new
            // AbsListView.LayoutParams is built here.
            if(params==null){
                params=new AbsListView.LayoutParams(itemWidth,itemHeight);
            }
            params.width=itemWidth;
            params.height=itemHeight;
            convertView.setLayoutParams(params);
            holder=new ViewHolder();
            holder.wordLayout=convertView.findViewById(R.id.rl_word);
            holder.wordView=convertView.findViewById(R.id.tv_word);
            TextViewStyler.applyStyle(holder.wordView);
            convertView.setTag(holder);
        }else{
            // Size is reapplied to recycled cells too, so a cell made before a setItemSize call
            // still takes the current size.
            AbsListView.LayoutParams params=(AbsListView.LayoutParams) convertView.getLayoutParams();
            if(params==null){
                params=new AbsListView.LayoutParams(itemWidth,itemHeight);
            }
            params.width=itemWidth;
            params.height=itemHeight;
            convertView.setLayoutParams(params);
            holder=(ViewHolder) convertView.getTag();
        }
        BigIdiomAnswer answer= answers.get(position);
        holder.wordView.setText(answer.text);
        if(answer.isVisible){
            holder.wordLayout.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the cell's space, so a hidden answer leaves a gap
            // without shifting the other cells.
            holder.wordLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Kept in the cell's tag so recycled cells skip findViewById and the text styling.
     */
    class ViewHolder {
        public RelativeLayout wordLayout;
        public TextView wordView;
    }
}
