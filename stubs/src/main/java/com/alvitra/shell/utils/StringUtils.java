// Stand-in for the host: string helpers.
package com.alvitra.shell.utils;

public class StringUtils {

    /** A path such as /soap/pnbr/1/service, or an http(s) URL with one. */
    public static final String externalURIPattern = "(https?://[^/\\s]+)?/\\S*";

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
