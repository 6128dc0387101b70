/*
 * Stand-in for the crash-monitoring library's lock type (see SentryAndroid).
 */
package io.sentry.util;

import java.util.concurrent.locks.ReentrantLock;

public final class AutoClosableReentrantLock extends ReentrantLock {
}
