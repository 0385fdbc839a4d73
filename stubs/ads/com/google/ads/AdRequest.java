// Stand-in for the ad service's request; no ad is ever fetched with it.
package com.google.ads;

public class AdRequest {

    public void addTestDevice(String device) {
    }
}
