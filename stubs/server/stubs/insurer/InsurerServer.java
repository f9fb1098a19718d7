/*
 * Every request goes through one synchronized handler, which logs it, resolves the bearer token to
 * a user, and routes it by method and path. Because the handler and the public back-office methods
 * lock the same object, they all read and change one shared set of maps. A RuntimeException thrown
 * while handling a request, such as one caused by a malformed JSON body, becomes a 400 reply. url
 * and stop only work after start has created the server.
 */
package stubs.insurer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the insurer's API that the app calls (notes/servers.md), served on 127.0.0.1 for tests.
 * POST /token signs in any non-empty user and password (or the password set for the user) with a fresh
 * bearer token; GET /api/corretores/{user}/numeros_proposta hands out proposal numbers never handed out
 * before; POST /api/propostas stores the transmitted proposals with their PDF; POST /api/propostas/status
 * reports their status and occurrences. The public methods act as the insurer's back office.
 */
public class InsurerServer {

    public static final int EMITIDA = 5;
    public static final int EM_ANALISE = 6;
    public static final int PENDENTE = 7;
    private static final int LOTE = 10;
    private static final Pattern NUMEROS = Pattern.compile("/api/corretores/([^/]+)/numeros_proposta");

    /** A transmitted proposal as the insurer keeps it. */
    public static class Proposta {
        public final long numero;
        public final long idRequest;
        public final String corretor;
        public final JsonObject json;
        public final byte[] pdf;
        public int status = EM_ANALISE;
        public final List<Map<String, String>> ocorrencias = new ArrayList<>();

