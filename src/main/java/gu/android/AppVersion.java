/*
 * Copies the build's version name and code into public static fields that can be reassigned.
 */
package gu.android;

import com.pritatec.trafficaccident.BuildConfig;

/**
 * 应用版本
 */

public final class AppVersion {
    public static String versionName = BuildConfig.VERSION_NAME;
    public static int versionCode = BuildConfig.VERSION_CODE;
}
