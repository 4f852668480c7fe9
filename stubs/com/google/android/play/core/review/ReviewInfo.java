/* Stand-in for the Play Store's review flow handle (the review service can't be had here). */
package com.google.android.play.core.review;

public class ReviewInfo {
}
