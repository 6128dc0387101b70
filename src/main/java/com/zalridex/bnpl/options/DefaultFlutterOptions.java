/*
 * Engine-group options that start Dart at the top-level function "main" in the app bundle found by
 * the Flutter loader. They pass no entrypoint arguments and an empty initial route, so nothing
 * from the launching activity reaches Dart.
 */
package com.zalridex.bnpl.options;

import android.app.Activity;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultFlutterOptions extends FlutterEngineGroup.Options {
    public DefaultFlutterOptions(Activity activity) {
        super(activity);
    }

    @NotNull
    @Override
    public DartExecutor.DartEntrypoint getDartEntrypoint() {
        // This two-argument form gives only the bundle path and a function name, with no library
        // URI, so the function is looked up in the default library.
        return new DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                "main"
        );
    }

    @NotNull
    @Override
    public List<String> getDartEntrypointArgs() {
        return CollectionsKt.emptyList();
    }

    @Nullable
    @Override
    public String getInitialRoute() {
        // Returns an empty string, not null, for the initial route.
        return "";
    }

}
