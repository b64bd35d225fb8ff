// Stand-in for the host's HTTP library: the reply to one request, read in full.
package com.alvitra.lib.http;

public class HTTPClientResponse {

    private final byte[] data;

    HTTPClientResponse(byte[] data) {
        this.data = data;
    }

    /** The body, whatever the status code. */
    public byte[] getData() {
        return data;
    }
}
