/*
 * Stand-in for the Flutter embedding's FlutterEngine: it holds the messenger, the plugins added to
 * it and what Dart entry point, route and arguments it was asked to run (no Dart VM runs here).
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private Activity activity;
    public DartExecutor.DartEntrypoint entrypoint;
    public String initialRoute;
    public List<String> entrypointArgs;

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugin -> {
            plugins.add(plugin);
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, dartExecutor));
            if (activity != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(new ActivityPluginBinding(activity));
            }
        };
    }

    void run(DartExecutor.DartEntrypoint entrypoint, String initialRoute, List<String> args) {
        this.entrypoint = entrypoint;
        this.initialRoute = initialRoute;
        this.entrypointArgs = args;
    }

    /** Called by the hosting activity as it comes up and goes away. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ActivityAware aware = (ActivityAware) plugin;
                if (activity != null) {
                    aware.onAttachedToActivity(new ActivityPluginBinding(activity));
                } else {
                    aware.onDetachedFromActivity();
                }
            }
        }
    }

    /** Called by the activity that made the engine as it goes away: its plugins leave the engine. */
    public void destroy() {
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context, dartExecutor));
        }
        plugins.clear();
    }
}
