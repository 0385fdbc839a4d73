// Stand-in for the like count server that FacebookLike asks: an HTTP server on 127.0.0.1 that
// answers /method/fql.query?format=JSON&query=SELECT fan_count from page where page_id=N from the
// counts it is given by page id: [{"fan_count":"<count>"}] for a known page, [] for another.
package likecount;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LikeCountServer {
    private static final Pattern PAGE_ID = Pattern.compile("page_id\\s*=\\s*(\\d+)");
    private final Map<String, String> counts;
    private final HttpServer server;

    public LikeCountServer(Map<String, String> counts) throws IOException {
        this.counts = counts;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/method/fql.query", this::answer);
        server.start();
    }

    // The scheme, host and port to give FacebookLike through the "like.server" property.
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String count = null;
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("query=")) {
                Matcher m = PAGE_ID.matcher(URLDecoder.decode(param.substring(6), StandardCharsets.UTF_8));
                count = m.find() ? counts.get(m.group(1)) : null;
            }
        }
        byte[] body = (count == null ? "[]" : "[{\"fan_count\":\"" + count + "\"}]")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
