/*
 * Handles InputDialog's confirm button: it hands the typed text to the input callback, clears the
 * field, hides the keyboard and dismisses.
 */
package com.xd.keywifi.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final InputDialog dialog;

    ConfirmClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is read before the field is cleared, and inputCallback is set once onCreate has
        // run setUp.
        dialog.inputCallback.onInput(dialog.editText.getText().toString());
        dialog.editText.setText(null);
        dialog.hideKeyboard(dialog.getCurrentFocus());
        dialog.dismiss();
    }
}
