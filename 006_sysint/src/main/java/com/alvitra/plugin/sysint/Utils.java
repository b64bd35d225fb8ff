package com.alvitra.plugin.sysint;

/**
 * Helpers for alias expressions of the form "%alias = expression".
 */
public class Utils {
    
    /**
     * Produces "%alias = expression", e.g. x and a+b give "%x = a+b".
     */
    public static String createFullExpression(String alias, String expression){
       return "%"+alias+" = "+expression;
    }
    
    public static String getExpression(String fullExpression){
        // Limit 2 splits at the first '=' only, so "b == c" survives intact.
        String[] arr = fullExpression.split("=",2);
        if (arr.length == 0) return ""; 
        return arr[arr.length-1].trim();
    }
}
