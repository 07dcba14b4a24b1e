/*
 * Joins a base name and an extension with a dot, and can resolve the result under a parent
 * directory.
 */
package com.quanoto.rpm.commons.utils;

import java.io.File;

public final class FileNames {

    public static File resolveWithExtension(File parent, String filename, String extension) {
        return new File(parent, joinWithExtension(filename, extension));
    }

    public static String joinWithExtension(String filename, String extension) {
        // For "data" and "csv" this gives "data.csv".
        return filename + "." + extension;
    }
}
