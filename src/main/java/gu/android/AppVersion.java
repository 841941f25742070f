package gu.android;

/**
 * 应用版本
 */

public final class AppVersion {
    /**
     * Same value as BuildConfig.VERSION_NAME; not final, so it can be reassigned.
     */
    public static String versionName = "1.1.15";
    /**
     * Same value as BuildConfig.VERSION_CODE.
     */
    public static int versionCode = 10115;
}