        Proposta(long numero, long idRequest, String corretor, JsonObject json, byte[] pdf) {
            this.numero = numero;
            this.idRequest = idRequest;
            this.corretor = corretor;
            this.json = json;
            this.pdf = pdf;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> senhas = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<Long>> numeros = new HashMap<>();
    private final Map<Long, Proposta> propostas = new LinkedHashMap<>();
    private final List<String> pedidos = new ArrayList<>();
    private final List<Long> recusadas = new ArrayList<>();
    private long proximoNumero = 100001;
    private long proximoRequest = 1;
    private HttpServer server;

    /** Starts on an ephemeral port and returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** From now on the user signs in only with this password. */
    public synchronized void setSenha(String usuario, String senha) {
        senhas.put(usuario, senha);
    }

    /** Revokes every token issued so far: the next calls get 401 until the user signs in again. */
    public synchronized void revogarTokens() {
        tokens.clear();
    }

    /** The requests received, as "METHOD /path". */
    public synchronized List<String> pedidos() {
        return new ArrayList<>(pedidos);
    }

    /** The user a token was issued to, or null. */
    public synchronized String usuario(String token) {
        return tokens.get(token);
    }

    public synchronized List<Long> numeros(String corretor) {
        return new ArrayList<>(numeros.getOrDefault(corretor, new ArrayList<Long>()));
    }

    public synchronized Proposta proposta(long numero) {
        return propostas.get(numero);
    }

    public synchronized List<Proposta> propostas() {
        return new ArrayList<>(propostas.values());
    }

    public synchronized void setStatus(long numero, int status) {
        propostas.get(numero).status = status;
    }

    /** From now on a transmission holding this proposal is refused whole (400), as the insurer's checks would. */
    public synchronized void recusar(long numero) {
        recusadas.add(numero);
    }

    public synchronized void addOcorrencia(long numero, int codigo, String descricao, String confirmavel, String ajuda) {
        Map<String, String> o = new LinkedHashMap<>();
        o.put("DS_Codigo", String.valueOf(codigo));
        o.put("DS_Descricao", descricao);
        o.put("DS_Confirmavel", confirmavel);
        o.put("DS_Ajuda", ajuda);
        propostas.get(numero).ocorrencias.add(o);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        pedidos.add(ex.getRequestMethod() + " " + path);
        try {
            if (post && path.equals("/token")) {
                token(ex, body);
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
            Matcher m = NUMEROS.matcher(path);
            if (user == null) {
                send(ex, 401, erro("Token inválido ou ausente."));
            } else if (!post && m.matches()) {
                numerosProposta(ex, user, URLDecoder.decode(m.group(1), "UTF-8"));
            } else if (post && path.equals("/api/propostas")) {
                transmitir(ex, user, gson.fromJson(body, JsonObject.class));
            } else if (post && path.equals("/api/propostas/status")) {
                status(ex, user, gson.fromJson(body, JsonObject.class));
            } else {
                send(ex, 404, erro("Recurso não encontrado."));
            }
        } catch (RuntimeException e) {
            send(ex, 400, erro("Requisição inválida: " + e.getMessage()));
        }
    }

    private void token(HttpExchange ex, String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String par : body.split("&")) {
            int i = par.indexOf('=');
            if (i > 0)
                form.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), "UTF-8"));
        }
        String user = form.get("username");
        String senha = form.get("password");
        if (!"password".equals(form.get("grant_type"))) {
            send(ex, 400, erro("unsupported_grant_type"));
        } else if (user == null || user.isEmpty() || senha == null || senha.isEmpty()
                || (senhas.containsKey(user) && !senhas.get(user).equals(senha))) {
            send(ex, 400, erro("Usuário ou senha inválidos."));
        } else {
            String token = new BigInteger(130, random).toString(32);
            tokens.put(token, user);
            JsonObject r = new JsonObject();
            r.addProperty("access_token", token);
            r.addProperty("token_type", "bearer");
            r.addProperty("expires_in", 3600);
            send(ex, 200, r);
        }
    }

    private void numerosProposta(HttpExchange ex, String user, String corretor) throws IOException {
        if (!corretor.equals(user)) {
            send(ex, 403, erro("Corretor diferente do usuário autenticado."));
            return;
        }
        JsonArray lista = new JsonArray();
        List<Long> doCorretor = numeros.computeIfAbsent(corretor, k -> new ArrayList<Long>());
        for (int i = 0; i < LOTE; i++) {
            doCorretor.add(proximoNumero);
            lista.add(proximoNumero++);
        }
        JsonObject r = new JsonObject();
        r.add("propostas", lista);
        send(ex, 200, r);
    }

    private void transmitir(HttpExchange ex, String user, JsonObject req) throws IOException {
        for (JsonElement e : req.getAsJsonArray("Propostas"))
            if (recusadas.contains(e.getAsJsonObject().get("NumeroProposta").getAsLong()))
                throw new IllegalArgumentException("proposta " + e.getAsJsonObject().get("NumeroProposta") + " recusada");
        long idRequest = proximoRequest++;
        JsonArray guardadas = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("Propostas")) {
            JsonObject p = e.getAsJsonObject();
            JsonElement doc = p.remove("DocumentoData");
            byte[] pdf = doc == null || doc.isJsonNull() ? new byte[0] : gson.fromJson(doc, byte[].class);
            long numero = p.get("NumeroProposta").getAsLong();
            propostas.put(numero, new Proposta(numero, idRequest, user, p, pdf));
            guardadas.add(p);
        }
        JsonObject r = new JsonObject();
        r.addProperty("idRequest", idRequest);
        r.addProperty("status", "P");
        r.addProperty("propostaJson", guardadas.toString());
        send(ex, 200, r);
    }

    private void status(HttpExchange ex, String user, JsonObject req) throws IOException {
        JsonArray lista = new JsonArray();
        for (JsonElement n : req.getAsJsonArray("Propostas")) {
            Proposta p = propostas.get(n.getAsLong());
            if (p == null || !p.corretor.equals(user))
                continue;
            JsonObject s = new JsonObject();
            s.addProperty("NumeroProposta", p.numero);
            s.addProperty("Status", p.status);
            s.addProperty("IdPropostaIntegracao", p.idRequest);
            s.add("Ocorrencias", gson.toJsonTree(p.ocorrencias));
            lista.add(s);
        }
        JsonObject r = new JsonObject();
        r.add("StatusPropostas", lista);
        send(ex, 200, r);
    }

    private static JsonObject erro(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("error", msg);
        return r;
    }

    private static void send(HttpExchange ex, int code, JsonObject json) throws IOException {
        byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
