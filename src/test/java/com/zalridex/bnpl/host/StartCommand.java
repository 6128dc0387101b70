/*
 * The start command: starts the stand-in servers, launches the app from its launcher intent and
 * plays the Dart side from a script (-Dscript=FILE, by default examples/start.script). Lines:
 *   call <channel> <method> <json>      a method call from Dart ("-" as method: a message)
 *   start <activity> <json extras>      starts a manifest activity ("data": the intent's URI)
 *   js <method> <json args>             calls the shown page's AndroidBridge as its script would
 * Blank lines and lines starting with # are skipped.
 */
package com.zalridex.bnpl.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    @Test
    public void play() throws Exception {
        String script = System.getProperty("script", "examples/start.script");
        AppHost host = new AppHost(System.out);
        StandIns.start();
        Phone.insertSim(System.getProperty("phone.number", "+919876543210"));
        host.launch();
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 4);
            switch (parts[0]) {
                case "call":
                    host.call(parts[1], parts[2], parts.length > 3 ? parts[3] : null);
                    break;
                case "start":
                    host.start(parts[1], line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : null);
                    break;
                case "js":
                    host.js(parts[1], parts.length > 2 ? line.split("\\s+", 3)[2] : null);
                    break;
                default:
                    throw new IllegalArgumentException("unknown line: " + line);
            }
        }
    }
}
