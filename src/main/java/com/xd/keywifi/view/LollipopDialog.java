/*
 * Builds and shows a styled alert dialog from texts and listeners set beforehand. Setters only
 * store values. show() inflates the layout into a new AlertDialog, binds the views and button
 * listeners, then applies the texts and shows it. The click listeners read positiveListener,
 * negativeListener and dialog from this object when a button is tapped. Each show() call creates a
 * fresh dialog, and setters called after show() take effect only on the next show().
 */
package com.xd.keywifi.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.xd.halowifi.R;

public class LollipopDialog {

    private Context context;
    /**
     * Null until the first show() and replaced on each later show().
     */
    Dialog dialog;
    private String titleText;
    private String messageText;
    private String detailsText;
    private String positiveText;
    private String negativeText;
    DialogButtonListener positiveListener;
    DialogButtonListener negativeListener;
    private TextView titleView;
    private TextView messageView;
    private TextView detailsView;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * Both default to true and are applied to the dialog in createDialog.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public LollipopDialog(Context context) {
        this.context = context;
    }

    private void bindViews(View view) {
        positiveButton = (Button) view.findViewById(R.id.positive_btn);
        negativeButton = (Button) view.findViewById(R.id.negative_btn);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        detailsView = (TextView) view.findViewById(R.id.tv_details);
    }

    private void createDialog() {
        View lollipopDialogView = LayoutInflater.from(context).inflate(R.layout.lollipop_dialog, null);
        lollipopDialogView.setFocusable(true);
        lollipopDialogView.setFocusableInTouchMode(true);
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window gets the custom view, because an AlertDialog
        // builds its default content when first shown; setting the view afterwards replaces that
        // content.
        dialog.show();
        bindViews(lollipopDialogView);
        // Runs before bindButtons, so the positive button never gets an empty label.
        ensurePositiveText();
        bindButtons();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Clearing these flags lets the soft keyboard open for input fields in the custom view,
        // and the visible state asks for it to appear.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.app_bg_dialog);
        dialog.getWindow().setContentView(lollipopDialogView);
    }

    /**
     * Message, details and title are each shown only when their text is non-empty and set to GONE
     * otherwise, so empty parts take no space.
     */
    private void applyTexts() {
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailsText)) {
            detailsView.setText(detailsText);
            detailsView.setVisibility(View.VISIBLE);
        } else {
            detailsView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        bindButtons();
    }

    private void bindButtons() {
        positiveButton.setText(positiveText);
        // The negative button is made visible only when a text is set; otherwise it keeps the
        // visibility from the layout.
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        }
        positiveButton.setOnClickListener(new DialogPositiveClickListener(this));
        negativeButton.setOnClickListener(new DialogNegativeClickListener(this));
    }

    private void ensurePositiveText() {
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = context.getString(R.string.ok);
        }
    }

    public void show() {
        createDialog();
        applyTexts();
        dialog.show();
    }

    public void setTitle(final int resId) {
        titleText = context.getString(resId);
    }

    /**
     * The string is resolved immediately, and a null listener makes the button just dismiss the
     * dialog.
     */
    public void setPositiveButton(DialogButtonListener positiveListener, int textId) {
        this.positiveListener = positiveListener;
        this.positiveText = context.getString(textId);
    }

    public void setTitle(final CharSequence titleText) {
        this.titleText = titleText.toString();
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setMessage(final int resId) {
        this.messageText = context.getString(resId);
    }

    /**
     * The string is resolved immediately, and a null listener makes the button just dismiss the
     * dialog.
     */
    public void setNegativeButton(DialogButtonListener negativeListener, int textId) {
        this.negativeListener = negativeListener;
        this.negativeText = context.getString(textId);
    }

    public void setDetails(String messageDetails) {
        this.detailsText = messageDetails;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
