package com.lanrivel.pub.util.common;

/**
 * 同 EvoAssetCopier。
 */
public class DbFileUtil extends EvoAssetCopier {
}
