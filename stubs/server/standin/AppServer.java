// Stand-in for the app's own server, which can't be had here: a small working server on the
// JDK's HTTP server, for this machine only. It answers the ad settings from its own arguments,
// keeps the registered push tokens (a new one replaces the old one it names), keeps the error
// reports, serves the information and wall pages, and prints what it receives.
//
//   java stubs/server/standin/AppServer.java [--port 8917] [--ad nend|imobile|none] [--movie on|off]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppServer {

    public static final int DEFAULT_PORT = 8917;

    /** The ad networks by the medium id that the app knows them by. */
    public static final int AD_NONE = 0, AD_NEND = 1, AD_IMOBILE = 2;
    /** The movie network: maio. */
    public static final int MOVIE_MAIO = 1;

    private final int adMedium;
    private final boolean movieEnable;
    private final HttpServer server;
    private final Set<String> tokens = new LinkedHashSet<>();
    private final List<String> errors = new ArrayList<>();

    public AppServer(int port, int adMedium, boolean movieEnable) throws IOException {
        this.adMedium = adMedium;
        this.movieEnable = movieEnable;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/loadad", exchange -> Answer(exchange, LoadAd(Form(exchange))));
        server.createContext("/regist", exchange -> Answer(exchange, Regist(Form(exchange))));
        server.createContext("/error", exchange -> Answer(exchange, Error(Form(exchange))));
        server.createContext("/information", exchange -> Page(exchange, "お知らせ", "執事診断からのお知らせです。"));
        server.createContext("/wall", exchange -> Page(exchange, "おすすめ", "おすすめのアプリです。"));
    }

    public void start() {
        server.start();
        System.out.printf("stand-in server on %s: ad %d, movie %s%n", server.getAddress(), adMedium, movieEnable ? "on" : "off");
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Set<String> getTokens() {
        return new LinkedHashSet<>(tokens);
    }

    public synchronized List<String> getErrors() {
        return new ArrayList<>(errors);
    }

    private String[] LoadAd(Map<String, String> form) {
        if (form.getOrDefault("app_id", "").isEmpty()) return Failure("no app_id");
        return new String[]{"200", String.format("{\"status\":\"ok\",\"medium_id\":%d,\"movie_enable\":%b,\"movie_id\":%d}",
                adMedium, movieEnable, MOVIE_MAIO)};
    }

    private synchronized String[] Regist(Map<String, String> form) {
        String token = form.getOrDefault("reg_id", "");
        if (token.isEmpty()) return Failure("no token");
        tokens.remove(form.getOrDefault("old_reg_id", ""));
        tokens.add(token);
        return new String[]{"200", "{\"status\":\"ok\"}"};
    }

    private synchronized String[] Error(Map<String, String> form) {
        errors.add(form.getOrDefault("title", "") + ": " + form.getOrDefault("message", ""));
        return new String[]{"200", "{\"status\":\"ok\"}"};
    }

    private static String[] Failure(String message) {
        return new String[]{"400", "{\"status\":\"error\",\"message\":\"" + message + "\"}"};
    }

    private static Map<String, String> Form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        System.out.printf("%s %s%n", exchange.getRequestURI(), form);
        return form;
    }

    private static void Answer(HttpExchange exchange, String[] answer) throws IOException {
        Send(exchange, Integer.parseInt(answer[0]), "application/json", answer[1]);
    }

    private static void Page(HttpExchange exchange, String title, String text) throws IOException {
        System.out.printf("%s%n", exchange.getRequestURI());
        Send(exchange, 200, "text/html", String.format("<html><head><meta charset=\"utf-8\"><title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>", title, title, text));
    }

    private static void Send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT, ad = AD_NEND;
        boolean movie = false;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--ad": ad = args[i + 1].equals("nend") ? AD_NEND : args[i + 1].equals("imobile") ? AD_IMOBILE : AD_NONE; break;
                case "--movie": movie = args[i + 1].equals("on"); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        new AppServer(port, ad, movie).start();
    }
}
