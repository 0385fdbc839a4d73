// Stand-in for the ad service's interstitial: it loads nothing and is never ready.
package com.google.ads.doubleclick;

import android.app.Activity;

import com.google.ads.AdRequest;

public class DfpInterstitialAd {

    public DfpInterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
