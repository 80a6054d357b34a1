package com.selberix.xdet;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
