// Area "media": the media CDN of the stand-in. GET/HEAD /media/files/<name> serves a file from
// stubs/server/data/media (video/mp4, audio/wav, application/x-subrip for .srt, image/png, application/pdf),
// honouring a "Range: bytes=a-b" request with 206 + Content-Range (okdownload and players resume with it);
// an unknown name is 404. No app header is needed: players and the downloader fetch media directly.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MediaHandler implements HttpHandler {

    static final String PATH = "/media/files/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final Path dir;

    MediaHandler(Path dataDir) {
        this.dir = dataDir.resolve("media");
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        try {
            String method = http.getRequestMethod();
            String name = http.getRequestURI().getPath().substring(PATH.length());
            Path file = dir.resolve(name).normalize();
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                http.sendResponseHeaders(405, -1);
                return;
            }
            if (name.isEmpty() || name.contains("/") || !file.startsWith(dir) || !Files.isRegularFile(file)) {
                http.sendResponseHeaders(404, -1);
                return;
            }
            byte[] data = Files.readAllBytes(file);
            int from = 0;
            int to = data.length - 1;
            int status = 200;
            String range = http.getRequestHeaders().getFirst("Range");
            if (range != null) {
                Matcher m = RANGE.matcher(range.trim());
                if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                    if (m.group(1).isEmpty()) {
                        from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
                    } else {
                        from = Integer.parseInt(m.group(1));
                        if (!m.group(2).isEmpty()) {
                            to = Math.min(to, Integer.parseInt(m.group(2)));
                        }
                    }
                    if (from > to) {
                        http.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                        http.sendResponseHeaders(416, -1);
                        return;
                    }
                    status = 206;
                    http.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                }
            }
            http.getResponseHeaders().set("Accept-Ranges", "bytes");
            http.getResponseHeaders().set("Content-Type", contentType(name));
            int length = to - from + 1;
            if ("HEAD".equals(method)) {
                http.getResponseHeaders().set("Content-Length", String.valueOf(length));
                http.sendResponseHeaders(status, -1);
                return;
            }
            http.sendResponseHeaders(status, length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(data, from, length);
            }
        } finally {
            http.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (name.endsWith(".wav")) {
            return "audio/wav";
        }
        if (name.endsWith(".srt")) {
            return "application/x-subrip; charset=utf-8";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }
}
