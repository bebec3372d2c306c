package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's config, search, matting and link-download servers and its static file host: a small
 * HTTP server on this machine, serving the data files in stubs/server/data. The app reaches it through the
 * base_url string resource.
 */
public final class StandInServer {
    /** stubs/server/data, found from the working directory (the project root). */
    public static final File DATA = new File("stubs/server/data");

    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // One context per endpoint; each handler class says what it serves.
        server.createContext("/zh/download", new LinkDownloadHandler());
        server.createContext("/matting", new MattingHandler());
        server.createContext("/conf", new ConfigHandler());
        server.createContext("/search", new SearchHandler());
        server.createContext("/", new StaticFileHandler());
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StandInServer s = new StandInServer(port).start();
        System.out.println("stand-in server at " + s.baseUrl());
    }
}
