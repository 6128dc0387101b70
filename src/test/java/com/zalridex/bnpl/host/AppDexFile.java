/*
 * The host's view of the app's own dex (there is none on the JVM): it lists no classes, as the
 * app's dex lists none of the libraries the app does not carry.
 */
package com.zalridex.bnpl.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexFile.class)
public class AppDexFile {
    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        return new String[0];
    }
}
