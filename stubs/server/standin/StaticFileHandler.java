package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the static file host (GET {base}PATH): answers the file PATH under stubs/server/data
 * (template zips, covers, preview videos, music, avatars); anything else answers 404.
 */
public final class StaticFileHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File dataDir = StandInServer.DATA.getCanonicalFile();
        File file = new File(dataDir, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (!file.isFile() || !file.getPath().startsWith(dataDir.getPath() + File.separator)
                || !(head || "GET".equals(exchange.getRequestMethod()))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, head ? -1 : file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) Files.copy(file.toPath(), out);
        }
    }
}
