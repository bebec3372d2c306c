/*
 * config.json is reread on each request; if the query holds several keyword pairs the last one
 * wins, and a missing one acts as blank. A matching item never goes to "recommend", so a blank
 * keyword gives the first four ids there; "salt" is the current time in milliseconds.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Stand-in for the template search service (GET {base}search?keyword=K): searches the template list
 * (premoment_config.items) of data/config.json. "result" holds the names of the templates whose name or
 * one of whose groups contains the keyword (ignoring case), "recommend" the ids of up to four other
 * templates, in list order. A blank keyword matches nothing.
 */
public final class SearchHandler implements HttpHandler {
    static final int RECOMMEND_COUNT = 4;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String keyword = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("keyword=")) keyword = URLDecoder.decode(pair.substring(8), "UTF-8");
            }
        }
        String data = new String(Files.readAllBytes(new File(StandInServer.DATA, "config.json").toPath()), StandardCharsets.UTF_8);
        JsonArray items = new JsonParser().parse(data).getAsJsonObject()
                .getAsJsonObject("premoment_config").getAsJsonArray("items");
        JsonArray result = new JsonArray();
        JsonArray recommend = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (matches(item, keyword)) {
                result.add(item.get("name").getAsString());
            } else if (recommend.size() < RECOMMEND_COUNT) {
                recommend.add(item.get("templateId").getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        JsonObject payload = new JsonObject();
        payload.add("result", result);
        payload.add("recommend", recommend);
        answer.add("data", payload);
        answer.addProperty("salt", System.currentTimeMillis());
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static boolean matches(JsonObject item, String keyword) {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) return false;
        if (item.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key)) return true;
        JsonArray groups = item.getAsJsonArray("groups");
        if (groups != null) {
            for (JsonElement group : groups) {
                if (group.getAsString().toLowerCase(Locale.ROOT).contains(key)) return true;
            }
        }
        return false;
    }
}
