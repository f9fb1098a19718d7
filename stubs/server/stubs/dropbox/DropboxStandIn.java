/*
 * Files live only in memory, keyed by lowercased path, for one fixed account, and are gone once
 * the object is dropped.
 */
package stubs.dropbox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Dropbox's API and content servers, on 127.0.0.1 at an ephemeral port, for one account:
 * files/upload keeps the bytes under their path, files/download returns them, users/get_current_account
 * describes the account. Requests need a token it issued; the OAuth sign-in is plain: issueToken().
 */
public class DropboxStandIn {

    private static final String ACCOUNT_ID = "dbid:AAH4f99T0taONIb-OurWxbNQ6ywGRopQngc";

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> metadata = new ConcurrentHashMap<>();
    private long revision = 0x100000000L;

    public DropboxStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/2/", this::handle);
        server.start();
    }

    /** The address for the app's "api-host" setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String issueToken() {
        String token = "sl." + UUID.randomUUID();
        tokens.add(token);
        return token;
    }

    public String getAccountId() {
        return ACCOUNT_ID;
    }

    public byte[] getFile(String path) {
        return files.get(path.toLowerCase());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Unlike Dropbox, which needs "Bearer <token>", a bare issued token also passes, since
            // only a leading "Bearer " is stripped.
            if (auth == null || !tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
                error(exchange, 401, "invalid_access_token", null);
                return;
            }
            byte[] body = read(exchange.getRequestBody());
            switch (exchange.getRequestURI().getPath()) {
                case "/2/files/upload":
                    upload(exchange, body);
                    break;
                case "/2/files/download":
                    download(exchange);
                    break;
                case "/2/users/get_current_account":
                    send(exchange, 200, "application/json", account().getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    send(exchange, 404, "text/plain", "Unknown API function".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        JsonObject arg = apiArg(exchange);
        String path = arg.get("path").getAsString();
        JsonElement mode = arg.get("mode");
        String modeTag = mode == null ? "add" : mode.isJsonPrimitive() ? mode.getAsString()
                : mode.getAsJsonObject().get(".tag").getAsString();
        String key = path.toLowerCase();
        // Any mode other than overwrite conflicts on an existing path, including update with a
        // matching rev, which Dropbox would accept; autorename is ignored.
        if (files.containsKey(key) && !modeTag.equals("overwrite")) {
            error(exchange, 409, "path", "{\"reason\": {\".tag\": \"conflict\", \"conflict\": {\".tag\": \"file\"}}, \"upload_session_id\": \"\"}");
            return;
        }
        // client_modified and server_modified are both the upload time; a client_modified sent in
        // the argument is ignored, unlike Dropbox.
        String json = fileMetadata(path, body.length);
        files.put(key, body);
        metadata.put(key, json);
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        String key = apiArg(exchange).get("path").getAsString().toLowerCase();
        byte[] data = files.get(key);
        if (data == null) {
            error(exchange, 409, "path", "{\".tag\": \"not_found\"}");
            return;
        }
        exchange.getResponseHeaders().set("Dropbox-API-Result", metadata.get(key));
        send(exchange, 200, "application/octet-stream", data);
    }

    private synchronized String fileMetadata(String path, long size) {
        String now = timestamp();
        JsonObject json = new JsonObject();
        json.addProperty(".tag", "file");
        json.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
        json.addProperty("path_lower", path.toLowerCase());
        json.addProperty("path_display", path);
        json.addProperty("id", "id:" + Integer.toHexString(path.toLowerCase().hashCode()));
        json.addProperty("client_modified", now);
        json.addProperty("server_modified", now);
        json.addProperty("rev", Long.toHexString(++revision));
        json.addProperty("size", size);
        return json.toString();
    }

    private static String account() {
        return "{\"account_id\": \"" + ACCOUNT_ID + "\", \"name\": {\"given_name\": \"Corretor\", \"surname\": \"Teste\","
                + " \"familiar_name\": \"Corretor\", \"display_name\": \"Corretor Teste\", \"abbreviated_name\": \"CT\"},"
                + " \"email\": \"corretor@example.com\", \"email_verified\": true, \"disabled\": false, \"locale\": \"pt\","
                + " \"referral_link\": \"https://db.tt/stand-in\", \"is_paired\": false, \"account_type\": {\".tag\": \"basic\"},"
                + " \"root_info\": {\".tag\": \"user\", \"root_namespace_id\": \"3235641\", \"home_namespace_id\": \"3235641\"},"
                + " \"country\": \"BR\"}";
    }

    private static JsonObject apiArg(HttpExchange exchange) {
        // The argument is read only from the Dropbox-API-Arg header; Dropbox also takes it as an
        // arg query parameter.
        return JsonParser.parseString(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")).getAsJsonObject();
    }

    private static String timestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static void error(HttpExchange exchange, int status, String tag, String value) throws IOException {
        String error = value == null ? "{\".tag\": \"" + tag + "\"}" : "{\".tag\": \"" + tag + "\", \"" + tag + "\": " + value + "}";
        String json = "{\"error_summary\": \"" + tag + "/\", \"error\": " + error + "}";
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
