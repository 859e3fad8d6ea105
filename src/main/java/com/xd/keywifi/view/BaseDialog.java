package com.xd.keywifi.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialogs: a plain dialog window without a title bar.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }
}
