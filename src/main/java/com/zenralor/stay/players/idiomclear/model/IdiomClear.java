package com.zenralor.stay.players.idiomclear.model;

import com.zenralor.stay.modelocal.idiom.IdiomInfo;

/**
 * 成语消除中的一个成语：与 idiomLib 的一行相同
 */
public class IdiomClear extends IdiomInfo {
}
