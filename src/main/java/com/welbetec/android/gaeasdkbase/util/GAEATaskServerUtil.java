/*
 * Lazily builds one shared cached thread pool and runs submitted Runnables on it; GAEANetWorkUtil
 * queues its ping passes here.
 */
package com.welbetec.android.gaeasdkbase.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Describe: 创建线程池的工具类
 */

public class GAEATaskServerUtil {
    private static GAEATaskServerUtil taskServer;
    private static ExecutorService cachedThreadPool;

    public static GAEATaskServerUtil getTaskServerInstall() {
        if (taskServer == null) {//懒汉式
            taskServer = new GAEATaskServerUtil();
            // A cached pool reuses idle threads and creates new ones when none is free, with no
            // upper bound.
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return taskServer;
    }

    public void task(Runnable task) {
        cachedThreadPool.execute(task);
    }
}
