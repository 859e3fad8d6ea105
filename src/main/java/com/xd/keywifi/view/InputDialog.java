/*
 * Dialog that asks for one line of text, with confirm, cancel and close buttons and a checkbox
 * that reveals the typed password. Callers set callbacks and button texts before the dialog is
 * first shown. onCreate then binds the views, fills defaults in setUp, wires the buttons and opens
 * the keyboard. The click and checkbox listeners are separate classes that read the
 * package-private editText, inputCallback and cancelCallback fields, while the dialog itself
 * watches the text to enable the confirm button.
 */
package com.xd.keywifi.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.halowifi.R;

public class InputDialog extends BaseDialog implements TextWatcher {
    private TextView titleView;
    private String title;
    private String hint;
    private Context context;
    /**
     * Shared with ConfirmClickListener and PasswordToggleListener; null until onCreate.
     */
    EditText editText;
    InputCallback inputCallback;
    CancelCallback cancelCallback;
    private String initialText;
    /**
     * Selects between the min/max length rules and the non-empty rule in afterTextChanged.
     */
    private boolean limitLength = false;
    private Button confirmButton;
    private Button cancelButton;
    private int minLength;
    private CheckBox showPasswordBox;
    private ImageView closeButton;
    private String positiveText;
    private String negativeText;
    private int maxLength;
    /**
     * -1 keeps the input type from the layout; any other value is applied in onCreate.
     */
    private int inputType = -1;

    public InputDialog(Context context, String title, String hint) {
        super(context);
        this.context = context;
        this.title = title;
        this.hint = hint;
    }

    /**
     * Both steps run before bindButtons, which reads the texts filled here.
     */
    private void setUp() {
        ensureCallback();
        fillDefaultTexts();
    }

    /**
     * Ensures ConfirmClickListener always has a callback to call.
     */
    private void ensureCallback() {
        if (inputCallback == null) {
            setInputCallback(new DismissInputCallback(this));
        }
    }

    /**
     * Any exception, including a failed cast when the view is not an EditText, is printed and
     * swallowed, so the dialog still opens without a keyboard. The field must be focusable in
     * touch mode for requestFocus to succeed on a touch screen.
     */
    private void showKeyboard(View view) {
        if (view != null) {
            try {
                EditText field = (EditText) view;
                field.setFocusableInTouchMode(true);
                field.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) field.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(field, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Empty or null texts fall back to the ok and cancel strings, while texts given through
     * setInputCallbackAndTexts are kept.
     */
    private void fillDefaultTexts() {
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = context.getString(R.string.ok);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = context.getString(R.string.cancel);
        }
    }

    private void bindButtons() {
        confirmButton.setText(positiveText);
        cancelButton.setText(negativeText);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * With no focused view it moves focus to the title and hides the keyboard through the title's
     * window token; if the title refuses focus, nothing is hidden.
     */
    public void hideKeyboard(View focusedView) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focusedView != null) {
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        } else if (titleView.requestFocus()) {
            inputManager.hideSoftInputFromWindow(titleView.getWindowToken(), 0);
        }
    }

    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    /**
     * Both string ids are resolved right away, so they must be valid string resources.
     */
    public void setInputCallbackAndTexts(InputCallback inputCallback, int positiveId, int negativeId) {
        this.inputCallback = inputCallback;
        this.positiveText = context.getString(positiveId);
        this.negativeText = context.getString(negativeId);
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (limitLength) {
            // Confirm needs at least minLength characters, since the test is length > minLength -
            // 1: with minLength 8, seven characters disable it and eight enable it.
            if (editable != null && editable.length() > minLength - 1) {
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(context.getResources().getColor(R.color.app_white));
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(context.getResources().getColor(R.color.black));
            }
            // Text longer than maxLength is cut back to maxLength, and that delete fires this
            // method again with the shorter text.
            if (editable != null && editable.length() > maxLength) {
                editable.delete(maxLength, editable.length());
            }
        } else {
            // Any non-empty text enables confirm and shows the password checkbox; empty text hides
            // the checkbox with INVISIBLE, so it keeps its space.
            if (editable != null && editable.length() > 0) {
                confirmButton.setEnabled(true);
                showPasswordBox.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setEnabled(false);
                showPasswordBox.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_input_top_close);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        confirmButton = (Button) findViewById(R.id.button1);
        cancelButton = (Button) findViewById(R.id.button2);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Confirm starts disabled, and only afterTextChanged enables it.
        confirmButton.setEnabled(false);
        editText = (EditText) findViewById(R.id.edit_text_1);
        editText.addTextChangedListener(this);
        if (inputType != -1) {
            editText.setInputType(inputType);
        }
        // The title takes focus first and the field drops it; showKeyboard at the end then moves
        // focus back to the field.
        titleView.setFocusableInTouchMode(true);
        titleView.setFocusable(true);
        titleView.requestFocus();
        editText.clearFocus();
        // The hint is set only when there is no initial text, since a hint shows only on an empty
        // field anyway.
        if (TextUtils.isEmpty(initialText)) {
            editText.setHint(hint);
        } else {
            editText.setText(initialText);
        }

        showPasswordBox = (CheckBox) findViewById(R.id.checkbox_1);
        showPasswordBox.setOnCheckedChangeListener(new PasswordToggleListener(this));
        // Defaults are filled before bindButtons copies them onto the buttons.
        setUp();
        bindButtons();
        showKeyboard(editText);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
