/*
 * Default callback InputDialog installs when none is set; it ignores the text and only dismisses.
 */
package com.xd.keywifi.view;

class DismissInputCallback implements InputCallback {

    final InputDialog dialog;

    DismissInputCallback(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInput(String text) {
        dialog.dismiss();
    }
}
