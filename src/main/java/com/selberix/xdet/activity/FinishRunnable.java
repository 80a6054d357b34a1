/*
 * Finishes the given feedback activity when run, used for its delayed close.
 */
package com.selberix.xdet.activity;

class FinishRunnable implements Runnable {

	
	final FeedbackActivity activity;
	
	FinishRunnable(FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
