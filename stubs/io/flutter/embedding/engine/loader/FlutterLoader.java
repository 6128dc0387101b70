/*
 * Stand-in for the Flutter embedding's FlutterLoader: there is no compiled Dart bundle here, so the
 * bundle path is the folder name a Flutter app ships its assets under.
 */
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
