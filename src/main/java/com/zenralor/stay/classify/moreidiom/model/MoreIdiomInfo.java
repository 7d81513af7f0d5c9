package com.zenralor.stay.classify.moreidiom.model;

import com.zenralor.stay.modelocal.idiom.IdiomInfo;

/**
 * A row of idiomLib in idiom_more.db3, the same table IdiomInfo maps.
 */
public class MoreIdiomInfo extends IdiomInfo {
}
