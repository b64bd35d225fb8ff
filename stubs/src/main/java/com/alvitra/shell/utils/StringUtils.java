// Stand-in for the host: string helpers.
package com.alvitra.shell.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
