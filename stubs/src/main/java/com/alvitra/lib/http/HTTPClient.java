// Stand-in for the host's HTTP library: a client bound to one server, handing each request on to the JDK's HttpURLConnection.
package com.alvitra.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HTTPClient {

    /** The module that follows redirects; the only one this client has. */
    private static class RedirectionModule {
    }

    private final URL server;
    private final List<Class<?>> modules = new ArrayList<>(List.of(RedirectionModule.class));
    private NVPair[] defaultHeaders = new NVPair[0];

    public HTTPClient(URL url) throws ProtocolNotSuppException {
        if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
            throw new ProtocolNotSuppException("Unsupported protocol '" + url.getProtocol() + "'");
        }
        this.server = url;
    }

    public Class<?>[] getModules() {
        return modules.toArray(new Class<?>[0]);
    }

    public boolean removeModule(Class<?> module) {
        return modules.remove(module);
    }

    /** Headers sent with every request of this client. */
    public void setDefaultHeaders(NVPair[] headers) {
        defaultHeaders = headers;
    }

    public HTTPClientResponse Get(String file) throws IOException, ModuleException {
        return send("GET", file, null, new NVPair[0]);
    }

    /** Posts the pairs as an url-encoded form. */
    public HTTPClientResponse Post(String file, NVPair[] formData) throws IOException, ModuleException {
        StringBuilder form = new StringBuilder();
        for (NVPair pair : formData) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.name, StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(pair.value, StandardCharsets.UTF_8));
        }
        return send("POST", file, form.toString(),
                new NVPair[]{new NVPair("Content-Type", "application/x-www-form-urlencoded")});
    }

    public HTTPClientResponse Post(String file, String data, NVPair[] headers) throws IOException, ModuleException {
        return send("POST", file, data, headers);
    }

    private HTTPClientResponse send(String method, String file, String body, NVPair[] headers) throws IOException {
        URL url = new URL(server.getProtocol(), server.getHost(), server.getPort(), file);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setInstanceFollowRedirects(modules.contains(RedirectionModule.class));
        for (NVPair header : defaultHeaders) {
            conn.setRequestProperty(header.name, header.value);
        }
        for (NVPair header : headers) {
            conn.setRequestProperty(header.name, header.value);
        }
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (in != null) {
            try (in) {
                in.transferTo(data);
            }
        }
        conn.disconnect();
        return new HTTPClientResponse(data.toByteArray());
    }
}
