package com.torbelor.monaviephone;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
