package com.soltaza.wrapper.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the wrapper's network tasks on a small worker pool.
 */
public class HJTaskServerUtil {

    private static final HJTaskServerUtil INSTANCE = new HJTaskServerUtil();

    private final ExecutorService pool = Executors.newFixedThreadPool(2);

    public static HJTaskServerUtil getInstance() {
        return INSTANCE;
    }

    public void tast(Runnable task) {
        pool.execute(task);
    }
}
