/*
 * Handles InputDialog's cancel button: it runs the optional cancel callback, hides the soft
 * keyboard for whatever view has focus, then dismisses the dialog.
 */
package com.xd.keywifi.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final InputDialog dialog;

    CancelClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelCallback != null) {
            dialog.cancelCallback.onCancel();
        }
        dialog.hideKeyboard(dialog.getCurrentFocus());
        dialog.dismiss();
    }
}
