package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the trial licence server, which can't be had here: a small HTTP server on loopback
 * that refuses every activation with HTTP 500, the answer TrialLicence treats as a refusal. It
 * never sends a licence key.
 */
public class TrialServer {

    private final HttpServer server;

    public TrialServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                while (body.read() != -1) { }
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    /** The URL for the trial.server.url setting that TrialLicence reads. */
    public String authorizeUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/user/authorize";
    }

    public void stop() {
        server.stop(0);
    }
}
