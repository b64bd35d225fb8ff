// Stand-in for the host's HTTP library: the URL's protocol is not http or https.
package com.alvitra.lib.http;

import java.io.IOException;

public class ProtocolNotSuppException extends IOException {

    public ProtocolNotSuppException(String message) {
        super(message);
    }
}
