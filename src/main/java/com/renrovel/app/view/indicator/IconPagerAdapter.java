/*
 * Adapter contract supplying a page count and an icon resource per index.
 */
package com.renrovel.app.view.indicator;

public interface IconPagerAdapter {
	int getIconResId(int index);
	int getCount();
}
