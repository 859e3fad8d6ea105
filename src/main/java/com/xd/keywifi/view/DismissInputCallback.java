package com.xd.keywifi.view;

/**
 * Default confirm action: ignores the text and just closes the dialog.
 */
class DismissInputCallback implements InputCallback {

    final InputDialog dialog;

    DismissInputCallback(InputDialog runWorkDialog) {
        this.dialog = runWorkDialog;
    }

    @Override
    public void onInput(String text) {
        dialog.dismiss();
    }
}
