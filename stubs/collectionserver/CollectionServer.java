/*
 * Stand-in for the Cocos Analytics collection server: an HTTP server on this machine's loopback
 * that takes posted batches (a JSON array of events) and keeps every event it received. While
 * refusing it answers 503 and keeps nothing.
 */
package collectionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CollectionServer {
    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile boolean refusing = false;

    public CollectionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 503;
        if (!refusing) {
            try {
                JSONArray batch = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < batch.length(); i++) {
                    received.add(batch.getJSONObject(i).toString());
                }
                code = 200;
            } catch (JSONException e) {
                code = 400;
            }
        }
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** The events received so far, as JSON text, in the order they came. */
    public List<String> getReceived() {
        return received;
    }

    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    public void stop() {
        server.stop(0);
    }
}
