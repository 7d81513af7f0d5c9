/*
 * Shows a fixed menu of six poem collections and opens CommonPoemListActivity for the chosen one.
 * Each menu item gets a label and, in its layout's tag, a type code; the click handler reads both
 * back and passes them as Intent extras. The TYPE_ constants here are also the keys
 * CommonPoemListActivity switches on. After navigating, the chosen collection is reported to
 * UmengGameStats.
 */
package com.zenralor.stay.study.poemdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.util.aumeng.UMUseFunction;
import com.zenralor.stay.util.aumeng.UmengGameStats;

/**
 * 古诗分类菜单
 */
public class CommonPoemMenuActivity extends AppBaseActivity {

    /**
     * Type codes shared with CommonPoemListActivity; TYPE_NONE makes openCategory do nothing.
     */
    public static final int TYPE_TANG = 1;
    public static final int TYPE_ANCIENT = 2;
    public static final int TYPE_PRIMARY = 3;
    public static final int TYPE_MIDDLE = 4;
    public static final int TYPE_SONG = 5;
    public static final int TYPE_NONE = 6;

    @BindView(id = R.id.rl_item_4)
    RelativeLayout item4Layout;
    @BindView(id = R.id.iv_post_4)
    ImageView item4Image;
    @BindView(id = R.id.tv_name_4)
    TextView item4Label;

    @BindView(id = R.id.rl_item_5)
    RelativeLayout item5Layout;
    @BindView(id = R.id.iv_post_5)
    ImageView item5Image;
    @BindView(id = R.id.tv_name_5)
    TextView item5Label;

    @BindView(id = R.id.rl_item_6)
    RelativeLayout item6Layout;
    @BindView(id = R.id.iv_post_6)
    ImageView item6Image;
    @BindView(id = R.id.tv_name_6)
    TextView item6Label;

    @BindView(id = R.id.rl_item_1)
    RelativeLayout item1Layout;
    @BindView(id = R.id.iv_post_1)
    ImageView item1Image;
    @BindView(id = R.id.tv_name_1)
    TextView item1Label;

    @BindView(id = R.id.rl_item_2)
    RelativeLayout item2Layout;
    @BindView(id = R.id.iv_post_2)
    ImageView item2Image;
    @BindView(id = R.id.tv_name_2)
    TextView item2Label;

    @BindView(id = R.id.rl_item_3)
    RelativeLayout item3Layout;
    @BindView(id = R.id.iv_post_3)
    ImageView item3Image;
    @BindView(id = R.id.tv_name_3)
    TextView item3Label;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_poem_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAdAndPermission();
        prepareMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void checkAdAndPermission() {
        // The three arrays must list items in the same order, since index i ties a layout to its
        // label and image.
        RelativeLayout[] itemLayouts = new RelativeLayout[]{
                item1Layout, item2Layout, item3Layout, item4Layout, item5Layout, item6Layout};

        TextView[] labels = new TextView[]{
                item1Label, item2Label, item3Label, item4Label, item5Label, item6Label
        };
        ImageView[] images = new ImageView[]{
                item1Image, item2Image, item3Image, item4Image, item5Image, item6Image
        };

        // 每个菜单项的 tag 保存其分类类型
        labels[0].setText("唐诗三百首");
        // The Integer tag is read back in the click handler and passed as the type.
        itemLayouts[0].setTag(TYPE_TANG);
        labels[1].setText("宋词三百首");
        itemLayouts[1].setTag(TYPE_SONG);
        labels[2].setText("古诗三百首");
        itemLayouts[2].setTag(TYPE_ANCIENT);
        labels[3].setText("小学古诗");
        itemLayouts[3].setTag(TYPE_PRIMARY);
        labels[4].setText("初中古诗");
        itemLayouts[4].setTag(TYPE_MIDDLE);
        labels[5].setText("高中古诗");
        itemLayouts[5].setTag(TYPE_SONG);

        // Both arrays hold six entries, so the GONE branch is reached only if labels is made
        // shorter than itemLayouts.
        for (int i = 0; i < itemLayouts.length; i++) {
            if (i > labels.length - 1) {
                itemLayouts[i].setVisibility(View.GONE);
            } else {
                // Copies i into a final local so the anonymous listener can capture it.
                final int position = i;
                itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unboxes the tag set above; an item without a tag would throw here.
                        openCategory(labels[position].getText().toString(), (Integer) itemLayouts[position].getTag());
                    }
                });
            }
        }
    }

    /**
     * Starts the list screen with name and type, then reports usage for known types; TYPE_NONE
     * skips both.
     */
    private void openCategory(String name, int type) {
        if (type != TYPE_NONE) {
            Intent intent = new Intent(this.context, CommonPoemListActivity.class);
            intent.putExtra(CommonPoemListActivity.EXTRA_NAME, name);
            intent.putExtra(CommonPoemListActivity.EXTRA_TYPE, type);
            startActivity(intent);

            // Each type reports its own UMUseFunction label with a time of 0; types outside these
            // five are not reported.
            if (type == TYPE_ANCIENT) {
                UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_CJ_GS300.getLabel(), 0);
            } else if (type == TYPE_TANG) {
                UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_CJ_TS300.getLabel(), 0);
            } else if (type == TYPE_PRIMARY) {
                UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_CJ_XX300.getLabel(), 0);
            } else if (type == TYPE_MIDDLE) {
                UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_CJ_CZ300.getLabel(), 0);
            } else if (type == TYPE_SONG) {
                UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_CJ_GZ300.getLabel(), 0);
            }
        }

    }

    private void prepareMenu() {
    }
}
