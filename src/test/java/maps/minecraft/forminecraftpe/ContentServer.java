/*
 * Each request is logged, optionally blocked until release, then answered from the stubs/content
 * folder or with 404. Handlers run on pool threads while tests read and change the shared sets,
 * hence the concurrent collections.
 */
package maps.minecraft.forminecraftpe;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

/**
 * The content stand-in, stubs/content, served in-process on 127.0.0.1:8080 where the catalogue's
 * addresses point. It logs each path asked for; a path put in failing answers 404, one put in
 * garbled answers a page that is no archive, and one put in held answers only after release().
 */
final class ContentServer {

    /**
     * Relative, so it resolves against the test run's working directory.
     */
    static final Path CONTENT = Paths.get("stubs", "content");

    final List<String> requests = new CopyOnWriteArrayList<>();
    final Set<String> failing = ConcurrentHashMap.newKeySet();
    final Set<String> garbled = ConcurrentHashMap.newKeySet();
    final Set<String> held = ConcurrentHashMap.newKeySet();
    /**
     * Starts with no permits, so a held request waits for release; a release made earlier is
     * banked for the next held request.
     */
    private final Semaphore released = new Semaphore(0);
    private final HttpServer server;

    ContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        // A cached pool lets other requests, thumbnails included, be answered while one is held.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // remove holds a path once only; later requests for the same path go straight through.
            if (held.remove(path)) {
                released.acquireUninterruptibly();
            }
            // normalize folds .. segments, and the startsWith check below then turns any path
            // outside CONTENT into a 404.
            Path file = CONTENT.resolve(path.substring(1)).normalize();
            if (failing.contains(path) || !file.startsWith(CONTENT) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                // A garbled path is answered 200 with the file's usual content type but an HTML
                // body; it must still name an existing file.
                byte[] body = garbled.contains(path) ? "<html>Busy</html>".getBytes("UTF-8") : Files.readAllBytes(file);
                // PNG paths get image/png, one of the types the skin downloader accepts;
                // everything else is sent as a zip.
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/zip");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The paths asked for, thumbnails left out. */
    List<String> downloads() {
        // Failed 404 requests are counted too; only paths under /thumbs/ are dropped.
        return requests.stream().filter(path -> !path.startsWith("/thumbs/")).collect(Collectors.toList());
    }

    /** Lets the held answer go. */
    void release() {
        released.release();
    }

    void stop() {
        server.stop(0);
    }
}
