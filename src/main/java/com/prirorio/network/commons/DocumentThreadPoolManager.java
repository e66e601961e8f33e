package com.prirorio.network.commons;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DocumentThreadPoolManager {

    private static final int POOL_SIZE = 4;

    private DocumentThreadPoolManager() {
    }

    /** A new pool for the detail-page downloads; the caller shuts it down. */
    public static ExecutorService createAndroidThreadpool() {
        return Executors.newFixedThreadPool(POOL_SIZE);
    }
}
