package cn.weltanor.linlitravel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "cn.weltanor.linlitravel";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Yingyongbao";
    public static final int VERSION_CODE = 202006220;
    public static final String VERSION_NAME = "5.0.0";
    public static final boolean LOG_DEBUG = false;
}
