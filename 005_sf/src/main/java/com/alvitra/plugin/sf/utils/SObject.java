package com.alvitra.plugin.sf.utils;

/**
 * SForce object that presents in SF system
 */
public class SObject {
    /**
     * Defaults to an empty string rather than null.
     */
    private String name = "";
}
