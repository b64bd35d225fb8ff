// Stand-in for the host: a service property that holds a password.
package com.alvitra.service.osf.config;

public class PasswordPropertyValue {

    private String password;

    public PasswordPropertyValue(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
