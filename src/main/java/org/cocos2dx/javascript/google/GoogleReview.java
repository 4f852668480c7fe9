/*
 * Prepares and shows the Play in-app review dialog: init asks the review manager for a ReviewInfo
 * in the background and caches it, and showComment launches the flow with that cached object.
 */
package org.cocos2dx.javascript.google;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.FMLog;

public class GoogleReview {

    private static ReviewManager manager;

    private static ReviewInfo reviewInfo;


    /**
     * Must run before showComment; until the request succeeds, reviewInfo stays null and
     * showComment does nothing.
     */
    public static void init() {
        //        获取Manager实例
        manager = ReviewManagerFactory.create(AppActivity.activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();

                FMLog.error("初始评分功能 完成: "+Thread.currentThread().getId());

            } else {
                FMLog.error("初始评分功能 异常");
            }
        });
    }


    public static void showComment() {
        FMLog.log("showComment: 打开评分相关");
        if (manager != null && reviewInfo != null) {
            Task<Void> flow = manager.launchReviewFlow(AppActivity.activity, reviewInfo);
            // This listener fires whether or not a dialog was actually shown, since the review API
            // does not report that.
            flow.addOnCompleteListener(task-> FMLog.log("评分成功 showComment: success"));
        }
    }

}
