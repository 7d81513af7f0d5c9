/*
 * Shows one poem collection as a list of categories, each row holding a grid of poem titles. The
 * caller passes a display name and a type code from CommonPoemMenuActivity as Intent extras.
 * onCreate first builds an empty PoemCategoryAdapter, then picks a static catalog list by type and
 * hands it over with setCategories. Each category row builds its own PoemListAdapter for the grid,
 * and tapping a poem opens PoemDetailActivity with the poem id as a string.
 */
package com.zenralor.stay.study.poemdata.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.study.poemdata.catalog.PoemCatalog;
import com.zenralor.stay.study.poemdata.catalog.PoemCatalog2;
import com.zenralor.stay.study.poemdata.builtin.catalog.TangPoemCatalog;
import com.zenralor.stay.study.poemdata.catalog.PoemCatalog4;
import com.zenralor.stay.study.poemdata.catalog.PoemCategories;
import com.zenralor.stay.study.poemdata.model.common.SimpleCategoryInfo;
import com.zenralor.stay.study.poemdata.model.common.SimplePoemInfo;

import java.util.List;

/**
 * 展示古诗目录列表
 */
public class CommonPoemListActivity extends AppBaseActivity {

    /**
     * Extra holding the title text shown in tv_title.
     */
    public static final String EXTRA_NAME = "key_commonpoem_name";
    /**
     * Extra holding one of the CommonPoemMenuActivity TYPE_ constants.
     */
    public static final String EXTRA_TYPE = "key_commonpoem_type";

    @BindView(id = R.id.tv_title)
    TextView titleView;
    @BindView(id = R.id.lv_poems)
    ListView listView;

    /**
     * Left null until loadCategories assigns a catalog list.
     */
    List<SimpleCategoryInfo> categories;
    private PoemCategoryAdapter categoryAdapter;
    private int categoryType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_poem_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before loadCategories, which ends by calling setCategories on it.
        checkAdAndPermission();
        loadCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void checkAdAndPermission() {
        // categories is still null here, so getCount returns 0 until setCategories runs.
        categoryAdapter = new PoemCategoryAdapter(context, categories);
        listView.setAdapter(categoryAdapter);
    }

    private void loadCategories() {
        String title = getIntent().getStringExtra(EXTRA_NAME);
        titleView.setText(title);
        // A missing type extra falls back to TYPE_TANG, which shows TangPoemCatalog.
        categoryType = getIntent().getIntExtra(EXTRA_TYPE, CommonPoemMenuActivity.TYPE_TANG);

        // Each known type maps to one static catalog list. Any other value, such as TYPE_NONE,
        // hits default, leaves categories null and the list shows no rows.
        switch (categoryType) {
            case CommonPoemMenuActivity.TYPE_TANG:
                categories = TangPoemCatalog.categories;
                break;
            case CommonPoemMenuActivity.TYPE_ANCIENT:
                categories = PoemCatalog2.categories;
                break;
            case CommonPoemMenuActivity.TYPE_PRIMARY:
                categories = PoemCatalog4.categories;
                break;
            case CommonPoemMenuActivity.TYPE_MIDDLE:
                categories = PoemCategories.categories;
                break;
            case CommonPoemMenuActivity.TYPE_SONG:
                categories = PoemCatalog.categories;
                break;
            default:
                break;
        }

        // Swaps in the chosen list and triggers notifyDataSetChanged so the ListView redraws.
        categoryAdapter.setCategories(categories);

    }

    /**
     * Outer list adapter: one row per SimpleCategoryInfo, showing its name and a grid of its
     * poems.
     */
    public class PoemCategoryAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Context context;

        private List<SimpleCategoryInfo> categories;

        public PoemCategoryAdapter(Context context, List<SimpleCategoryInfo> categoryList) {
            super();
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.categories = categoryList;

            ScreenUtil.init(context);
        }

        public void setCategories(List<SimpleCategoryInfo> list) {
            this.categories = list;
            // Needed so the ListView requeries getCount after the list changes from null to a
            // catalog.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of throwing.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories == null ? null : categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row when available; the holder stored in the view's tag saves repeated
         * view lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder categoryViewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_common_poem_category, parent, false);
                categoryViewHolder = new CategoryViewHolder(convertView);
                convertView.setTag(categoryViewHolder);
            } else {
                categoryViewHolder = (CategoryViewHolder) convertView.getTag();
            }

            this.bindView(position, categoryViewHolder);

            return convertView;
        }

        /**
         * Runs for every displayed row, so a fresh PoemListAdapter and click listener replace
         * whatever a recycled row held.
         */
        private void bindView(int position, CategoryViewHolder viewHolder) {
            final SimpleCategoryInfo category = categories.get(position);

            viewHolder.titleView.setText(category.getName());

            PoemListAdapter adapter = new PoemListAdapter(context, category.getPoemInfoList());
            viewHolder.gridView.setAdapter(adapter);

            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the grid cell, which shadows the row position; the numeric
                    // id is turned into a string for the String overload of start.
                    PoemDetailActivity.start(context, "" + category.getPoemInfoList().get(position).getId());
                }
            });
        }

        class CategoryViewHolder {
            @BindView(id = R.id.tv_category_name)
            TextView titleView;
            @BindView(id = R.id.gv_poems)
            GridView gridView;

            CategoryViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }

    /**
     * Inner grid adapter: one cell per SimplePoemInfo, each with a fixed height.
     */
    public class PoemListAdapter extends BaseAdapter {
        private int spacing;
        private LayoutInflater inflater = null;
        private Context context;

        private List<SimplePoemInfo> poems;

        private int itemHeight;

        public PoemListAdapter(Context context, List<SimplePoemInfo> poems) {
            super();
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.poems = poems;

            ScreenUtil.init(context);
            // Cell height is 5.5% of screen height, truncated; for a 1920-pixel screen that is
            // 105.6, so 105 pixels.
            itemHeight = (int) (ScreenUtil.getScreenHeight(context) * 0.055);
        }

        public void setPoems(List<SimplePoemInfo> list) {
            this.poems = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (poems == null) ? 0 : poems.size();
        }

        @Override
        public Object getItem(int position) {
            return (poems == null) ? null : poems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PoemViewHolder poemHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_common_poem, parent, false);
                poemHolder = new PoemViewHolder(convertView);
                convertView.setTag(poemHolder);
            } else {
                poemHolder = (PoemViewHolder) convertView.getTag();
            }

            // Inflating with the parent but attach false gives the view layout params from the
            // parent, so params is non-null here.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // Forces every cell to the same height, overriding the height set in the item layout.
            params.height = itemHeight;
            convertView.setLayoutParams(params);

            this.bindView(position, poemHolder);

            return convertView;
        }

        private void bindView(int position, PoemViewHolder viewHolder) {
            SimplePoemInfo poem = poems.get(position);
            viewHolder.nameView.setText(poem.getName());
            // Wraps the author in parentheses, so an author "X" shows as "(X)".
            viewHolder.authorView.setText("(" + poem.getAuthor() + ")");
        }

        class PoemViewHolder {
            @BindView(id = R.id.tv_poem_name)
            TextView nameView;
            @BindView(id = R.id.tv_poem_author)
            TextView authorView;

            PoemViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }
}
