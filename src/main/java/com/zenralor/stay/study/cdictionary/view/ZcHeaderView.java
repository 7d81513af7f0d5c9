package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase2;
import com.zenralor.stay.study.cdictionary.model.db.ZcFavoriteInfo;
import com.zenralor.stay.study.cdictionary.view.fontsize.FontSizeDialog;

/**
 * 详情页标题栏：返回、标题、字号、收藏。收藏按钮在setWordInfo之后才显示
 */
public class ZcHeaderView extends LinearLayout implements View.OnClickListener {

    public interface HeaderButtonListener {
        void onBackClick();

        void onTextSizeChanged(int textSize);
    }

    private Button backButton;
    private TextView titleView;
    private Button fontSizeButton;
    private Button favoriteButton;
    private HeaderButtonListener listener;
    private ZcFavoriteInfo.FavoriteWord wordInfo;
    private boolean favorite;

    public ZcHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ZcHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(context);
        backButton.setText("返回");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        fontSizeButton = new Button(context);
        fontSizeButton.setText("字号");
        favoriteButton = new Button(context);
        favoriteButton.setVisibility(GONE);
        addView(backButton);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(fontSizeButton);
        addView(favoriteButton);
        backButton.setOnClickListener(this);
        fontSizeButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
    }

    public void setOnHeaderButtonClickListener(HeaderButtonListener listener) {
        this.listener = listener;
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    /**
     * Shows the favourite button for this word, checked when it is already a favourite.
     */
    public void setWordInfo(ZcFavoriteInfo.FavoriteWord word) {
        wordInfo = word;
        favorite = DictionaryDatabase2.getInstance().isFavoriteWord(word.bookId, word.type, word.word);
        favoriteButton.setVisibility(VISIBLE);
        showFavorite();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (v == fontSizeButton) {
            FontSizeDialog dialog = new FontSizeDialog(getContext());
            dialog.setListener(new FontSizeDialog.OnFontSizeSelectedListener() {
                @Override
                public void onFontSizeSelected(int readmode) {
                    if (listener != null) {
                        listener.onTextSizeChanged(readmode);
                    }
                }
            });
            dialog.show();
        } else if (v == favoriteButton) {
            DictionaryDatabase2 db = DictionaryDatabase2.getInstance();
            if (favorite) {
                favorite = !db.removeFavoriteWord(wordInfo.bookId, wordInfo.type, wordInfo.word);
            } else {
                wordInfo.time = System.currentTimeMillis();
                favorite = db.saveFavoriteWord(wordInfo);
            }
            showFavorite();
        }
    }

    private void showFavorite() {
        favoriteButton.setSelected(favorite);
        favoriteButton.setText(favorite ? "已收藏" : "收藏");
    }
}
