package ir.cysalix.orbi.util;

import timber.log.Timber;

public class OrbiUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    Thread.UncaughtExceptionHandler oldHandler;

    /**
     * Captures the default handler that was installed when this object was built, but
     * uncaughtException never forwards to it.
     */
    public OrbiUncaughtExceptionHandler() {
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Only logs the failure; the thread and process are not stopped here.
        Timber.wtf(throwable,"uncaught exception at thread: %s" , thread.getName());
    }
}
