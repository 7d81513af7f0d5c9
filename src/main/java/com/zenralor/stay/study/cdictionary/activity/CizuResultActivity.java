/*
 * Shows the phrases that contain a looked-up word, split into four tabs: all phrases, those
 * starting with the word, those ending with it, and the rest. Setup reads the word, a result type
 * and a ZcWord from the launching Intent, builds one ResultSection per tab and starts
 * loadSummaries, which queries DictionaryDatabase through ThreadExecutor and sorts rows into four
 * lists. Those lists come back as a message to ResultHandler, which packs each list into display
 * rows with groupRows, fills the adapters and counts, then posts a WatermarkToggler per tab. The
 * tab buttons switch which section is visible, and every list footer opens a web search for the
 * word.
 */
package com.zenralor.stay.study.cdictionary.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.geek.thread.ThreadExecutor;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.study.cdictionary.adapter.CizuRowInfoAdapter;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase;
import com.zenralor.stay.study.cdictionary.model.ZcWord;
import com.zenralor.stay.study.cdictionary.model.db.ZcSummary;
import com.zenralor.stay.study.cdictionary.view.FooterViewOfCizu;

import java.util.ArrayList;
import java.util.List;

/**
 * 词组结果页面
 */
public class CizuResultActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. Setup finishes the activity unless the input string is non-empty, the
     * type is non-zero and the parcelable under CIZU_ARRAY_EXTRA is present.
     */
    public static final String TYPE_EXTRA = "type";
    public static final String INPUT_EXTRA = "input";
    public static final String CIZU_ARRAY_EXTRA = "cizu_array";

    /**
     * Message code that ResultHandler acts on; any other code is passed to the base dispatch only.
     */
    private static final int MSG_RESULT = 200;

    /**
     * Read from TYPE_EXTRA: 1 and 3 give the ciyu title and 2 the chengyu title, and only 1 makes
     * loadSummaries build rows.
     */
    private int resultType;
    private ZcWord zcWord;
    /**
     * String resource with a format specifier that receives each tab's unpadded row count.
     */
    private String countFormat;
    /**
     * One section per tab. The handler fills all four at once, and the tab listener shows exactly
     * one.
     */
    private ResultSection allSection;
    private ResultSection startSection;
    private ResultSection endSection;
    private ResultSection middleSection;
    /**
     * Created in setup on the thread running onCreate, so the background result is dispatched back
     * on that thread, where views may be touched.
     */
    private ResultHandler resultHandler;
    @BindView(R.id.button_title)
    TextView backView;
    @BindView(R.id.ciyu_result_title_text_id)
    TextView titleText;
    @BindView(R.id.ciyu_result_all_button_id)
    Button allButton;
    @BindView(R.id.ciyu_result_start_button_id)
    Button startButton;
    @BindView(R.id.ciyu_result_end_button_id)
    Button endButton;
    @BindView(R.id.ciyu_result_middle_button_id)
    Button middleButton;
    @BindView(R.id.ciyu_result_search_text_id)
    TextView searchText;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;
    @BindView(R.id.layout_ad)
    RelativeLayout adLayout;
    /**
     * Footer for the all-tab list. The other lists get their own instances from newFooterView.
     */
    private FooterViewOfCizu footerView;
    /**
     * Input word from the Intent. It is both the pattern for the start and end tests and the
     * footer's search term.
     */
    private String searchWord;
    private FooterViewOfCizu.FooterButtonListener footerListener = new FooterViewOfCizu.FooterButtonListener() {

        @Override
        public void onFooterButtonClick() {
            // This local copy shadows the field, so the reformatting below leaves the field
            // unchanged for later clicks.
            String searchWord = CizuResultActivity.this.searchWord;
            // A single-character word is wrapped in the cizu_baidu_search_url_word template before
            // it goes into the query.
            if (searchWord.length() == 1) {
                searchWord = String.format(getResources().getString(R.string.cizu_baidu_search_url_word), searchWord);
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://m.baidu.com/s?word=" + searchWord));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app can handle the VIEW intent, startActivity throws, and the user gets a
            // toast instead of a crash.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ToastUtil.show(context, CizuResultActivity.this.getResString(R.string.no_component_prompt));
            }
        }
    };
    /**
     * Each branch shows only the tapped tab's list, marks only its button selected and makes only
     * that button unfocusable, leaving the other three focusable. A view that is none of the four
     * buttons changes nothing.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                if (CizuResultActivity.this.getCurrentFocus() != null) {
                    CizuResultActivity.this.getCurrentFocus().clearFocus();
                }

                if (v.equals(allButton)) {
                    allSection.listParent.setVisibility(View.VISIBLE);
                    startSection.listParent.setVisibility(View.GONE);
                    endSection.listParent.setVisibility(View.GONE);
                    middleSection.listParent.setVisibility(View.GONE);

                    allButton.setSelected(true);
                    startButton.setSelected(false);
                    endButton.setSelected(false);
                    middleButton.setSelected(false);

                    allButton.setFocusable(false);
                    startButton.setFocusable(true);
                    endButton.setFocusable(true);
                    middleButton.setFocusable(true);
                } else if (v.equals(startButton)) {
                    allSection.listParent.setVisibility(View.GONE);
                    startSection.listParent.setVisibility(View.VISIBLE);
                    endSection.listParent.setVisibility(View.GONE);
                    middleSection.listParent.setVisibility(View.GONE);

                    allButton.setSelected(false);
                    startButton.setSelected(true);
                    endButton.setSelected(false);
                    middleButton.setSelected(false);

                    allButton.setFocusable(true);
                    startButton.setFocusable(false);
                    endButton.setFocusable(true);
                    middleButton.setFocusable(true);
                } else if (v.equals(endButton)) {
                    allSection.listParent.setVisibility(View.GONE);
                    startSection.listParent.setVisibility(View.GONE);
                    endSection.listParent.setVisibility(View.VISIBLE);
                    middleSection.listParent.setVisibility(View.GONE);

                    allButton.setSelected(false);
                    startButton.setSelected(false);
                    endButton.setSelected(true);
                    middleButton.setSelected(false);

                    allButton.setFocusable(true);
                    startButton.setFocusable(true);
                    endButton.setFocusable(false);
                    middleButton.setFocusable(true);
                } else if (v.equals(middleButton)) {
                    allSection.listParent.setVisibility(View.GONE);
                    startSection.listParent.setVisibility(View.GONE);
                    endSection.listParent.setVisibility(View.GONE);
                    middleSection.listParent.setVisibility(View.VISIBLE);

                    allButton.setSelected(false);
                    startButton.setSelected(false);
                    endButton.setSelected(false);
                    middleButton.setSelected(true);

                    allButton.setFocusable(true);
                    startButton.setFocusable(true);
                    endButton.setFocusable(true);
                    middleButton.setFocusable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All screen setup, including the early exit on missing extras, happens in this call.
        checkAdAndPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad wrapper stays visible only when the ad manager reports that it placed an ad into
        // adContainer.
        boolean isShow = AdManager.getInstance().showNativeExpressView(context, adContainer);
        adLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the show in onResume, so the ad is removed each time the screen pauses.
        AdManager.getInstance().cleanNativeExpressView(context);
    }

    /**
     * Reads the extras and leaves via finish() when any is missing. Otherwise it wires the four
     * sections with their headers, footers and adapters, starts the load and selects the all tab.
     */
    private void checkAdAndPermission() {
        searchWord = getIntent().getStringExtra(INPUT_EXTRA);
        // A missing type extra reads as 0, which the check below treats as missing.
        resultType = getIntent().getIntExtra(TYPE_EXTRA, 0);
        zcWord = getIntent().getParcelableExtra(CIZU_ARRAY_EXTRA);

        if (TextUtils.isEmpty(searchWord) || resultType == 0 || zcWord == null) {
            finish();
            return;
        }

        resultHandler = new ResultHandler();

        countFormat = getResources().getString(R.string.ciyu_online_result_count_text);
        searchText.setText(searchWord);
        footerView = new FooterViewOfCizu(this);
        footerView.setFooterButtonClickListener(footerListener);

        allSection = new ResultSection();
        allSection.watermarkView = findViewById(R.id.ciyu_result_all_watermark_text_id);
        allSection.listParent = findViewById(R.id.ciyu_result_all_listview_parent_id);
        allSection.listView = findViewById(R.id.ciyu_result_all_listview_id);
        // Each header is inflated with no parent. Its count TextView is looked up now and kept in
        // the section for the handler to fill.
        View allHeaderView = LinearLayout.inflate(context, R.layout.ciyu_online_result_header_view, null);
        allSection.countText = allHeaderView.findViewById(R.id.ciyu_online_result_count_text_id);
        // A view can have only one parent, so each ListView needs its own footer object. This one
        // reuses the field, and the others call newFooterView.
        allSection.listView.addFooterView(footerView);

        startSection = new ResultSection();
        startSection.watermarkView = findViewById(R.id.ciyu_result_start_watermark_text_id);
        startSection.listParent = findViewById(R.id.ciyu_result_start_listview_parent_id);
        startSection.listView = findViewById(R.id.ciyu_result_start_listview_id);
        View startHeaderView = LinearLayout.inflate(context, R.layout.ciyu_online_result_header_view, null);
        startSection.countText = startHeaderView.findViewById(R.id.ciyu_online_result_count_text_id);
        startSection.listView.addFooterView(newFooterView());

        endSection = new ResultSection();
        endSection.watermarkView = findViewById(R.id.ciyu_result_end_watermark_text_id);
        endSection.listParent = findViewById(R.id.ciyu_result_end_listview_parent_id);
        endSection.listView = findViewById(R.id.ciyu_result_end_listview_id);
        View endHeaderView = LinearLayout.inflate(context, R.layout.ciyu_online_result_header_view, null);
        endSection.countText = endHeaderView.findViewById(R.id.ciyu_online_result_count_text_id);
        endSection.listView.addFooterView(newFooterView());

        middleSection = new ResultSection();
        middleSection.watermarkView = findViewById(R.id.ciyu_result_middle_watermark_text_id);
        middleSection.listParent = findViewById(R.id.ciyu_result_middle_listview_parent_id);
        middleSection.listView = findViewById(R.id.ciyu_result_middle_listview_id);
        View middleHeaderView = LinearLayout.inflate(context, R.layout.ciyu_online_result_header_view, null);
        middleSection.countText = middleHeaderView.findViewById(R.id.ciyu_online_result_count_text_id);
        middleSection.listView.addFooterView(newFooterView());

        backView.setOnClickListener(this);

        // Adapters are created with a null second argument and receive grouped rows later through
        // setData. The same ZcWord goes to all four.
        allSection.adapter = new CizuRowInfoAdapter(context, null, zcWord);
        // Header and footer are added before setAdapter, the order that older ListView versions
        // require.
        allSection.listView.addHeaderView(allHeaderView);
        allSection.listView.setAdapter(allSection.adapter);
        allButton.setOnClickListener(tabClickListener);

        startSection.adapter = new CizuRowInfoAdapter(context, null, zcWord);
        startSection.listView.addHeaderView(startHeaderView);
        startSection.listView.setAdapter(startSection.adapter);
        startButton.setOnClickListener(tabClickListener);

        endSection.adapter = new CizuRowInfoAdapter(context, null, zcWord);
        endSection.listView.addHeaderView(endHeaderView);
        endSection.listView.setAdapter(endSection.adapter);
        endButton.setOnClickListener(tabClickListener);

        middleSection.adapter = new CizuRowInfoAdapter(context, null, zcWord);
        middleSection.listView.addHeaderView(middleHeaderView);
        middleSection.listView.setAdapter(middleSection.adapter);
        middleButton.setOnClickListener(tabClickListener);

        // The result is handled on this thread only after setup returns, so the lines below still
        // run before any list is filled.
        loadSummaries(searchWord);

        // The all tab starts selected and unfocusable, the same state the tab listener gives it.
        allButton.setSelected(true);
        allButton.setFocusable(false);

        if (resultType == 1 || resultType == 3) {
            titleText.setText(R.string.lookup_with_ciyu);
        } else if (resultType == 2) {
            titleText.setText(R.string.lookup_with_chengyu);
        }
    }

    /**
     * Only backView is registered with this listener, and tapping it closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(backView)) {
            finish();
        }
    }

    /**
     * Each call returns a separate footer with the shared listener, so each list gets its own view
     * but the same search action.
     */
    private FooterViewOfCizu newFooterView() {
        FooterViewOfCizu footer = new FooterViewOfCizu(this);
        footer.setFooterButtonClickListener(footerListener);
        return footer;
    }

    /**
     * Expects msg.obj to hold the four lists in all, start, end, middle order from loadSummaries.
     * It stores and groups each one, hands it to its adapter, sets counts and resets visibility to
     * the all tab.
     */
    private class ResultHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, and the result handling is done here rather than in
            // handleMessage.
            super.dispatchMessage(msg);

            if (msg.what == MSG_RESULT) {
                List<List<CizuRow>> totalCizuList = (List<List<CizuRow>>) msg.obj;

                try {
                    allSection.rows = totalCizuList.get(0);
                    startSection.rows = totalCizuList.get(1);
                    endSection.rows = totalCizuList.get(2);
                    middleSection.rows = totalCizuList.get(3);

                    allSection.groups = groupRows(allSection.rows);
                    startSection.groups = groupRows(startSection.rows);
                    endSection.groups = groupRows(endSection.rows);
                    middleSection.groups = groupRows(middleSection.rows);

                    allSection.adapter.setData(allSection.groups);
                    startSection.adapter.setData(startSection.groups);
                    endSection.adapter.setData(endSection.groups);
                    middleSection.adapter.setData(middleSection.groups);

                    // The watermark checks read view heights, so they are posted with a 20 ms
                    // delay instead of running now, giving the lists time to lay out the new data.
                    allSection.listView.postDelayed(new WatermarkToggler(allSection), 20L);
                    startSection.listView.postDelayed(new WatermarkToggler(startSection), 20L);
                    endSection.listView.postDelayed(new WatermarkToggler(endSection), 20L);
                    middleSection.listView.postDelayed(new WatermarkToggler(middleSection), 20L);

                    // Counts use rows, not groups, so padding never counts: 6 rows packed into 3
                    // groups show 6.
                    allSection.countText.setText(String.format(countFormat, allSection.rows.size()));
                    startSection.countText.setText(String.format(countFormat, startSection.rows.size()));
                    endSection.countText.setText(String.format(countFormat, endSection.rows.size()));
                    middleSection.countText.setText(String.format(countFormat, middleSection.rows.size()));

                    // Every completed load ends with only the all list shown.
                    startSection.listParent.setVisibility(View.GONE);
                    endSection.listParent.setVisibility(View.GONE);
                    middleSection.listParent.setVisibility(View.GONE);
                    allSection.listParent.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按词长将结果按4,3,2,1个一组分组，不足的位置以空词补齐
     */
    private List<RowGroup> groupRows(List<CizuRow> rows) {
        List<RowGroup> groups = new ArrayList<>();
        int rowCount = rows.size();

        // i advances by the size of each group, so each real row is used exactly once; an empty
        // list yields no groups.
        for (int i = 0; i < rowCount;) {
            CizuRow row1 = rows.get(i);
            // Slots past the end are filled with empty type-0 rows of length 0, which pass every
            // length test. Only the last group of a list can contain them.
            CizuRow row2 = new CizuRow("", 0);
            CizuRow row3 = new CizuRow("", 0);
            CizuRow row4 = new CizuRow("", 0);

            if ((i + 1) < rowCount) {
                row2 = rows.get(i + 1);
            }

            if ((i + 2) < rowCount) {
                row3 = rows.get(i + 2);
            }

            if ((i + 3) < rowCount) {
                row4 = rows.get(i + 3);
            }

            // Lengths are counted in Java chars.
            int length1 = row1.cizu.length();
            int length2 = row2.cizu.length();
            int length3 = row3.cizu.length();
            int length4 = row4.cizu.length();

            // The widest group whose members all fit is chosen. Take lengths 2,2,3,4,6,2. At i=0
            // the fourth length is 4, too long for four, but 2,2,3 fit five, so a group of 3 forms
            // and i=3. At i=3, lengths 4,6 fail the five test but fit eight, so a group of 2 forms
            // and i=5. At i=5 the lone 2 plus three padding rows form a group of 4.
            if (length1 <= 3 && length2 <= 3 && length3 <= 3 && length4 <= 3) {
                RowGroup group = new RowGroup();
                group.count = 4;
                group.cizuRows = new CizuRow[4];
                group.cizuRows[0] = row1;
                group.cizuRows[1] = row2;
                group.cizuRows[2] = row3;
                group.cizuRows[3] = row4;
                groups.add(group);

                i += 4;
            } else if (length1 <= 5 && length2 <= 5 && length3 <= 5) {
                RowGroup group = new RowGroup();
                group.count = 3;
                group.cizuRows = new CizuRow[3];
                group.cizuRows[0] = row1;
                group.cizuRows[1] = row2;
                group.cizuRows[2] = row3;
                groups.add(group);

                i += 3;
            } else if (length1 <= 8 && length2 <= 8) {
                RowGroup group = new RowGroup();
                group.count = 2;
                group.cizuRows = new CizuRow[2];
                group.cizuRows[0] = row1;
                group.cizuRows[1] = row2;
                groups.add(group);

                i += 2;
            } else {
                RowGroup group = new RowGroup();
                group.count = 1;
                group.cizuRows = new CizuRow[1];
                group.cizuRows[0] = row1;
                groups.add(group);

                i++;
            }
        }

        return groups;
    }

    // 将词组分为全部、以输入开头、以输入结尾、其余四类；首尾都匹配的也计入结尾和其余
    private void loadSummaries(final String word) {
        // The query and sorting run as a task on ThreadExecutor, and the only way back is the
        // MSG_RESULT message, so results reach the views only through ResultHandler.
        ThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<ZcSummary> ciList = DictionaryDatabase.getInstance().querySummaries(word, 31L);
                List<CizuRow> matchAllArr = new ArrayList<>();
                List<CizuRow> matchStartArr = new ArrayList<>();
                List<CizuRow> matchEndArr = new ArrayList<>();
                List<CizuRow> matchMiddleArr = new ArrayList<>();
                List<List<CizuRow>> totalCizuList = new ArrayList<>();

                // Rows are built only for type 1. With any other type all four lists stay empty
                // and every tab shows a count of zero.
                if (resultType == 1) {
                    for (ZcSummary summary : ciList) {
                        ZcSummary.SummaryCizu[] summaryCizus = summary.cizuArr;
                        for (ZcSummary.SummaryCizu cizuBean : summaryCizus) {
                            String cizu = cizuBean.cizu;

                            // A leading "@" marks type 2. The "@" stays in the stored text, so the
                            // start and end tests below see it.
                            if (cizu.startsWith("@")) {
                                matchAllArr.add(new CizuRow(cizu, 2));
                            } else {
                                matchAllArr.add(new CizuRow(cizu, 1));
                            }
                        }
                    }
                }

                // With word "ab": "abcab" goes to start, end and middle; "abc" only to start;
                // "cab" only to end; "cabd" only to middle.
                for (CizuRow row : matchAllArr) {
                    if (row.cizu.startsWith(word)) {
                        matchStartArr.add(row);

                        if (row.cizu.endsWith(word)) {
                            matchEndArr.add(row);
                            matchMiddleArr.add(row);
                        }
                    } else if (row.cizu.endsWith(word)) {
                        matchEndArr.add(row);
                    } else {
                        matchMiddleArr.add(row);
                    }
                }

                // Index order 0 to 3 is the order in which ResultHandler reads the lists back.
                totalCizuList.add(0, matchAllArr);
                totalCizuList.add(1, matchStartArr);
                totalCizuList.add(2, matchEndArr);
                totalCizuList.add(3, matchMiddleArr);

                Message msg = new Message();
                msg.what = MSG_RESULT;
                msg.obj = totalCizuList;

                // Sent through the handler created during onCreate, so the adapter updates happen
                // on that thread.
                resultHandler.sendMessage(msg);
            }
        });
    }

    // 列表内容较少时显示水印，占满约屏幕高度的四分之三后隐藏
    private class WatermarkToggler implements Runnable {

        private ResultSection section;

        public WatermarkToggler(ResultSection section) {
            this.section = section;
        }

        @Override
        public void run() {
            // Take a 2000 px screen, so the threshold is 500. A parent of 1600 and a list of 1300
            // leave a gap of 300, under 500, so the watermark hides. A 600 px list leaves 1000, so
            // it shows.
            try {
                if ((section.listParent.getHeight() - section.listView.getHeight()) < (ScreenUtil.getScreenHeight(context)
                        * 0.25)) {
                    section.watermarkView.setVisibility(View.GONE);
                } else {
                    section.watermarkView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A failure is only logged, and the watermark keeps its previous visibility.
                e.printStackTrace();
            }
        }
    }

    /**
     * Overrides the base activity's hook to name this screen's layout resource.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.zc_ciyu_result;
    }

    public class CizuRow {

        /**
         * Phrase text as returned by the query, including any leading "@", or empty for padding.
         */
        public String cizu;
        // 以"@"开头的词组为2，其余为1，补位的空词为0
        public int type;

        public CizuRow(String cizu, int type) {
            this.cizu = cizu;
            this.type = type;
        }
    }

    /**
     * One display row of a list. count equals cizuRows.length, from 1 to 4, as set by groupRows.
     */
    public class RowGroup {

        public CizuRow[] cizuRows;
        public int count;
    }

    /**
     * Views and data of one tab. rows is the unpadded list used for the count, and groups is the
     * packed form given to the adapter.
     */
    public class ResultSection {

        public ListView listView;
        public View listParent;
        public View watermarkView;
        public TextView countText;
        public CizuRowInfoAdapter adapter;
        public List<CizuRow> rows = new ArrayList<>();
        public List<RowGroup> groups = new ArrayList<>();
    }
}
