package com.zenralor.stay.players.ogblackmath.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.common.ToastUtil;

/**
 * 数字键盘：输入框、0-9、小数点、负号、删除，以及提示、答案、草稿、提交。
 */
public class KeyBoradView extends LinearLayout {

    private static final String[][] KEYS = {
            {"1", "2", "3", "提示"},
            {"4", "5", "6", "答案"},
            {"7", "8", "9", "草稿"},
            {"-", "0", ".", "删除"},
    };

    private TextView inputView;
    private final StringBuilder input = new StringBuilder();
    private KeyBoardListener listener;

    public KeyBoradView(Context context) {
        super(context);
        init(context);
    }

    public KeyBoradView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inputView = new TextView(context);
        inputView.setGravity(Gravity.CENTER);
        inputView.setTextSize(22);
        inputView.setHint("请输入答案");
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (String key : row) {
                rowLayout.addView(createKey(context, key), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(createKey(context, "提交"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private Button createKey(Context context, final String key) {
        Button button = new Button(context);
        button.setText(key);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(key);
            }
        });
        return button;
    }

    private void onKey(String key) {
        switch (key) {
            case "提示":
                if (listener != null) listener.onTipClick();
                break;
            case "答案":
                if (listener != null) listener.onAnswerClick();
                break;
            case "草稿":
                if (listener != null) listener.onDraftClick();
                break;
            case "删除":
                if (input.length() > 0) input.deleteCharAt(input.length() - 1);
                break;
            case "提交":
                submit();
                break;
            default:
                input.append(key);
                break;
        }
        inputView.setText(input);
    }

    private void submit() {
        double answer;
        try {
            answer = Double.parseDouble(input.toString());
        } catch (NumberFormatException e) {
            ToastUtil.show(getContext(), "请输入正确的数字");
            return;
        }
        if (listener != null) listener.onSubmitAnswer(answer);
    }

    /**
     * 清空已输入的答案
     */
    public void reset() {
        input.setLength(0);
        inputView.setText("");
    }

    public void setCallBack(KeyBoardListener listener) {
        this.listener = listener;
    }

    public interface KeyBoardListener {
        void onTipClick();

        void onAnswerClick();

        void onDraftClick();

        void onSubmitAnswer(double answer);
    }
}
