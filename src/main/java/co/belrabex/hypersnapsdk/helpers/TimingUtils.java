/*
 * A stopwatch in milliseconds, started when made and again by init.
 */
package co.belrabex.hypersnapsdk.helpers;

/**
 * Each instance is one stopwatch; nothing here is synchronized.
 */
public class TimingUtils {
    public long start = System.currentTimeMillis();

    public void init() {
        start = System.currentTimeMillis();
    }

    public long getTimeDifferenceLong() {
        return System.currentTimeMillis() - start;
    }

    /**
     * Returns the lap and restarts from now, e.g. calls 100 ms and 250 ms after the start return
     * 100 and then 150.
     */
    public long getTimeDifferenceAndUpdateLong() {
        long now = System.currentTimeMillis();
        long difference = now - start;
        start = now;
        return difference;
    }

    public long getNowTime() {
        return System.currentTimeMillis();
    }
}
