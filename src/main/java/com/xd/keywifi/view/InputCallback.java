/*
 * Receives the text the user confirmed in InputDialog.
 */
package com.xd.keywifi.view;

public interface InputCallback {
    void onInput(String text);
}
