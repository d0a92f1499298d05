package com.velrodor.smash.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
