/*
 * Forwards a click on LollipopDialog's negative button to its negative listener, with the dialog
 * and the clicked view's id. With no listener it just dismisses, so a listener has to dismiss on
 * its own.
 */
package com.xd.keywifi.view;

import android.view.View;

class DialogNegativeClickListener implements View.OnClickListener {

    final LollipopDialog dialogBuilder;

    DialogNegativeClickListener(LollipopDialog dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(View view) {
        if (dialogBuilder.negativeListener != null) {
            dialogBuilder.negativeListener.onButtonClick(dialogBuilder.dialog, view.getId());
        } else {
            dialogBuilder.dialog.dismiss();
        }
    }
}
