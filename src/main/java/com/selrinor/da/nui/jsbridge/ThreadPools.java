/*
 * Holds one shared Executor that hands each runnable to ThreadPoolManager.postToMain. The private
 * constructor prevents instances.
 */
package com.selrinor.da.nui.jsbridge;

import java.util.concurrent.Executor;

final class ThreadPools {
    /** Delivers callbacks on the main thread. */
    static final Executor EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            ThreadPoolManager.postToMain(command);
        }
    };

    private ThreadPools() {
    }
}
