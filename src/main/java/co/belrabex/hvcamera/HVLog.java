/*
 * Routes log calls to HyperLogger and, for debug builds of a co.belrabex app, also to Logcat.
 * The level shortcuts all funnel into log(), which maps the Android priority to a HyperLogger
 * level and formats "tag - message". It then optionally echoes to Logcat after checking the build
 * mode and the package name, which it reads by reflection.
 */
package co.belrabex.hvcamera;

import android.app.Application;
import android.util.Log;

import co.belrabex.hyperlogger.HyperLogger;

import java.util.regex.Pattern;

public abstract class HVLog {
    public static final Pattern ANON_CLASS_PATTERN = Pattern.compile("(\\$\\d+)+$");

    /**
     * Each shortcut passes the matching android.util.Log priority constant, from 2 for verbose up
     * to 6 for error.
     */
    public static void v(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void w(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message, throwable);
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        StringBuilder builder;
        String text;
        releaseCheck: {
            HyperLogger.Level level;
            // Priorities 2 to 5 map to DEBUG, while 6 and any other value fall through to ERROR.
            levelChoice: {
                if (priority != Log.VERBOSE) {
                    switch (priority) {
                        case Log.DEBUG:
                            break;
                        case Log.INFO:
                            break;
                        case Log.WARN:
                            break;
                        default:
                            level = HyperLogger.Level.ERROR;
                            break levelChoice;
                    }
                }

                level = HyperLogger.Level.DEBUG;
            }

            StringBuilder prefixBuilder = new StringBuilder().append(tag).append(" - ");
            String messageText;
            if (message != null) {
                messageText = message;
            } else {
                // A null message is written as "null " so the tag is still followed by text.
                messageText = "null ";
            }

            builder = prefixBuilder.append(messageText);
            if (throwable != null) {
                // Only the throwable's localized message is appended, on its own line, with no
                // stack trace.
                text = "\n" + throwable.getLocalizedMessage();
            } else {
                text = "";
            }

            text = builder.append(text).toString();
            // Every call reaches HyperLogger whatever the build mode.
            HyperLogger.getInstance().log(level, text);
            if (!isRelease()) {
                break releaseCheck;
            }

            // In release mode only error priority and above go on to the Logcat path.
            if (priority < Log.ERROR) {
                return;
            }
        }

        text = "";

        try {
            // Any reflection failure leaves the package name empty, which then fails the package
            // check below.
            Application app = (Application) (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")).invoke(null);
            text = app.getPackageName();
        } catch (Exception ignored) {
            ;
        }

        boolean debug = isDebug();

        if (debug) {
            // Logcat output omits the tag prefix because Log.println takes the tag as a separate
            // argument.
            if (text.contains("co.belrabex")) {
                String logMessage;
                if (message == null) {
                    logMessage = "null ";
                } else {
                    logMessage = message;
                }

                builder = (new StringBuilder()).append(logMessage);
                if (throwable != null) {
                    text = "\n" + throwable.getLocalizedMessage();
                } else {
                    text = "";
                }

                logMessage = builder.append(text).toString();
                Log.println(priority, tag, logMessage);
            }

        }
    }

    public static boolean isRelease() {
        return !isDebug();
    }

    public static boolean isDebug() {
        // Fixed to false, so isRelease always returns true.
        return false;
    }
}
