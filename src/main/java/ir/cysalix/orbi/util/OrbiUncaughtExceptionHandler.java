package ir.cysalix.orbi.util;

import timber.log.Timber;

public class OrbiUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    Thread.UncaughtExceptionHandler oldHandler;

    /**
     * Captures the default handler that was installed when this object was built;
     * uncaughtException hands each failure on to it.
     */
    public OrbiUncaughtExceptionHandler() {
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logs the failure, then lets the previous handler end the thread or process as it does.
        Timber.wtf(throwable,"uncaught exception at thread: %s" , thread.getName());
        if (oldHandler != null) {
            oldHandler.uncaughtException(thread, throwable);
        }
    }
}
