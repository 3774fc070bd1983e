package com.ixreno.ngs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
