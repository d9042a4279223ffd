package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Stand-in for the app's API server, which the real app reaches at ApiHelper.baseUrlFromJNI()
 * and which relays alerts to the stream. It answers the four methods the app calls (user_login,
 * alert_stream, user_top, alert_log) from the accounts in stubs/apistub/accounts.json, and keeps
 * alerts and log lines in memory. Every account starts unpaid: only markPaid, called by a test,
 * lets an account log in.
 *
 * Start alone: mvn -q compile exec:java -Dexec.mainClass=apistub.ApiServer -Dexec.args=URL
 */
public class ApiServer {

    public static class Account {
        public String email;
        public String password;
        public String user_id;
        public String name;
        public String phonepe;
        public String checkstatus;
        public String checkstatusv;
        public String checkstatustime;
        public String voice;
        public String business;
        public String whatsapp;
        public String app_msg;
        public String msgon;
        /** 2, 4 or 5 while the account still has that step to do, with its msg. */
        public String success;
        public String msg;
        public transient LocalDate paidUntil;
        public transient String token;
        public final transient List<String[]> alerts = Collections.synchronizedList(new ArrayList<>());
    }

    static class Data {
        String app_vr;
        List<Account> accounts;
    }

    public String appVersion;
    public final List<Account> accounts;
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final Gson gson = new Gson();

    public ApiServer(String url) throws IOException {
        Data data;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/apistub/accounts.json"))) {
            data = gson.fromJson(reader, Data.class);
        }
        appVersion = data.app_vr;
        accounts = data.accounts;
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks the account paid until the given day. */
    public synchronized void markPaid(String email, LocalDate until) {
        find(a -> a.email, email).paidUntil = until;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = null;
        for (String pair : body.split("&")) {
            if (pair.startsWith("data=")) {
                String data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                request = gson.fromJson(new String(Base64.getMimeDecoder().decode(data),
                        StandardCharsets.UTF_8), JsonObject.class);
            }
        }
        List<Map<String, String>> reply = request == null
                ? Collections.singletonList(answer("-1", "Invalid Request"))
                : answer(request);
        byte[] bytes = gson.toJson(Collections.singletonMap("ANDROID_DONATION_APP", reply))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<Map<String, String>> answer(JsonObject request) {
        String method = field(request, "method_name");
        if ("user_login".equals(method)) {
            return Collections.singletonList(login(field(request, "email"),
                    field(request, "password")));
        } else if ("alert_stream".equals(method)) {
            Account account = find(a -> a.user_id, field(request, "id"));
            if (account == null || !account.password.equals(field(request, "key"))
                    || account.token == null || !account.token.equals(field(request, "token"))) {
                return Collections.singletonList(answer("0", "Session expired, please login again"));
            }
            account.alerts.add(new String[]{decode(field(request, "name")),
                    field(request, "amt"), decode(field(request, "msg"))});
            return Collections.singletonList(answer("1", "Alert sent"));
        } else if ("user_top".equals(method)) {
            return top(find(a -> a.user_id, field(request, "uid")));
        } else if ("alert_log".equals(method)) {
            log.add(field(request, "user") + ": " + field(request, "msg"));
            return Collections.singletonList(answer("1", "Logged"));
        }
        return Collections.singletonList(answer("-1", "Invalid Request"));
    }

    private Map<String, String> login(String email, String password) {
        Account account = find(a -> a.email, email);
        if (account == null || !account.password.equals(password)) {
            return answer("0", "Wrong email or password");
        }
        if (account.success != null) {
            return answer(account.success, account.msg);
        }
        if (account.paidUntil == null || LocalDate.now().isAfter(account.paidUntil)) {
            return answer("3", "Your plan has expired. Recharge your account to receive alerts.");
        }
        account.token = UUID.randomUUID().toString();
        Map<String, String> reply = answer("1", "Login successful");
        reply.put("user_id", account.user_id);
        reply.put("name", account.name);
        reply.put("phonepe", account.phonepe);
        reply.put("checkstatus", account.checkstatus);
        reply.put("checkstatusv", account.checkstatusv);
        reply.put("checkstatustime", account.checkstatustime);
        reply.put("voice", account.voice);
        reply.put("business", account.business);
        reply.put("whatsapp", account.whatsapp);
        reply.put("app_vr", appVersion);
        reply.put("app_msg", account.app_msg);
        reply.put("msgon", account.msgon);
        reply.put("token", account.token);
        reply.put("validity", account.paidUntil.toString());
        return reply;
    }

    /** The account's donors, ranked by the sum of their alerts. */
    private List<Map<String, String>> top(Account account) {
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        if (account != null) {
            for (String[] alert : account.alerts) {
                sums.merge(alert[0], new BigDecimal(alert[1]), BigDecimal::add);
            }
        }
        if (sums.isEmpty()) {
            return Collections.singletonList(answer("0", "No donations yet"));
        }
        List<Map.Entry<String, BigDecimal>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort(Map.Entry.<String, BigDecimal>comparingByValue().reversed());
        List<Map<String, String>> reply = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            reply.add(answer("1", (i + 1) + ". " + ranked.get(i).getKey() + " - Rs "
                    + ranked.get(i).getValue().toPlainString()));
        }
        return reply;
    }

    private Account find(Function<Account, String> key, String value) {
        for (Account account : accounts) {
            if (key.apply(account).equals(value)) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, String> answer(String success, String msg) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("msg", msg);
        return reply;
    }

    private static String field(JsonObject request, String name) {
        return request.has(name) ? request.get(name).getAsString() : "";
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(args[0]).start();
    }
}
