/*
 * Provides a custom dislike dialog for the ad SDK's TTDislikeDialogAbstract. The constructor
 * flattens the given FilterWord tree into one list of leaf options. DislikeAdapter shows each
 * option as a plain centred text row in the list view whose id is given to the base class. Tapping
 * a row closes the dialog and reports the chosen word to the DislikeSelectListener, which is read
 * at tap time and so can be set after construction.
 */
package com.zenralor.stay.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTDislikeListView;
import com.zenralor.stay.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Never null, because flattenWords returns an empty list for null input.
     */
    final List<FilterWord> filterWords;

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenWords(filterWords);
    }

    public interface DislikeSelectListener {
        void onSelected(FilterWord filterWord);
    }

    private DislikeSelectListener listener;

    public void setDislikeListener(DislikeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces each word that has second-level options with its own flattened options, depth first
     * and in order, and drops the parent word. Example: [A, B{B1, B2}, C] becomes [A, B1, B2, C].
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords) {
        List<FilterWord> newFilterWords = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    newFilterWords.addAll(flattenWords(filterWord.getOptions()));
                } else {
                    newFilterWords.add(filterWord);
                }

            }
        }
        return newFilterWords;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new DislikeAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs. If the item lookup throws, the
                // listener is still called, with null.
                dismiss();
                if (listener != null) {
                    FilterWord filterWord = null;
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable throwable) {
                    }
                    listener.onSelected(filterWord);

                }
            }
        });
    }


    /**
     * Hands the base class the id of the list view in the layout below.
     */
    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }


    /**
     * Supplies no layout params of its own.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    class DislikeAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int i) {
            return filterWords == null ? null : filterWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new TextView is built for every row and convertView is not reused. The padding is 40
         * pixels on each side.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) getItem(position);
            TextView itemView = new TextView(getContext());
            itemView.setPadding(40, 40, 40, 40);
            itemView.setTextColor(Color.BLACK);
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(filterWord.getName());
            return itemView;
        }
    }

}
