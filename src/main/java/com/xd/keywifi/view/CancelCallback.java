/*
 * Callback that InputDialog's cancel button runs before dismissing.
 */
package com.xd.keywifi.view;

public interface CancelCallback {
    void onCancel();
}
