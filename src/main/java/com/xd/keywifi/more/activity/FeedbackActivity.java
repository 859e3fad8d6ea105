package com.xd.keywifi.more.activity;

import android.content.Intent;
import android.os.Bundle;

import com.xd.common.util.AppUtils;
import com.umeng.fb.fragment.FeedbackFragment;
import com.xd.halowifi.R;
import com.xd.keywifi.view.BaseActivity;

/**
 * Feedback page for users to submit comments
 */
public class FeedbackActivity extends BaseActivity {
    private FeedbackFragment feedbackFragment;

    private void setupActionBar() {
        getActionBarView().setNavigationMode(2);
        getActionBarView().setTitle(getString(R.string.feedback));
        getActionBarView().setTitleIcon(R.drawable.actionbar_back);
        getActionBarView().getTitleArea().setOnClickListener(new FeedbackBackListener(this));
    }

    @Override
    public void finish() {
        // The keyboard is hidden before closing so it does not stay on screen after the page is
        // gone.
        AppUtils.hideSoftKeyboard(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupActionBar();
        // Only on a fresh start. After recreation, the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy; the restored one is kept.
        if (savedInstanceState == null) {
            // The conversation is chosen by the "conversation_id" extra.
            feedbackFragment = FeedbackFragment.newInstance(getIntent().getStringExtra(
                    "conversation_id"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, feedbackFragment).commit();
        } else {
            feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A repeat launch refreshes the existing fragment instead of creating a new one.
        feedbackFragment.onRefresh();
    }

}
