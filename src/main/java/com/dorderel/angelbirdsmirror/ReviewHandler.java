package com.dorderel.angelbirdsmirror;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ReviewHandler {

    // Opens this app's store page, or StoreType.review_url when one is set.
    public static void startReview(Activity activity) {
        String url = StoreType.review_url.length() > 0 ? StoreType.review_url
                : "market://details?id=" + activity.getPackageName();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
