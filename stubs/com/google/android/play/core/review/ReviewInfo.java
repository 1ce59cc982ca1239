/*
 * Stand-in for Play Core's ReviewInfo, which no reachable registry serves: the token of a granted
 * review request.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
