/*
 * Base for a task that repeats on its own pausable scheduled executor. start creates the executor
 * and schedules this runnable at a fixed delay, pause and resume pass through to the executor, and
 * stop shuts it down so start can run again. All state changes go through one lock, so start and
 * stop calls from different threads do not overlap.
 */
package ir.cysalix.orbi.util;

import java.util.concurrent.TimeUnit;

abstract public class PausableRunnable implements Runnable {
    private PausableScheduledThreadPoolExecutor executor;
    /** Guards executor and started. */
    private final Object lock = new Object();
    private Boolean started = false;
    /**
     * Holds the last delay given to start, in milliseconds.
     */
    long delay = 1;


    /**
     * Reads the flag without the lock, so a caller may see a value that another thread is just
     * changing.
     */
    public boolean isStarted() {
        return  started;
    }

    public boolean isRunning() {
        synchronized (lock) {
            return (null != executor) ? (started && executor.isRunning()) : false ;
        }
    }

    public boolean isPaused() {
        synchronized (lock) {
            return (null != executor) ? (started && executor.isPaused()) : false;
        }
    }

    public void pause() {
        synchronized (lock) {
            if (isStarted() && (null != executor)) {
                executor.pause();
            }
        }
    }

    public void resume() {
        synchronized (lock) {
            if (isStarted() && (null != executor)) {
                executor.resume();
            }
        }
    }

    /**
     * The first run starts at once because the initial delay is 0. Later runs wait
     * delayBeforNextPeriod ms after the previous one ends. Calls made while already started are
     * ignored, including their new pool size and delay.
     */
    public void start(int corePoolSize, long delayBeforNextPeriod) {
        synchronized (lock) {
            if (!isStarted()) {
                delay = delayBeforNextPeriod;
                executor =  new PausableScheduledThreadPoolExecutor(corePoolSize);
                executor.scheduleWithFixedDelay(this,0,delayBeforNextPeriod, TimeUnit.MILLISECONDS);
                started = true;
            }
        }
    }

    /**
     * Resumes before shutdownNow, then clears started. The old executor stays referenced, but
     * isRunning and isPaused report false, and the next start replaces it.
     */
    public void stop() {
        synchronized (lock) {
            if (isStarted()) {
                executor.resume();
                executor.shutdownNow();
                started = false;
            }
        }
    }



}
