/*
 * Compound search bar: it inflates a layout with a text field, a search button and a clear icon,
 * and passes their events to whatever the host has set. The clear icon empties the field, the
 * search button calls the host's click listener, and every text change is relayed to the host's
 * watcher. The internal watcher is attached once when the view is built and checks for null on
 * each call, so the host can set or replace its watcher at any time. Edits made before a watcher
 * is set are only logged.
 */
package com.zenralor.stay.players.diction.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralor.stay.R;

public class DictionSearchView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private ImageView clearButton;
    private EditText editText;
    private TextView searchButton;

    /**
     * Null until setBtnSearchOnClickListener is called; until then a search click is only logged.
     */
    private OnClickListener searchClickListener;
    private TextWatcher textWatcher;

    public DictionSearchView(Context context) {
        super(context);
        initView(context);
    }

    public DictionSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public DictionSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with this view as the parent, so the children become its own and findViewById
        // on this finds them.
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        editText = findViewById(R.id.et_search_content);
        searchButton = findViewById(R.id.tv_search);
        clearButton = findViewById(R.id.iv_clear_content);

        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // One permanent relay watcher; setTextWatcher only swaps where it forwards to, so exactly
        // one host watcher receives events at a time.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("ExplainSearchView", "onTextChanged s=" + s + " start=" + start + " before=" + before + " count=" + count);
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("ExplainSearchView", "afterTextChanged editable=" + s);
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_content:
                // Setting the text fires the field's watchers, so the host watcher sees the clear
                // like any other edit.
                editText.setText("");
                break;
            case R.id.tv_search:
                if (searchClickListener != null) {
                    // Hands the host the clicked search button view.
                    searchClickListener.onClick(v);
                }
                Log.d("ExplainSearchView", "AAAAAAAAAAA");
                break;
            default:
                break;
        }
    }

    public void setBtnSearchOnClickListener(OnClickListener onBtnSearchOnClickListener) {
        this.searchClickListener = onBtnSearchOnClickListener;
    }

    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    public EditText getEdtSearch() {
        return editText;
    }

    public ImageView getIvClear() {
        return clearButton;
    }

    /**
     * Returns the search text button, not the clear icon.
     */
    public TextView getIvSearch() {
        return searchButton;
    }
}
