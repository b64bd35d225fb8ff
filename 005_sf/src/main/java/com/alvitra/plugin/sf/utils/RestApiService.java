/*
 * Declares a public class with no fields or methods of its own.
 */
package com.alvitra.plugin.sf.utils;

public class RestApiService {
}
