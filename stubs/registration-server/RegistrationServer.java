// Stand-in for the study's registration server (activation, token refresh, status, deactivate)
// and its SAS-token function (create-sas-token/{project}), for development and tests.
// Start: java stubs/registration-server/RegistrationServer.java PORT [SID:CODE ...]
//   [--azurite https://127.0.0.1:10000/devstoreaccount1] [--api-token TOKEN] [--project KEY] [--study-code CODE]
//   [--key stubs/registration-server/snapshot-private-key.txt]   (run from the repository root)
// The app reaches it with -Dspt.registration.url=http://127.0.0.1:PORT/v2/ (see ActivationModule).
// Operator calls (loopback only):
//   POST /admin/codes?sid=SID&code=CODE                      adds an activation code
//   POST /admin/registrations/SID?status=WITHDRAWN|ACTIVATED&end_date=2030-01-31T00:00:00.000000Z
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RegistrationServer {
    static final String DEV_ACCOUNT = "devstoreaccount1";
    // Azurite's published development account key (not a secret).
    static final String DEV_KEY = "Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==";
    static final DateTimeFormatter API_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC);
    static final long ACCESS_TTL_SECONDS = 15 * 60;
    static final SecureRandom RANDOM = new SecureRandom();

    static class Code { final String value; boolean used; Code(String v) { value = v; } }
    static class Registration {
        final String sid; final List<Code> codes = new ArrayList<>();
        String subjectId, participantId, siteNumber, status; Instant endDate; boolean active;
        Registration(String sid) { this.sid = sid; }
    }
    static class Token { final Registration reg; final Instant expires; Token(Registration r, Instant e) { reg = r; expires = e; } }

    final Map<String, Registration> registrations = new HashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>(), storageTokens = new HashMap<>();
    final Map<String, String> options = new HashMap<>();
    final String functionsKey = hex(24);
    String publicKey;

    public static void main(String[] args) throws Exception {
        RegistrationServer server = new RegistrationServer();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("--")) server.options.put(args[i].substring(2), args[++i]);
            else server.addCode(args[i].substring(0, args[i].indexOf(':')), args[i].substring(args[i].indexOf(':') + 1));
        }
        server.publicKey = loadPublicKey(Path.of(server.options.getOrDefault("key", "stubs/registration-server/snapshot-private-key.txt")));
        HttpServer http = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        http.createContext("/", exchange -> {
            try {
                synchronized (server) { server.handle(exchange); }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "{\"detail\": " + q(String.valueOf(e)) + "}");
            }
        });
        http.start();
        System.out.println("registration server stand-in listening on port " + http.getAddress().getPort());
    }

    /** The study key pair is the one whose private half is kept beside this file. */
    static String loadPublicKey(Path file) throws Exception {
        StringBuilder b64 = new StringBuilder();
        for (String line : Files.readAllLines(file)) if (!line.startsWith("#")) b64.append(line.trim());
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64.toString())));
        return Base64.getEncoder().encodeToString(rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())).getEncoded());
    }

    void addCode(String sid, String code) {
        registrations.computeIfAbsent(sid, Registration::new).codes.add(new Code(code));
    }

    void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Map<String, String> query = query(ex.getRequestURI());
        String[] p = path.split("/");
        if (path.startsWith("/admin/")) {
            if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) { send(ex, 403, "{}"); return; }
            admin(ex, p, query);
        } else if (method.equals("POST") && path.matches("/v2/registration/[^/]+/activate/[^/]+")) {
            activate(ex, registrations.get(p[3]), p[5], query.get("activation_code"));
        } else if (method.equals("POST") && path.equals("/v2/token/refresh")) {
            refresh(ex);
        } else if (method.equals("GET") && path.matches("/v2/registration/[^/]+")) {
            Registration reg = bearer(ex, p[3]);
            if (reg != null) send(ex, 200, status(reg, ex));
        } else if (method.equals("POST") && path.matches("/v2/registration/[^/]+/deactivate")) {
            Registration reg = bearer(ex, p[3]);
            if (reg == null) return;
            if ("WITHDRAWN".equals(reg.status)) { send(ex, 409, "{\"detail\": \"already withdrawn\"}"); return; }
            reg.status = "WITHDRAWN";
            reg.active = false;
            send(ex, 200, "{\"detail\": \"deactivated\"}");
        } else if (method.equals("POST") && path.matches("/api/create-sas-token/[^/]+")) {
            sasToken(ex, p[3], Boolean.parseBoolean(query.get("createContainer")));
        } else {
            send(ex, 404, "{\"detail\": \"not found\"}");
        }
    }

    void admin(HttpExchange ex, String[] p, Map<String, String> query) {
        if (p.length == 3 && p[2].equals("codes")) {
            addCode(query.get("sid"), query.get("code"));
        } else if (p.length == 4 && p[2].equals("registrations") && registrations.containsKey(p[3])) {
            Registration reg = registrations.get(p[3]);
            if (query.containsKey("status")) reg.status = query.get("status");
            if (query.containsKey("end_date")) reg.endDate = Instant.from(API_DATE.parse(query.get("end_date")));
            if (query.containsKey("site_number")) reg.siteNumber = query.get("site_number");
        } else {
            send(ex, 404, "{}");
            return;
        }
        send(ex, 200, "{}");
    }

    void activate(HttpExchange ex, Registration reg, String subjectId, String codeValue) {
        String auth = header(ex, "Authorization");
        String apiToken = options.get("api-token");
        if (auth == null || !auth.startsWith("Token ") || (apiToken != null && !auth.equals("Token " + apiToken))) {
            send(ex, 401, "{\"detail\": \"authentication required\"}");
            return;
        }
        if (reg == null) { send(ex, 412, "{\"detail\": \"unknown registration\"}"); return; }
        if (reg.codes.stream().allMatch(c -> c.used)) { send(ex, 410, "{\"detail\": \"no unused activation code\"}"); return; }
        Code code = reg.codes.stream().filter(c -> c.value.equals(codeValue)).findFirst().orElse(null);
        if (code == null) { send(ex, 403, "{\"detail\": \"invalid activation code\"}"); return; }
        if (code.used) { send(ex, 409, "{\"detail\": \"activation code already used\"}"); return; }
        if (reg.active) { send(ex, 413, "{\"detail\": \"participant already active\"}"); return; }
        if (!subjectId.matches("\\d{1,18}")) { send(ex, 400, "{\"detail\": \"subject id must be a number\"}"); return; }
        code.used = true;
        reg.active = true;
        reg.status = "ACTIVATED";
        reg.subjectId = subjectId;
        if (reg.participantId == null) reg.participantId = "P-" + reg.sid + "-" + hex(4);
        if (reg.endDate == null) reg.endDate = Instant.now().plus(100, ChronoUnit.DAYS);
        String storageToken = hex(32);
        storageTokens.put(storageToken, new Token(reg, Instant.MAX));
        send(ex, 200, "{\"detail\": \"activated\", \"settings\": {"
                + "\"project_key\": " + q(options.getOrDefault("project", "study1"))
                + ", \"storage_ops_public_key\": " + q(publicKey)
                + ", \"smi_jwt\": " + issueTokens(reg)
                + ", \"storage_ops_jwt\": " + q(storageToken)
                + ", \"feature_flags\": " + flags(ex)
                + ", \"study_code\": " + q(options.getOrDefault("study-code", "STUDY1")) + "}}");
    }

    void refresh(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"refresh\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        String auth = header(ex, "Authorization");
        Token access = auth == null ? null : accessTokens.get(auth.replaceFirst("^Bearer ", ""));
        Token refresh = m.find() ? refreshTokens.get(m.group(1)) : null;
        if (refresh == null || access == null || access.reg != refresh.reg) {
            send(ex, 401, "{\"detail\": \"token not valid\"}");
            return;
        }
        refreshTokens.remove(m.group(1));
        send(ex, 200, issueTokens(refresh.reg));
    }

    String issueTokens(Registration reg) {
        String access = hex(32), refresh = hex(32);
        accessTokens.put(access, new Token(reg, Instant.now().plusSeconds(ACCESS_TTL_SECONDS)));
        refreshTokens.put(refresh, new Token(reg, Instant.MAX));
        return "{\"access\": " + q(access) + ", \"refresh\": " + q(refresh) + "}";
    }

    /** The registration of a valid, unexpired Bearer access token for this sid, or null after answering 401. */
    Registration bearer(HttpExchange ex, String sid) {
        String auth = header(ex, "Authorization");
        Token token = auth == null ? null : accessTokens.get(auth.replaceFirst("^Bearer ", ""));
        if (token == null || token.expires.isBefore(Instant.now()) || !token.reg.sid.equals(sid)) {
            send(ex, 401, "{\"detail\": \"token not valid\"}");
            return null;
        }
        return token.reg;
    }

    String status(Registration reg, HttpExchange ex) {
        return "{\"end_date\": " + q(API_DATE.format(reg.endDate))
                + ", \"study\": {\"client_feature_flags\": " + flags(ex)
                + ", \"study_code\": " + q(options.getOrDefault("study-code", "STUDY1"))
                + ", \"public_cert_data\": " + q(publicKey) + "}"
                + ", \"activation_status\": " + q(reg.status)
                + ", \"site_number\": " + (reg.siteNumber == null ? "null" : q(reg.siteNumber))
                + ", \"participant_id\": " + q(reg.participantId)
                + ", \"subject_id\": " + reg.subjectId + "}";
    }

    String flags(HttpExchange ex) {
        return "[{\"id\": 1, \"key\": \"token_auth\", \"value\": " + q(functionsKey) + "}, "
                + "{\"id\": 2, \"key\": \"token_base_url\", \"value\": " + q("http://" + header(ex, "Host") + "/api/") + "}]";
    }

    /** Answers SAS URLs of the project's data and logs containers in Azurite, creating them on request. */
    void sasToken(HttpExchange ex, String project, boolean createContainer) throws Exception {
        Token token = storageTokens.get(String.valueOf(header(ex, "Authorization")));
        if (!functionsKey.equals(header(ex, "x-functions-key"))) { send(ex, 401, "{\"msg\": \"bad function key\"}"); return; }
        if (token == null || !project.equals(options.getOrDefault("project", "study1"))) { send(ex, 403, "{\"msg\": \"not allowed\"}"); return; }
        String azurite = options.getOrDefault("azurite", "https://127.0.0.1:10000/" + DEV_ACCOUNT);
        Instant expiry = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS);
        StringBuilder containers = new StringBuilder();
        for (String type : new String[]{"data", "logs"}) {
            String name = project.toLowerCase().replaceAll("[^a-z0-9-]", "") + "-" + type;
            // Without createContainer the container's existence is only looked up.
            String accountSas = accountSas(expiry);
            HttpURLConnection c = (HttpURLConnection) new URL(azurite + "/" + name + "?restype=container&" + accountSas).openConnection();
            c.setRequestMethod(createContainer ? "PUT" : "GET");
            if (createContainer) { c.setDoOutput(true); c.getOutputStream().close(); }
            int code = c.getResponseCode();
            boolean exists = createContainer ? code == 409 : code == 200;
            if (containers.length() > 0) containers.append(", ");
            containers.append("{\"alreadyExists\": ").append(exists).append(", \"type\": ").append(q(type))
                    .append(", \"container\": ").append(q(name)).append(", \"sasToken\": ").append(q(containerSas(name, expiry)))
                    .append(", \"sasExpiry\": ").append(q(DateTimeFormatter.ISO_INSTANT.format(expiry))).append("}");
        }
        send(ex, 200, "{\"msg\": \"ok\", \"storageHost\": " + q(URI.create(azurite).getAuthority() + URI.create(azurite).getPath())
                + ", \"containers\": [" + containers + "]}");
    }

    static String containerSas(String container, Instant expiry) throws Exception {
        String sp = "rcw", se = DateTimeFormatter.ISO_INSTANT.format(expiry), sv = "2019-02-02";
        String toSign = String.join("\n", sp, "", se, "/blob/" + DEV_ACCOUNT + "/" + container, "", "", "https", sv, "c", "", "", "", "", "", "");
        return "sv=" + sv + "&spr=https&se=" + enc(se) + "&sr=c&sp=" + sp + "&sig=" + enc(sign(toSign));
    }

    static String accountSas(Instant expiry) throws Exception {
        String sp = "rc", se = DateTimeFormatter.ISO_INSTANT.format(expiry), sv = "2019-02-02";
        String toSign = String.join("\n", DEV_ACCOUNT, sp, "b", "c", "", se, "", "https", sv, "");
        return "sv=" + sv + "&ss=b&srt=c&spr=https&se=" + enc(se) + "&sp=" + sp + "&sig=" + enc(sign(toSign));
    }

    static String sign(String toSign) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.getDecoder().decode(DEV_KEY), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
    }

    static String header(HttpExchange ex, String name) { return ex.getRequestHeaders().getFirst(name); }

    static Map<String, String> query(URI uri) {
        Map<String, String> map = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) for (String pair : uri.getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange ex, int code, String json) {
        try (OutputStream out = ex.getResponseBody()) {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, bytes.length);
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }
    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
    static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
