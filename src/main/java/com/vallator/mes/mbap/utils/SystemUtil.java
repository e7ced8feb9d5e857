/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSize sums
 * both trees with folderSize and scales the byte count by powers of 1024; clearAllCache removes
 * both trees with deleteDir. Both recursive helpers accept null, which getExternalCacheDir can
 * return.
 */
package com.vallator.mes.mbap.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * System information.
 */
public class SystemUtil {

    /** Size of the app's cache directories, as text such as "12.5KB". */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB: 12800 bytes becomes
        // 12.5 in KB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes print as a whole number, such as 500B; larger units get one decimal, with the US
        // locale so the separator is a dot.
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** Deletes the app's cache directories with everything in them. */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File file) {
        if (file == null) {
            return;
        }
        // listFiles gives null for a plain file or an unreadable directory, so those go straight
        // to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Children are deleted first because a directory can be deleted only when empty; the cache
        // directory itself is deleted too.
        file.delete();
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
