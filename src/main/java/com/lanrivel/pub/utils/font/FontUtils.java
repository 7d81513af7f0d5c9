package com.lanrivel.pub.utils.font;

import com.lanrivel.pub.util.view.FontUtil;

/**
 * 同 FontUtil。
 */
public class FontUtils extends FontUtil {
}
