/*
 * Holds a list of CouponItem entries and returns it as a raw List.
 */
package com.xd.keywifi.more.bean;

import java.util.List;

public class ItemList {

	private List<CouponItem> items;

	public List getItems() {
		return items;
	}
}
