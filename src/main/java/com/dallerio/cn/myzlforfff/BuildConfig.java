package com.dallerio.cn.myzlforfff;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
