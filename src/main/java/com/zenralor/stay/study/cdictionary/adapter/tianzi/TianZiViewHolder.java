/*
 * Holds four ZcTianZiView references for one row, on top of what RowHolderBase provides.
 */
package com.zenralor.stay.study.cdictionary.adapter.tianzi;

import com.zenralor.stay.study.cdictionary.view.ZcTianZiView;

public class TianZiViewHolder extends RowHolderBase {
	public	ZcTianZiView		tianZiView1;
	public	ZcTianZiView		tianZiView2;
	public	ZcTianZiView		tianZiView3;
	public	ZcTianZiView		tianZiView4;
}
