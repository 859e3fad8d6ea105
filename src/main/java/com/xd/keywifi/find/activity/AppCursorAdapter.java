/*
 * Cursor-backed list adapter that turns each row into an AppInfo through AppInfoManager and shows
 * it in an AppInfoItem. newView only creates the item and bindView fills it, so a recycled view is
 * simply rebound to the current row.
 */
package com.xd.keywifi.find.activity;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.model.AppInfo;
import com.xd.keywifi.find.view.AppInfoItem;

public class AppCursorAdapter extends CursorAdapter {

    private Context context;

    public AppCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
    }

    /**
     * Any negative size, such as -1, gives an empty string. Zero and above go through Android's
     * locale-aware file-size formatter.
     */
    public static String formatSize(Context context, long size) {
        return size >= 0 ? Formatter.formatFileSize(context, size) : "";
    }

    public View createItemView() {
        return new AppInfoItem(context, 1);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AppInfo appInfo = AppInfoManager.getInstance().buildAppInfo(cursor);
        // The cast holds because newView always builds an AppInfoItem.
        AppInfoItem appInfoItem = (AppInfoItem) view;
        appInfoItem.setAppInfo(appInfo);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return createItemView();
    }
}
