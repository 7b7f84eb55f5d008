/*
 * Indicator contract: binds to a ViewPager, optionally at a start position, follows its page
 * changes and forwards them to another listener.
 */
package com.renrovel.app.view.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);
    public void setViewPager(ViewPager view, int initialPosition);
    public void notifyDataSetChanged();
    public void setCurrentItem(int item);
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
