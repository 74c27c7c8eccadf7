package com.meltalin.hgznxy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
