/*
 * Holds one custom permission name as a constant that code can reference.
 */
package com.dallerio.cn.myzlforfff;

public final class Manifest {
    public static final class permission {
        public static final String fff="com.subao.permission.USE_SDK.com.dallerio.cn.fff";
    }
}
