// Stand-in for ViewPagerIndicator's IconPagerAdapter (com.viewpagerindicator, not served here)
// under the obfuscated name the code uses: a(index) = getIconResId.
package com.viewpagerindicator;

public interface b {
    int a(int index);

    int getCount();
}
