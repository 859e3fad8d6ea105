/*
 * Single-method callback that receives an int index.
 */
package com.xd.keywifi.find.view;

public interface OnIndexChangeListener {
	public void onIndexChanged(int index);
}
