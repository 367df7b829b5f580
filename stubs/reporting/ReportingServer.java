/* Stand-in for the outside reporting server: a small HTTP server on 127.0.0.1 that accepts the
 * app's form-encoded POSTs on /{appKey}/action/{event}, keeps each as an Action (path, qid header,
 * decoded form), prints it, and answers {"code":0,"msg":"<event> received"}. Another path answers
 * 404 and another method 405, each with that code and a msg. Run it alone with: main PORT.
 */
package reporting;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReportingServer {

    /** One action as it arrived. */
    public static final class Action {
        public final String path;
        public final String qid;
        public final Map<String, String> form;

        Action(String path, String qid, Map<String, String> form) {
            this.path = path;
            this.qid = qid;
            this.form = Collections.unmodifiableMap(form);
        }

        @Override
        public String toString() {
            return "POST " + path + " qid=" + qid + " " + form;
        }
    }

    private final HttpServer server;
    private final List<Action> actions = new ArrayList<>();

    private ReportingServer(HttpServer server) {
        this.server = server;
    }

    /** Starts listening on 127.0.0.1:port; port 0 takes any free port. */
    public static ReportingServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ReportingServer reporting = new ReportingServer(http);
        http.createContext("/", reporting::handle);
        http.start();
        return reporting;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Action> actions() {
        synchronized (actions) {
            return new ArrayList<>(actions);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "method " + exchange.getRequestMethod() + " not allowed");
                return;
            }
            // "/{appKey}/action/{event}" splits into "", appKey, "action", event.
            String[] parts = path.split("/", -1);
            if (parts.length != 4 || !parts[0].isEmpty() || parts[1].isEmpty()
                    || !"action".equals(parts[2]) || parts[3].isEmpty()) {
                answer(exchange, 404, "malformed path " + path);
                return;
            }
            Action action = new Action(path, exchange.getRequestHeaders().getFirst("qid"),
                    decodeForm(readBody(exchange.getRequestBody())));
            synchronized (actions) {
                actions.add(action);
            }
            System.out.println(action);
            answer(exchange, 0, parts[3] + " received");
        } finally {
            exchange.close();
        }
    }

    /** Sends {"code":code,"msg":msg}; code 0 goes out as HTTP 200, any other code as that HTTP status. */
    private static void answer(HttpExchange exchange, int code, String msg) throws IOException {
        String json = "{\"code\":" + code + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code == 0 ? 200 : code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** "a=1&b=x%20y" becomes {a=1, b=x y}; a name without "=" gets "", a repeated name keeps its last value. */
    private static Map<String, String> decodeForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ReportingServer reporting = start(port);
        System.out.println("Reporting server listening on " + reporting.baseUrl());
    }
}
