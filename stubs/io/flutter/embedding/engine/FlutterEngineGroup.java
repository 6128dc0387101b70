/*
 * Stand-in for the Flutter embedding's FlutterEngineGroup: makes an engine and runs the entry point,
 * route and arguments that the options give.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;

public class FlutterEngineGroup {
    private final Context context;

    public FlutterEngineGroup(Context context) {
        this.context = context;
    }

    public FlutterEngine createAndRunEngine(Options options) {
        FlutterEngine engine = new FlutterEngine(context);
        engine.run(options.getDartEntrypoint(), options.getInitialRoute(), options.getDartEntrypointArgs());
        return engine;
    }

    public static class Options {
        public Options(Context context) {
        }

        public DartExecutor.DartEntrypoint getDartEntrypoint() {
            return null;
        }

        public String getInitialRoute() {
            return null;
        }

        public List<String> getDartEntrypointArgs() {
            return null;
        }
    }
}
