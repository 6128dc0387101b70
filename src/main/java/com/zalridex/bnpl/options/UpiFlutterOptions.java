/*
 * Engine-group options that start the Dart function upiMain from package:bnpl/main/main.dart at
 * the route /upiIntentScreen. Dart gets one argument, a JSON object built from the flavor string
 * resource and the intent's "upi_data" extra. The extras are read each time a getter runs, so
 * after the public intent field is replaced, later calls use the new Intent. getCallerPackage
 * reads the source package extra from the same intent.
 */
package com.zalridex.bnpl.options;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.zalridex.bnpl.R;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpiFlutterOptions extends FlutterEngineGroup.Options {

    public final Activity activity;
    public Intent intent;

    public UpiFlutterOptions(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
    }

    @NotNull
    @Override
    public DartExecutor.DartEntrypoint getDartEntrypoint() {
        // The three-argument form is bundle path, library URI and function name, so upiMain is
        // looked up in that library.
        return new DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                "package:bnpl/main/main.dart",
                "upiMain"
        );
    }

    @NotNull
    @Override
    public List<String> getDartEntrypointArgs() {
        String flavor = activity.getString(R.string.flavor);
        List<String> args = new ArrayList<>();
        String upiData = intent.getStringExtra("upi_data");
        // A missing "upi_data" extra is sent as "", so the JSON always has both keys; with flavor
        // "dev" and no extra the argument is {"flavor":"dev","upi_data":""}.
        Map<String, String> argsMap = MapsKt.mapOf(
                TuplesKt.to("flavor", flavor),
                TuplesKt.to("upi_data", upiData == null ? "" : upiData)
        );
        // The list always holds exactly one element: the whole map serialized by Gson as a single
        // string.
        args.add(new Gson().toJson(argsMap));
        return args;
    }

    @Nullable
    @Override
    public String getInitialRoute() {
        return "/upiIntentScreen";
    }
    
    public final String getCallerPackage(){
        String callerPackage = intent.getStringExtra("UPI_INTENT_SOURCE_PACKAGE");
        
        // An absent extra yields "" rather than null, so callers never get null.
        return callerPackage != null ? callerPackage : "";
    }
}
