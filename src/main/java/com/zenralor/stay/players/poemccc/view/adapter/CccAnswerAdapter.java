/*
 * Feeds a list of PoemCccAnswer items to an AbsListView as word cells, each sized by setItemSize
 * and reused through a holder kept in the view's tag. setAnswers swaps the list and redraws. Until
 * setItemSize is called both size fields are 0, so cells are laid out 0 by 0.
 */
package com.zenralor.stay.players.poemccc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.players.poemccc.model.PoemCccAnswer;

import java.util.List;

public class CccAnswerAdapter extends BaseAdapter {

	private Context context;
	private List<PoemCccAnswer> answers;
	private int itemWidth;
	private int itemHeight;
	private LayoutInflater inflater;

	public CccAnswerAdapter(Context context, List<PoemCccAnswer> answers) {
		this.context = context;
		this.answers = answers;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setItemSize(int w, int h)
	{
		itemWidth = w;
		itemHeight = h;
	}
	
	public void setAnswers(List<PoemCccAnswer> answers)
	{
		this.answers = answers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so getView is not asked for any position.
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
	public View getView(int position, View view, ViewGroup parent) {
		WordViewHolder holder;
		if (view == null) {
			// Inflating with a null parent leaves the view without layout params, so new
			// AbsListView params are made below.
			view = inflater.inflate(R.layout.item_poemccc_answer, null);
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
			if (params == null) {
				params = new AbsListView.LayoutParams(itemWidth, itemHeight);
			}
			params.width = itemWidth;
			params.height = itemHeight;
			view.setLayoutParams(params);
			holder = new WordViewHolder();
			holder.wordLayout = view.findViewById(R.id.rl_word);
			holder.wordText = view.findViewById(R.id.tv_word);
			view.setTag(holder);
		} else {
			// Size is set again on recycled views, so a later setItemSize also reaches cells made
			// before it.
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
			if (params == null) {
				params = new AbsListView.LayoutParams(itemWidth, itemHeight);
			}
			params.width = itemWidth;
			params.height = itemHeight;
			view.setLayoutParams(params);
			holder = (WordViewHolder) view.getTag();
		}
		
		PoemCccAnswer answer = answers.get(position);
		holder.wordText.setText(answer.text);
		if (answer.isVisible) {
			holder.wordLayout.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the cell's slot, so hidden answers don't shift the
			// others.
			holder.wordLayout.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}
	
	class WordViewHolder{
		public RelativeLayout wordLayout;
		public TextView wordText;
	}

}
