/*
 * Checks that showComment, once the main looper has run, leads to ReviewManager's review-card log
 * line and to FMLog's success line.
 */
package org.cocos2dx.javascript.google;

import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppTest;
import org.junit.Test;

public class GoogleReviewTest extends AppTest {
    @Test
    public void showCommentLaunchesTheReviewFlow() {
        GoogleReview.showComment();
        idle();
        assertTrue(logged("ReviewManager", "review card shown"));
        assertTrue(logged("FMLog", "评分成功 showComment: success"));
    }
}
