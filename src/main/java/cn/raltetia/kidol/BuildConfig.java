package cn.raltetia.kidol;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
