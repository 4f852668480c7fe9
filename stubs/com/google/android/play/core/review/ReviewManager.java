/*
 * Stand-in for the Play Store's review service (it can't be had here): the review card is
 * "shown" as a log line, and, as with the real card, the app hears nothing of the rating.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review card shown over " + activity.getLocalClassName());
        return Tasks.forResult(null);
    }
}
