/*
 * Switches InputDialog's field between plain text when the box is checked and masked password text
 * when it is unchecked.
 */
package com.xd.keywifi.view;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    final InputDialog dialog;

    PasswordToggleListener(InputDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            dialog.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            dialog.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        dialog.editText.setSelection(dialog.editText.getText().length());
    }
}
