/*
 * File facts the capture flow needs: size and name without extension.
 */
package co.belrabex.hypersnapsdk.helpers;

import java.io.File;

public class FileHelper {
    public static long getFileSizeInBytes(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static String getNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
