/*
 * Dialog showing a download message, a progress bar and one positive button. onCreate binds the
 * views and routes button clicks through DownloadDialogClickListener, which calls listener or
 * dismisses. showProgress switches the dialog into progress mode. The message, progress and button
 * setters touch views, so onCreate must have run before they are called.
 */
package com.xd.keywifi.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xd.halowifi.R;

public class DownloadDialog extends BaseDialog {

    private Context context;
    private Button positiveButton;
    private long downloadId;
    private TextView messageView;
    private ProgressBar progressBar;
    DialogButtonListener listener;

    public DownloadDialog(Context context) {
        super(context);
        this.context = context;
    }

    public long getDownloadId() {
        return downloadId;
    }

    /**
     * Ignored while the dialog is not showing. It hides the button and builds the message from the
     * download string, then "...", the number and "%", so progress 42 ends in "...42%".
     */
    public void showProgress(int progress) {
        if (this.isShowing()) {
            progressBar.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.GONE);
            messageView.setText(context.getString(R.string.download) + "..." + progress + "%");
            progressBar.setProgress(progress);
        }
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Before onCreate positiveButton is null, so the call does nothing, not even storing the
     * listener.
     */
    public void setPositiveButton(DialogButtonListener listener, String text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
            this.listener = listener;
        }
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_ver_downloading);
        messageView = (TextView) findViewById(R.id.tv_message);
        messageView.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        positiveButton = (Button) findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(new DownloadDialogClickListener(this));
        super.onCreate(savedInstanceState);
    }
}
