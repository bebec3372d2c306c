package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the link-download service (GET {base}zh/download?link=URL): it answers with the media file
 * the link points at, taking the link's path as a file under stubs/server/data (e.g.
 * link={base}music/tone1.mp3 gives data/music/tone1.mp3). A missing or unknown link answers 404.
 */
public final class LinkDownloadHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int at = query == null ? -1 : query.indexOf("link=");
        File file = null;
        if (at >= 0) {
            try {
                String path = URI.create(URLDecoder.decode(query.substring(at + 5), "UTF-8")).getPath();
                File dataDir = StandInServer.DATA.getCanonicalFile();
                File candidate = new File(dataDir, path == null ? "" : path).getCanonicalFile();
                if (candidate.isFile() && candidate.getPath().startsWith(dataDir.getPath() + File.separator)) {
                    file = candidate;
                }
            } catch (IllegalArgumentException ignored) {
                // not a link: answered as unknown below
            }
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
