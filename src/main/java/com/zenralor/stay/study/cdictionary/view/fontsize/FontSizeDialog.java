/*
 * Shows a title-less dialog with three font-size choices and highlights the one matching the read
 * mode stored in DictionaryDatabase2. A tap stores the new mode (1, 2 or 3), moves the highlight,
 * closes the dialog and passes the mode to the listener. The constructor only builds the dialog.
 * show() must run before any tap, because it looks up the views and attaches this object as click
 * and cancel listener. A listener must be set before the user picks a size, since onClick calls it
 * directly.
 */
package com.zenralor.stay.study.cdictionary.view.fontsize;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zenralor.stay.R;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase2;

public class FontSizeDialog implements DialogInterface.OnCancelListener ,View.OnClickListener{
	private Dialog dialog;
	private Context context;
	private OnFontSizeSelectedListener listener;
	private View smallView;
	private View mediumView;
	private View bigView;
	private ImageView smallImage;
	private ImageView mediumImage;
	private ImageView bigImage;
	public FontSizeDialog(Context context) {  
		this.context=context;
		
		dialog=new Dialog(context);
		// Android requires window features to be requested before content is set, so this call has
		// to stay ahead of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fontsize_setting_popup);

	}
	
	public void show(){
		
		// Views are looked up on each show() rather than in the constructor, so every call
		// re-binds the same three containers to this listener.
		smallView=dialog.findViewById(R.id.fontsize_small_id);
		mediumView=dialog.findViewById(R.id.fontsize_medium_id);
		bigView=dialog.findViewById(R.id.fontsize_big_id);
		smallImage=dialog.findViewById(R.id.fontsize_small_image_id);
		mediumImage=dialog.findViewById(R.id.fontsize_medium_image_id);
		bigImage=dialog.findViewById(R.id.fontsize_big_image_id);
		smallView.setOnClickListener(this);
		mediumView.setOnClickListener(this);
		bigView.setOnClickListener(this);
		
		// 1 = small, 2 = medium, 3 = big
		int readMode=DictionaryDatabase2.getInstance().getReadMode();
		// Only the stored mode's image gets the selected background; the others keep their layout
		// background, and a value outside 1 to 3 leaves none marked.
		switch (readMode) {
		case 1:
			smallImage.setBackgroundResource(R.drawable.zc_fontsize_bg_seleted);
			break;
		case 2:
			mediumImage.setBackgroundResource(R.drawable.zc_fontsize_bg_seleted);
			break;
		case 3:
			bigImage.setBackgroundResource(R.drawable.zc_fontsize_bg_seleted);
			break;
		default:
			break;
		}
		// Cancelling goes to onCancel, which does nothing, so no mode is written and the listener
		// is not called.
		dialog.setOnCancelListener(this);
		dialog.show();
	}
	public void dismiss(){
		dialog.dismiss();
	}
	public void setListener(OnFontSizeSelectedListener listener){
		this.listener=listener;
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		
	}

	@Override
	public void onClick(View view) {
		
		// The clicked view is matched against the three containers found in show(); a click from
		// any other view falls through with no effect.
		if(view.equals(smallView)){
			
			// Highlight, dismissal and callback all depend on setWriteMode returning true; on
			// false the dialog stays open with the old highlight.
			if(DictionaryDatabase2.getInstance().setWriteMode(1)){
				smallImage.setBackgroundResource(R.drawable.zc_fontsize_bg_seleted);
				mediumImage.setBackgroundResource(R.drawable.zc_fontsize_bg);
				bigImage.setBackgroundResource(R.drawable.zc_fontsize_bg);
				// The dialog is dismissed before the listener is told, so the callback runs after
				// the close has been requested.
				dismiss();
				listener.onFontSizeSelected(1);
			}
			
		}else if(view.equals(mediumView)){
			if(DictionaryDatabase2.getInstance().setWriteMode(2)){
				smallImage.setBackgroundResource(R.drawable.zc_fontsize_bg);
				mediumImage.setBackgroundResource(R.drawable.zc_fontsize_bg_seleted);
				bigImage.setBackgroundResource(R.drawable.zc_fontsize_bg);
				dismiss();	
				listener.onFontSizeSelected(2);
			}
			
		}else if(view.equals(bigView)){
			if(DictionaryDatabase2.getInstance().setWriteMode(3)){
				smallImage.setBackgroundResource(R.drawable.zc_fontsize_bg);
				mediumImage.setBackgroundResource(R.drawable.zc_fontsize_bg);
				bigImage.setBackgroundResource(R.drawable.zc_fontsize_bg_seleted);
				dismiss();
				listener.onFontSizeSelected(3);
			}
			
		}
		
	}
	
	/**
	 * Receives the mode number that was just stored: 1, 2 or 3 for the small, medium or big entry.
	 */
	public interface OnFontSizeSelectedListener{
		public void onFontSizeSelected(int readmode);
	}
	
}
