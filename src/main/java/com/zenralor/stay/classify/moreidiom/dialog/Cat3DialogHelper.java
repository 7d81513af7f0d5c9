/*
 * Shows a centered, cancelable dialog with a grid of MIdiomCat3 entries that IdiomDao loads for a
 * given group id. Tapping a cell starts MCatIdiomListActivity with that entry's id and name. show
 * builds the dialog and sets its content, which looks up the title bar, back button and grid and
 * makes the back button dismiss the dialog. It then sizes the window, loads the list into the grid
 * and shows the dialog. Content must be set before loadCat3List, because loadCat3List uses the
 * gridView found during setContentView.
 */
package com.zenralor.stay.classify.moreidiom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.ui.widget.BaseExpGridView;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.activity.MCatIdiomListActivity;
import com.zenralor.stay.classify.moreidiom.adapter.IdiomCat3ListAdapter;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat3;

import java.util.List;

public class Cat3DialogHelper {

    /**
     * Returns null only for a null activity; otherwise the dialog is returned even when showing it
     * fails.
     */
    public static Dialog show(Activity context, int cat3Id){
        if(context == null) return null;
        Cat3Dialog dialog = new Cat3Dialog(context, R.style.baseMydialog);
        View curView = LayoutInflater.from(context).inflate(R.layout.midialog_idiom_cat3list, null);
        dialog.setContentView(curView);

        WindowManager.LayoutParams windowparams = dialog.getWindow().getAttributes();
        windowparams.gravity = Gravity.CENTER;
        // The window takes 85% of the screen width in integer math: a 1080-pixel screen gives 918.
        windowparams.width = ScreenUtil.getScreenWidth(context) * 85 / 100;
        windowparams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(windowparams);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The window width is the grid's size basis; the adapter gets it plus 20, so 918 becomes
        // 938 and cells are (int)196.98 = 196 wide and (int)68.6 = 68 high.
        dialog.loadCat3List(cat3Id, windowparams.width);
        // Exceptions from show are printed and not rethrown, so the caller still receives the
        // dialog object.
        try{
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }

    public static class Cat3Dialog extends Dialog {
        public Activity activity;
        public int catId;
        public RelativeLayout titleBar;
        public Button backButton;
        public BaseExpGridView gridView;
        public IdiomCat3ListAdapter cat3Adapter;
        List<MIdiomCat3> cat3List;

        public Cat3Dialog(Activity conext, int theme) {
            super(conext, theme);
            activity = conext;
        }

        /**
         * Only the View overload is overridden, so the view lookups and back-button wiring run
         * when content is set from a View, as show does.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            titleBar = findViewById(R.id.rl_title);
            backButton = findViewById(R.id.btn_back);
            gridView = findViewById(R.id.gv_cat3_list);

            backButton.setOnClickListener(this::onBackClicked);
        }

        private void onBackClicked(View view){
            this.dismiss();
        }

        /**
         * The id passed to show as cat3Id arrives here as cat2Id and is used as the group for the
         * DAO query.
         */
        public void loadCat3List(int cat2Id, int parentWidth){
            catId = cat2Id;
            cat3List = IdiomDao.getInstance(activity).listCat3ByGroup(catId);
            cat3Adapter = new IdiomCat3ListAdapter(activity, parentWidth + 20, cat3List);
            gridView.setAdapter(cat3Adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped position indexes cat3List, the same list the adapter was built
                    // from, so position and entry match.
                    openIdiomList(cat3List.get(i).getId(), cat3List.get(i).getName());
                }
            });

        }

        private void openIdiomList(int cat3Id, String catName){
            Intent intent = new Intent(activity, MCatIdiomListActivity.class);
            // The chosen entry's id and name travel to the new activity as intent extras under
            // these two keys.
            intent.putExtra("intent_key_cat3_id", cat3Id);
            intent.putExtra("intent_key_cat3_name", catName);
            activity.startActivity(intent);
        }
    }
}
