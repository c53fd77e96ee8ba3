package com.welmerel.smartclass;

/**
 * Build constants of the app module. This build is the "product" flavor (the release module is
 * app_productRelease).
 */
public final class BuildConfig {
    public static final String FLAVOR = "product";
}
