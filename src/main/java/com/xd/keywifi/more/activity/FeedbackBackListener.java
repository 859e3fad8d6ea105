/*
 * Click listener for the feedback page's title area; finishing FeedbackActivity also hides the
 * soft keyboard through its finish override.
 */
package com.xd.keywifi.more.activity;

import android.view.View;

class FeedbackBackListener implements View.OnClickListener
{
	final FeedbackActivity activity;

	FeedbackBackListener(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
