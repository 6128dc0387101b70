/*
 * Stand-in for the Flutter embedding's plugin registry of an engine.
 */
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
