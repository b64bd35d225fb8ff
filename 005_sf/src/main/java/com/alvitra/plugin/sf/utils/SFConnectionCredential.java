/*
 * Holds login and endpoint details as public mutable string fields, each initialized to an empty
 * string.
 */
package com.alvitra.plugin.sf.utils;

public class SFConnectionCredential {
    public String user = "";
    public String password = "";
    public String securityToken = "";
    public String clientID = "";
    public String clientSecret = "";
    public String requestURL = "";      
}
