/*
 * Handles InputDialog's close icon by dismissing, without the cancel callback or hiding the
 * keyboard.
 */
package com.xd.keywifi.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final InputDialog dialog;

    CloseClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
