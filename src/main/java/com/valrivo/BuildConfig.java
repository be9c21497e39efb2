package com.valrivo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
