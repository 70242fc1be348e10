package quotes;

/*
 * A stand-in for the quotes server, which can't be had. It serves what the app asks for
 * (see util.ServiceURL), built from a folder that holds one folder per category of images:
 *   /api/quotes_downloader.php   a JSON array of {"name": category, "images": [image names]}, sorted
 *   /api/qut_download/<name>     the image of that name, looked up across the category folders
 * Run it with: java stubs/quotes-server/quotes/QuotesServer.java <folder> <port>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class QuotesServer {

    /** Starts serving dir on 127.0.0.1:port (0 = any free port). */
    public static HttpServer start(File dir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/quotes_downloader.php", ex -> send(ex, 200, "application/json",
                list(dir).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/api/qut_download/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/api/qut_download/".length());
            for (File category : sorted(dir)) {
                File image = new File(category, name);
                if (!name.contains("/") && image.isFile()) {
                    send(ex, 200, URLConnection.guessContentTypeFromName(name), Files.readAllBytes(image.toPath()));
                    return;
                }
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    static String list(File dir) {
        StringBuilder json = new StringBuilder("[");
        for (File category : sorted(dir)) {
            if (!category.isDirectory()) continue;
            json.append(json.length() > 1 ? "," : "").append("{\"name\":").append(quote(category.getName())).append(",\"images\":[");
            String sep = "";
            for (File image : sorted(category)) {
                if (image.isFile()) {
                    json.append(sep).append(quote(image.getName()));
                    sep = ",";
                }
            }
            json.append("]}");
        }
        return json.append("]").toString();
    }

    static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Quotes server on http://127.0.0.1:" + args[1] + "/api/quotes_downloader.php");
    }
}
