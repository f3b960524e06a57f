package com.ralrevex.a2048;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
