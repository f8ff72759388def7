package com.selrinor.da.nui.jsbridge;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

final class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();

    private Dispatcher() {
    }

    static Dispatcher get() {
        return INSTANCE;
    }

    /** Runs the task on the IO pool and waits for its answer. */
    HttpResponse submit(Callable<HttpResponse> task) throws ExecutionException, InterruptedException {
        // Blocks the calling thread until the task ends; an exception thrown by the task arrives
        // wrapped in ExecutionException.
        return ThreadPoolManager.getIoPool().submit(task).get();
    }

    /**
     * Does not wait for the task to finish.
     */
    void submit(Runnable task) {
        ThreadPoolManager.getIoPool().execute(task);
    }
}
