package com.welsano.sahihmuslimindo.hadith;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
