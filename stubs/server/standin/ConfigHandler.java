/*
 * Any method but POST gets 405, and a body that is not JSON is treated like one without "category"
 * and gets 400; config.json is reread on each request, and section names it lacks are skipped, so
 * the reply can be an empty object.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the config server (POST {base}conf?accesskey=.. with the JSON body {client_name,
 * client_version, env, category}): answers the config sections named in "category" (comma-separated)
 * from data/config.json, with each "{base}" in it replaced by this server's base URL. A request
 * without an access key or a category answers 400.
 */
public final class ConfigHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        JsonElement body;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = new JsonParser().parse(in);
        } catch (RuntimeException e) {
            body = null;
        }
        JsonElement category = body != null && body.isJsonObject() ? body.getAsJsonObject().get("category") : null;
        if (query == null || !query.contains("accesskey=") || category == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String base = "http://localhost:" + exchange.getLocalAddress().getPort() + "/";
        String data = new String(Files.readAllBytes(new File(StandInServer.DATA, "config.json").toPath()), StandardCharsets.UTF_8);
        JsonObject all = new JsonParser().parse(data.replace("{base}", base)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        for (String section : category.getAsString().split(",")) {
            if (all.has(section.trim())) answer.add(section.trim(), all.get(section.trim()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
