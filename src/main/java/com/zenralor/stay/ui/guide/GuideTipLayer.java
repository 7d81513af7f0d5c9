/*
 * Supplies a guide layer view inflated from layer_frends, with a text label that can be set before
 * or after inflation. setText stores the text and also pushes it into the label once
 * a(LayoutInflater) has created it, while a(LayoutInflater) applies whatever text was stored when
 * it runs. The remaining overrides return fixed values.
 */
package com.zenralor.stay.ui.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binioter.guideview.c;
import com.zenralor.stay.R;

public class GuideTipLayer implements c {

    private TextView textView;

    private String text;

    @Override
    public View a(LayoutInflater inflater) {
        // Inflated without a parent, so the caller is responsible for placing the returned view.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.layer_frends, null);
        textView = relativeLayout.findViewById(R.id.tv_content);
        textView.setText(text);
        return relativeLayout;
    }

    @Override
    public int a() {
        return 4;
    }

    @Override
    public int b() {
        return 32;
    }

    @Override
    public int c() {
        return 0;
    }

    @Override
    public int d() {
        return 30;
    }

    public void setText(String text) {
        this.text = text;
        // Before inflation there is no label yet; the stored text is applied when the layer view
        // is created.
        if (textView != null) {
            textView.setText(this.text);
        }
    }
}
