package com.dorderel.angelbirdsmirror;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
