package com.example.editor;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: there is no ad network here, so no ad is loaded into the frame and
 * the ad row that the screens hide stays GONE.
 */
public class AdMethod {

    public static void ShowAds(Activity activity, FrameLayout frameLayout, LinearLayout linearLayout) {
    }
}
