package com.sec.healthdiary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
