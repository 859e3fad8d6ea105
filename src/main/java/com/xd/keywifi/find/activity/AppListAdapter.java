/*
 * Plain list adapter that keeps AppInfo items sorted by their natural order and shows each one in
 * a recycled AppInfoItem.
 */
package com.xd.keywifi.find.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xd.keywifi.find.model.AppInfo;
import com.xd.keywifi.find.view.AppInfoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private List items = new ArrayList();

    private Context context;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public List getItems() {
        return items;
    }

    /**
     * A null argument keeps the current list but still sorts and refreshes it. A non-null list is
     * kept by reference and sorted in place, so the caller's list is reordered too.
     */
    public void setItems(List objects) {
        if (objects != null) {
            items = objects;
        }
        // The list is raw, so sorting needs elements that are mutually Comparable; otherwise it
        // throws ClassCastException.
        Collections.sort(items);
        this.notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is held now, which may be the caller's list from setItems. Passing
     * null throws.
     */
    public void addItems(List objects) {
        items.addAll(objects);
        Collections.sort(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever sorting moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppInfo appInfo = (AppInfo) items.get(position);
        AppInfoItem appInfoItem = null;
        View view = null;
        // A new AppInfoItem is created only when no view is offered; an offered convertView is
        // assumed to be an AppInfoItem from an earlier call.
        if (convertView == null) {
            appInfoItem = new AppInfoItem(context, 0);
            view = appInfoItem;
        } else {
            appInfoItem = (AppInfoItem) convertView;
            view = convertView;
        }
        appInfoItem.setAppInfo(appInfo);
        return view;
    }
}
