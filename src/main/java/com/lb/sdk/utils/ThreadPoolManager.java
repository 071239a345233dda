/*
 * Runs background tasks on one shared worker thread, so tasks added through addTask run one at a
 * time in the order they were added.
 */
package com.lb.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程：任务按加入的顺序逐个执行
 */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    private ThreadPoolManager() {
    }

    /**
     * Synchronized so that concurrent first calls still share one instance, and with it one worker
     * thread.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        pool.execute(task);
    }
}
