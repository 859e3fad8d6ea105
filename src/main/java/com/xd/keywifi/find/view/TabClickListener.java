/*
 * Click listener for tab views. It moves the indicator's ViewPager to the clicked tab's index and
 * reports a reselect when that tab was already current.
 */
package com.xd.keywifi.find.view;

import android.view.View;

/**
 * Tab Click Listener
 *
 */
class TabClickListener implements View.OnClickListener {
  final TabPageIndicator indicator;

  TabClickListener(TabPageIndicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public void onClick(View view) {
    TabItemView clickedItemView = (TabItemView) view;
    // The current item is read before setCurrentItem; otherwise the old and new values would
    // always match.
    final int oldSelected = indicator.viewPager.getCurrentItem();
    final int newSelected = clickedItemView.getIndex();
    indicator.viewPager.setCurrentItem(newSelected);
    if (oldSelected == newSelected && indicator.tabReselectedListener != null) {
      indicator.tabReselectedListener.onTabReselected(newSelected);
    }
  }
}
