package com.xd.keywifi.more.activity;

import android.view.View;

/**
 * Tapping the title area closes the feedback page.
 */
class FeedbackBackListener implements View.OnClickListener
{
	final FeedbackActivity activity;

	FeedbackBackListener(FeedbackActivity feedbackactivity)
	{
		super();
		activity = feedbackactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
