// Stand-in for the host's HTTP library: a name and value pair (a header or a form field).
package com.alvitra.lib.http;

public class NVPair {

    final String name;
    final String value;

    public NVPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
