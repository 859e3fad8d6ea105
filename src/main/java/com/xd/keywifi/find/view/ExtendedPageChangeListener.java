/*
 * Marker interface that adds nothing to ViewPager.OnPageChangeListener.
 */
package com.xd.keywifi.find.view;

import android.support.v4.view.ViewPager;

public interface ExtendedPageChangeListener extends ViewPager.OnPageChangeListener
{
}
