/*
 * Callback interface; TabBarView calls onBarDraw after each dispatchDraw of its children.
 */
package com.xd.keywifi.view;

public interface BarDrawObserver {
    void onBarDraw();
}
