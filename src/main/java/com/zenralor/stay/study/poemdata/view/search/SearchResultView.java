/*
 * Shows search results as four swipeable tabs, one page per PoemSearchType (ALL, TITLE, YUANWEN,
 * ZUOZHE), with a TabPageIndicator bound to the ViewPager. init inflates and binds the layout,
 * then wires the adapter and indicator. search stores the query and callback, returns to the first
 * tab and asks the adapter to refresh. The adapter creates SearchResultPage views lazily in
 * instantiateItem and caches them by type, so later refreshes and re-instantiations reuse the same
 * page objects. A page gets the callback that is stored at the moment it is first created.
 */
package com.zenralor.stay.study.poemdata.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.common.Logger;
import com.viewpagerindicator.TabPageIndicator;
import com.zenralor.stay.R;
import com.zenralor.stay.study.poemdata.model.PoemSearchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultView extends RelativeLayout {
    protected static String TAG = "SearchResultView";
    protected Context context;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.indicator)
    TabPageIndicator indicator;

    private SearchPagerAdapter pagerAdapter;
    private String query;
    private SearchResultPage.OnResultCallback callback;

    public SearchResultView(Context context) {
        super(context);
        init(context);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so the layout's children become children of this
        // RelativeLayout, and the returned root is what the binder scans.
        View v = LayoutInflater.from(context).inflate(R.layout.pdsearch_page_hot, this, true);
        ViewBinder.bind(this, v);
        pagerAdapter = new SearchPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 with only 4 pages means that, once created, every tab page stays attached
        // instead of being destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        indicator.setViewPager(viewPager);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * The query and callback are read later by the adapter, so they must be stored before refresh
     * runs.
     */
    public void search(String query, SearchResultPage.OnResultCallback callback) {
        this.query = query;
        this.callback = callback;
        viewPager.setCurrentItem(0);
        pagerAdapter.refresh();
    }

    public class SearchPagerAdapter extends PagerAdapter {

        /**
         * Cache of one page per search type, kept even after destroyItem detaches a page, so a
         * page is built once and then reused.
         */
        private Map<PoemSearchType, SearchResultPage> pages;
        /**
         * Tab order: position 0 is ALL, then TITLE, YUANWEN, ZUOZHE, which fixes both page order
         * and title order.
         */
        List<PoemSearchType> types;

        public SearchPagerAdapter() {
            this.pages = new HashMap<>();
            types = new ArrayList<>();
            types.add(PoemSearchType.ALL);
            types.add(PoemSearchType.TITLE);
            types.add(PoemSearchType.YUANWEN);
            types.add(PoemSearchType.ZUOZHE);
        }

        public void refresh() {
            // Clears every cached page first so old results are not shown while the new query
            // loads.
            for(SearchResultPage page : pages.values()) {
                page.clear();
            }
            // Before the first instantiateItem the cache is empty and nothing is loaded here;
            // instantiateItem loads each page as it is created.
            if(pages.get(PoemSearchType.ALL) != null) {
                pages.get(PoemSearchType.ALL).load(query, PoemSearchType.ALL);
                pages.get(PoemSearchType.TITLE).load(query, PoemSearchType.TITLE);
                pages.get(PoemSearchType.ZUOZHE).load(query, PoemSearchType.ZUOZHE);
                pages.get(PoemSearchType.YUANWEN).load(query, PoemSearchType.YUANWEN);
            }
            // getItemPosition keeps the default PagerAdapter answer (POSITION_UNCHANGED), so this
            // notify does not rebuild the cached pages; it only refreshes the adapter state and
            // the indicator.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            PoemSearchType type = types.get(position);
            if(type == PoemSearchType.ALL) {
                return "所有";
            }else if(type == PoemSearchType.TITLE) {
                return "标题";
            }else if(type == PoemSearchType.ZUOZHE) {
                return "作者";
            }else if(type == PoemSearchType.YUANWEN) {
                return "诗句";
            }else {
                // Fallback label, reached only if types ever holds a value other than the four
                // handled above.
                return "异常";
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.log(TAG + " instantiateItem  position=" + position);
            PoemSearchType type = types.get(position);
            SearchResultPage page = pages.get(type);
            if(page == null) {
                page = new SearchResultPage(context, callback);
                pages.put(type, page);
            }
            // Loads on every instantiation, including for a reused page, so a page re-added by the
            // pager shows the current query.
            page.load(query, type);
            // A reused page may still be attached to this container, and adding a view that
            // already has a parent throws, so it is only added when needed.
            if(page.getParent() != container) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return arg0 == arg1;
        }
    }
}
