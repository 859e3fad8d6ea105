/*
 * Direction of the current pager drag, tracked by FindFragment.onPageScrolled.
 */
package com.xd.keywifi.find;

enum PageScrollState {
    IDLE, GOING_LEFT, GOING_RIGHT
}
