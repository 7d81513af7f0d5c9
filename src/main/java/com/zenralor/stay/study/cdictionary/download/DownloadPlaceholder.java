/*
 * Empty class with no members or behavior.
 */
package com.zenralor.stay.study.cdictionary.download;

public class DownloadPlaceholder {
}
