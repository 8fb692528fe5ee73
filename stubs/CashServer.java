/*
 * Stand-in for the shops' cash server, which is outside this project: it serves only the sign-in
 * call that the NPS service makes, POST {context-path}/rest/login with {"userId","password"}.
 * A pair listed in the users file (login=password lines) gets 200 with a JSON body; any other
 * pair gets 200 with no body, which the service reads as "no such user".
 *
 * Start: java [-Dcashserver.port=38051] [-Dcashserver.context-path=/CSrest]
 *             [-Dusers=stubs/users.properties] stubs/CashServer.java
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("cashserver.port", "38051"));
        String contextPath = System.getProperty("cashserver.context-path", "/CSrest");
        Path usersFile = Path.of(System.getProperty("users", "stubs/users.properties"));

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext(contextPath + "/rest/login", exchange -> login(exchange, usersFile));
        server.start();
        System.out.println("Cash server stand-in on port " + port + ", POST " + contextPath + "/rest/login, users from " + usersFile);
    }

    private static void login(HttpExchange exchange, Path usersFile) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String userId = field(body, "userId");
            String password = field(body, "password");
            Properties users = new Properties();
            try (Reader reader = Files.newBufferedReader(usersFile)) {
                users.load(reader);
            }
            boolean known = userId != null && password != null && password.equals(users.getProperty(userId));
            System.out.println("Login of " + userId + ": " + (known ? "known" : "unknown"));
            if (!known) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            byte[] answer = ("{\"userId\":\"" + escape(userId) + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
        }
    }

    /** Reads one string field of a flat JSON object, undoing the escapes JSON allows in it. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!matcher.find()) {
            return null;
        }
        String raw = matcher.group(1);
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c != '\\') {
                value.append(c);
                continue;
            }
            char next = raw.charAt(++i);
            switch (next) {
                case 'n' -> value.append('\n');
                case 't' -> value.append('\t');
                case 'r' -> value.append('\r');
                case 'b' -> value.append('\b');
                case 'f' -> value.append('\f');
                case 'u' -> {
                    value.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16));
                    i += 4;
                }
                default -> value.append(next);
            }
        }
        return value.toString();
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
