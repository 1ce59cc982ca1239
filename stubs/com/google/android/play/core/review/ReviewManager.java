/*
 * Stand-in for Play Core's in-app review, which no reachable registry serves. There is no store here:
 * a review request fails, unless a test's own call to setStoreAnswers(true) says otherwise.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    private static boolean storeAnswers;

    /** For tests only: whether the (absent) store grants review requests. */
    public static void setStoreAnswers(boolean answers) {
        storeAnswers = answers;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(storeAnswers, storeAnswers ? new ReviewInfo() : null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(true, null);
    }
}
