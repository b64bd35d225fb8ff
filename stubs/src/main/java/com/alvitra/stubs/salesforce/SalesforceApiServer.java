// Stand-in for Salesforce's web API: the calls 005_sf makes (OAuth password token, sobjects list and describe, the AlviTraCredential Apex REST post), on this machine, answering from salesforce-data.properties.
package com.alvitra.stubs.salesforce;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SalesforceApiServer {

    private static final String SOBJECTS = "/services/data/v26.0/sobjects/";
    private static final Pattern JSON_STRING_MEMBER = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final Properties data = new Properties();
    private final HttpServer server;
    /** access token -> user name */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** user name -> the AlviTraCredential last posted with that user's token */
    private final Map<String, Map<String, String>> credentials = new ConcurrentHashMap<>();

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static SalesforceApiServer start(int port) throws IOException {
        return new SalesforceApiServer(port);
    }

    private SalesforceApiServer(int port) throws IOException {
        try (InputStream in = SalesforceApiServer.class.getResourceAsStream("salesforce-data.properties")) {
            data.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/services/oauth2/token", this::token);
        server.createContext(SOBJECTS, this::sobjects);
        server.createContext("/services/apexrest/AlviTraCredential", this::credential);
        server.start();
    }

    /** The server's own URL, which the token reply gives as instance_url. */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public Map<String, String> getCredential(String userName) {
        return credentials.get(userName);
    }

    public void stop() {
        server.stop(0);
    }

    /** The username-password grant: the password is the user's password followed by the security token. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nv = pair.split("=", 2);
            form.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), nv.length < 2 ? "" : URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
        }
        String user = form.get("username");
        // user.<user name>=<password>,<security token>,<client id>,<client secret>
        String[] account = data.getProperty("user." + user, "").split(",", -1);
        if (!"password".equals(form.get("grant_type")) || account.length != 4
                || !(account[0] + account[1]).equals(form.get("password"))
                || !account[2].equals(form.get("client_id")) || !account[3].equals(form.get("client_secret"))) {
            reply(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"authentication failure\"}");
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        // Tokens issued here stay valid until the server stops, while Salesforce sessions expire
        // after a timeout.
        sessions.put(accessToken, user);
        // Salesforce's token reply also carries a signature member, which this stub leaves out.
        reply(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"instance_url\":\"" + getUrl()
                + "\",\"id\":\"" + getUrl() + "/id/" + user + "\",\"token_type\":\"Bearer\",\"issued_at\":\""
                + System.currentTimeMillis() + "\"}");
    }

    /** The objects list and one object's describe, compact as Salesforce sends them. */
    private void sobjects(HttpExchange exchange) throws IOException {
        if (session(exchange) == null) {
            return;
        }
        String path = exchange.getRequestURI().getPath().substring(SOBJECTS.length());
        StringBuilder json = new StringBuilder();
        if (path.isEmpty()) {
            for (String name : new TreeSet<>(data.stringPropertyNames())) {
                if (name.startsWith("object.")) {
                    String object = name.substring(7);
                    // Each listed object has only custom, name and a describe URL here, while
                    // Salesforce gives every object many more members, such as label and
                    // keyPrefix.
                    json.append(json.length() == 0 ? "" : ",").append("{\"custom\":").append(object.endsWith("__c"))
                            .append(",\"name\":\"").append(object).append("\",\"urls\":{\"describe\":\"")
                            .append(SOBJECTS).append(object).append("/describe\"}}");
                }
            }
            reply(exchange, 200, "{\"encoding\":\"UTF-8\",\"maxBatchSize\":200,\"sobjects\":[" + json + "]}");
            return;
        }
        String name = path.endsWith("/describe") ? path.substring(0, path.length() - "/describe".length()) : path;
        String fields = data.getProperty("object." + name);
        // A path without /describe gets 404 here, whereas Salesforce answers /sobjects/<name> with
        // the object's basic information.
        if (fields == null || name.equals(path)) {
            reply(exchange, 404, "[{\"errorCode\":\"NOT_FOUND\",\"message\":\"The requested resource does not exist\"}]");
            return;
        }
        // object.<Name>=<field>:<type>,...
        for (String field : fields.split(",")) {
            String[] nameType = field.trim().split(":");
            // Only fields of type id count as not updateable here, while Salesforce also marks
            // system fields such as CreatedDate as not updateable and sends many more attributes
            // per field.
            json.append(json.length() == 0 ? "" : ",").append("{\"custom\":").append(nameType[0].endsWith("__c"))
                    .append(",\"name\":\"").append(nameType[0]).append("\",\"type\":\"").append(nameType[1])
                    .append("\",\"updateable\":").append(!nameType[1].equals("id")).append("}");
        }
        reply(exchange, 200, "{\"custom\":" + name.endsWith("__c") + ",\"fields\":[" + json + "],\"name\":\"" + name
                + "\",\"urls\":{\"sobject\":\"" + SOBJECTS + name + "\"}}");
    }

    /** The AlviTraCredential Apex REST resource: holds the posted name, password and url for the token's user and answers them. */
    private void credential(HttpExchange exchange) throws IOException {
        String user = session(exchange);
        if (user == null) {
            return;
        }
        Map<String, String> credential = new LinkedHashMap<>();
        Matcher m = JSON_STRING_MEMBER.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) {
            credential.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
        }
        credentials.put(user, credential);
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, String> e : credential.entrySet()) {
            json.append(json.length() == 0 ? "{" : ",").append('"').append(e.getKey()).append("\":\"")
                    .append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        reply(exchange, 200, json.length() == 0 ? "{}" : json + "}");
    }

    /** The user of the request's Bearer token; null, with the 401 reply sent, when there is none. */
    private String session(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String user = auth == null || !auth.startsWith("Bearer ") ? null : sessions.get(auth.substring(7));
        if (user == null) {
            reply(exchange, 401, "[{\"message\":\"Session expired or invalid\",\"errorCode\":\"INVALID_SESSION_ID\"}]");
        }
        return user;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
