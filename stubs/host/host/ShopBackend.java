// Stand-in for the shop's REST backend at ImpulsoApplication.ENDPOINT: a JDK HttpServer over one
// catalogue file (stubs/catalogue.json unless -Dshop.catalogue names another). The JVM's https URLs
// lead to it in plain http, so ENDPOINT stays as written.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopBackend {
    public static final String STORE_URL = "http://webapp.shopbackend.example/store";
    private static final Pattern ROUTE = Pattern.compile("/api/v1/(\\w+)(?:/(\\w+))?(?:/(\\w+))?");

    private final JsonObject catalogue;
    private final HttpServer server;
    private final AtomicLong carts = new AtomicLong(1000);

    public ShopBackend(String catalogueFile, int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(catalogueFile), StandardCharsets.UTF_8)) {
            catalogue = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts it on a free port of this machine, named by shop.port, and leads https URLs there. */
    public static ShopBackend start() throws IOException {
        ShopBackend backend = new ShopBackend(System.getProperty("shop.catalogue", "stubs/catalogue.json"), 0);
        boolean first = System.getProperty("shop.port") == null;
        System.setProperty("shop.port", String.valueOf(backend.port()));
        if (first) URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", Integer.getInteger("shop.port"), url.getFile()).openConnection();
            }
        });
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher route = ROUTE.matcher(exchange.getRequestURI().getPath());
        JsonElement answer = route.matches() ? answer(route.group(1), route.group(2), route.group(3), exchange) : null;
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonElement answer(String resource, String id, String sub, HttpExchange exchange) throws IOException {
        if (resource.equals("promotions")) return catalogue.get("promotions");
        if (resource.equals("categories")) {
            if (id == null) return select("categories", "parent", "null");
            if ("subcategories".equals(sub)) return select("categories", "parent", id);
            if ("products".equals(sub)) return select("products", "category", id);
        }
        if (resource.equals("products")) {
            if ("sale".equals(id)) {
                JsonArray onSale = new JsonArray();
                for (JsonElement product : catalogue.getAsJsonArray("products")) {
                    if (product.getAsJsonObject().get("promotional_price").getAsDouble() > 0) onSale.add(product);
                }
                return onSale;
            }
            JsonArray found = select("products", "id", id);
            return found.size() == 0 ? null : found.get(0);
        }
        if (resource.equals("checkout") && exchange.getRequestMethod().equals("POST")) {
            JsonArray items = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonArray();
            return checkout(items);
        }
        return null;
    }

    /** A new cart on the store, or an empty url when a variant is unknown or over its stock. */
    private JsonObject checkout(JsonArray items) {
        JsonObject answer = new JsonObject();
        for (JsonElement item : items) {
            JsonObject variant = variant(item.getAsJsonObject().get("variant_id").getAsString());
            if (variant == null || item.getAsJsonObject().get("qtty").getAsInt() > variant.get("stock").getAsInt()) {
                answer.addProperty("url", "");
                return answer;
            }
        }
        String cartId = String.valueOf(carts.incrementAndGet());
        answer.addProperty("url", STORE_URL + "/checkout/" + cartId);
        answer.addProperty("shop_cart_id", cartId);
        return answer;
    }

    private JsonObject variant(String id) {
        for (JsonElement product : catalogue.getAsJsonArray("products")) {
            for (JsonElement variant : product.getAsJsonObject().getAsJsonArray("variants")) {
                if (String.valueOf(variant.getAsJsonObject().get("id")).equals(id)) return variant.getAsJsonObject();
            }
        }
        return null;
    }

    /** The entries of a catalogue list whose key reads value ("null" when it has none). */
    private JsonArray select(String list, String key, String value) {
        JsonArray selected = new JsonArray();
        for (JsonElement entry : catalogue.getAsJsonArray(list)) {
            if (String.valueOf(entry.getAsJsonObject().get(key)).equals(value)) selected.add(entry);
        }
        return selected;
    }
}
