/*
 * Shows one row of the diamond exchange list: a one-based index, item name, diamond cost, a
 * description line, and a second line with either invitation progress or a discount note. The
 * constructor inflates the row layout and sizes it. bind must then run for each item, storing the
 * DMConvertInfo that updatePriceText reads. updatePriceText fills #{key} placeholders in the
 * explain text and colors the inserted numbers, then builds the second line using fixed character
 * offsets into its own templates.
 */
package com.zenralor.stay.classify.diamond.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.diamond.model.response.DMConvertInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述:兑换道具的一行
 */
public class DiamondConvertItemView extends RelativeLayout {


    TextView nameView;
    TextView originalView;
    TextView nowView;
    TextView indexView;
    TextView masonryNumView;
    ImageView iconView;
    ImageView masonryIcon;


    private Context context;
    private DMConvertInfo convertInfo;


    public DiamondConvertItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.item_diamond_convert, this, true);

        iconView = v.findViewById(R.id.iv_icon);
        nameView = v.findViewById(R.id.tv_task_name);
        originalView = v.findViewById(R.id.tv_task_original_detail);
        nowView = v.findViewById(R.id.tv_task_now_detail);
        masonryNumView = v.findViewById(R.id.tv_masonry_num);
        masonryIcon = v.findViewById(R.id.iv_masonry);
        indexView = v.findViewById(R.id.tv_task_index);


        // Row height is 20% of the screen width with integer division, so a 1080-pixel-wide screen
        // gives 1080 * 20 / 100 = 216 pixels; AbsListView.LayoutParams suit a row held by a
        // ListView or GridView.
        int cellWidth = ScreenUtil.getScreenWidth(context);
        int height = cellWidth * 20 / 100;
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }


    public void bind(int position, DMConvertInfo convertInfo) {
        this.convertInfo = convertInfo;

        indexView.setText("" + (position + 1));
        nameView.setText(convertInfo.getConvertName());
        masonryNumView.setText("" + convertInfo.getConsumeMasonry());

        updatePriceText();

        // For the item with oid vip, a positive day count from DiamondManager's cached menu result
        // replaces the name set above with the name plus the remaining days.
        if (convertInfo.getOid().equals("vip")) {
            int vipDay = DiamondManager.getInstance().getMenuResult().getVipDay();
            if (vipDay > 0) {
                nameView.setText(convertInfo.getConvertName() + " " + "剩余会员(" + vipDay + "天)");
            }
        }

    }

    private void updatePriceText() {
        // Only these two keys are known; any other placeholder is replaced by an empty string and
        // gets no color.
        Map<String, String> kvRespository = new HashMap<>();
        kvRespository.put("consumeMasonry", "" + convertInfo.getConsumeMasonry());
        kvRespository.put("convertNumber", "" + convertInfo.getConvertNumber());

        // 替换说明文字中的 #{key} 占位符，并记录替换值的位置用于着色
        String explain = convertInfo.getExplain();
        List<TextSpanRange> rangeList = new ArrayList<>();
        // Group 1 is the whole #{...} placeholder and group 2 the letters-only key inside it; keys
        // with digits or other characters do not match and stay as literal text.
        String regx = "(#\\{([a-zA-Z]+)\\})";
        Pattern p = Pattern.compile(regx);
        Matcher matcher = p.matcher(explain);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(2);
            String value = null;
            if (kvRespository.containsKey(key)) {
                value = kvRespository.get(key);
            }
            if (value == null) {
                value = "";
            }
            matcher.appendReplacement(sb, value);
            // appendReplacement has just copied the text before the match plus the value into sb,
            // so sb ends with the value, and lastIndexOf finds that inserted copy. With explain
            // "Pay #{consumeMasonry} for #{convertNumber}", cost 50 and number 3, the result is
            // "Pay 50 for 3" with ranges [4,6) and [11,12).
            if (kvRespository.containsKey(key)) {
                String left = sb.toString();
                int end = left.length();
                int start = left.lastIndexOf(value);
                rangeList.add(new TextSpanRange(start, end));
            }
        }
        // Without appendTail, any text after the last placeholder would be dropped.
        matcher.appendTail(sb);
        String result = sb.toString();
        SpannableString styledResults = new SpannableString(result);
        for (int i = 0; i < rangeList.size(); i++) {
            TextSpanRange range = rangeList.get(i);
            styledResults.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txtcolor_masonry_convertnum)), range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        nowView.setText(styledResults);


        //显示邀请进度或原价
        int inviteNeed = convertInfo.getInviteNeed();
        // Invitation progress shows only for the cash2 item when it needs at least one invitee;
        // every other item gets the discount note, or a blank line when the original price is not
        // above the current one.
        if(inviteNeed>0 && convertInfo.getOid().equals("cash2")){
            int invited = convertInfo.getInvited();
            String invitedText = "(需邀请"+inviteNeed+"人,已邀请"+invited+"人)";
            SpannableString invitedStr = new SpannableString(invitedText);
            int color = invited>=inviteNeed?  getResources().getColor(R.color.txtcolor_masonry_invited_enough) :
                    getResources().getColor(R.color.txtcolor_masonry_convertnum);
            // The prefix (需邀请 is 4 characters and 人,已邀请 between the numbers is 5, so inviteNeed
            // starts at 4 and invited at 9 plus inviteNeed's length; with 3 needed and 1 invited
            // the spans are [4,5) and [10,11).
            invitedStr.setSpan(new ForegroundColorSpan(color), 4, 4 + Integer.toString(inviteNeed).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            invitedStr.setSpan(new ForegroundColorSpan(color), 9 + Integer.toString(inviteNeed).length(), 9 + Integer.toString(inviteNeed).length() + Integer.toString(invited).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            originalView.setText(invitedStr);
        }else{
            String originalPriceStr = "" + convertInfo.getOriginalMasonry();
            String now1PriceStr = "" + convertInfo.getConsumeMasonry();
            if (convertInfo.getOriginalMasonry() > convertInfo.getConsumeMasonry()) {
                String original = "(原价" + originalPriceStr + "，现优惠价" + now1PriceStr + ")";
                SpannableString style1 = new SpannableString(original);
                // The prefix (原价 is 3 characters and ，现优惠价 is 5, so the current price starts at 8
                // plus the original's length; with 200 and 150 the spans are [3,6) and [11,14).
                style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txtcolor_masonry_convertnum)),
                        3, 3 + originalPriceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txtcolor_masonry_convertnum)),
                        8 + originalPriceStr.length(), 8 + originalPriceStr.length() + now1PriceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                originalView.setText(style1);
            } else {
                originalView.setText("");
            }
        }


    }

    /**
     * Holds a start-inclusive, end-exclusive character range to color in the description text.
     */
    private class TextSpanRange {
        public int start;
        public int end;

        public TextSpanRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

}
