/*
 * Stand-in for the Flutter embedding's FlutterFragmentActivity: an activity whose content is the
 * Flutter view of one engine. The engine comes from provideFlutterEngine (or a new one running
 * "main"), configureFlutterEngine lets the subclass register its channels and plugins, and the
 * engine's plugins are attached to the activity while it lives. Nothing is drawn here.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngineGroup(this).createAndRunEngine(new FlutterEngineGroup.Options(this) {
                @Override
                public DartExecutor.DartEntrypoint getDartEntrypoint() {
                    return new DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main");
                }

                @Override
                public String getInitialRoute() {
                    return "/";
                }
            });
        }
        configureFlutterEngine(flutterEngine);
        flutterEngine.attachToActivity(this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        flutterEngine.attachToActivity(null);
        super.onDestroy();
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
