/*
 * Receives a dialog and an int id on a button click; LollipopDialog passes the view id,
 * DownloadDialog passes 0.
 */
package com.xd.keywifi.view;

import android.app.Dialog;

public interface DialogButtonListener {
    void onButtonClick(Dialog dialog, int id);
}
