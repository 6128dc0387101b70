/*
 * Stand-in for the crash-monitoring library's Android entry point (the served one keeps this lock
 * protected): the class the SDK probes for, with the lock it reads.
 */
package io.sentry.android.core;

import io.sentry.util.AutoClosableReentrantLock;

public final class SentryAndroid {
    public static final AutoClosableReentrantLock staticLock = new AutoClosableReentrantLock();
}
