// Area "web": what the app's web views load (no app header: a web view sends none).
// GET /web/page/<name>.html  pages from data/web (e.g. bridge.html, whose script calls the JS bridge)
// GET /web/js/<name>.js      scripts from data/web (vkappbridge.js, the page side of the bridge)
// GET /web/img/<n>.png       a small generated PNG (courseware and gallery pictures)
// GET /web/pkg/<module>.zip  an offline web package zipped from data/web/pkg/<module>/ (HyBooster);
//                            honours "Range: bytes=<from>-" with 206; a malformed Range is ignored
//                            and the whole file sent with 200, as HTTP says.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class WebPageHandler implements HttpHandler {

    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final Path webDir;

    WebPageHandler(Path dataDir) {
        this.webDir = dataDir.resolve("web");
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        try {
            String path = http.getRequestURI().getPath();
            if (!"GET".equals(http.getRequestMethod())) {
                send(http, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] parts = path.split("/");
            // "", "web", kind, file
            if (parts.length != 4) {
                notFound(http);
                return;
            }
            String kind = parts[2];
            String file = parts[3];
            int dot = file.lastIndexOf('.');
            String base = dot < 0 ? file : file.substring(0, dot);
            String ext = dot < 0 ? "" : file.substring(dot + 1);
            if (!NAME.matcher(base).matches()) {
                notFound(http);
                return;
            }
            if ("page".equals(kind) && "html".equals(ext)) {
                serveFile(http, webDir.resolve(base + ".html"), "text/html; charset=utf-8");
            } else if ("js".equals(kind) && "js".equals(ext)) {
                serveFile(http, webDir.resolve(base + ".js"), "application/javascript; charset=utf-8");
            } else if ("img".equals(kind) && "png".equals(ext)) {
                send(http, 200, "image/png", png(base));
            } else if ("pkg".equals(kind) && "zip".equals(ext)) {
                Path dir = webDir.resolve("pkg").resolve(base);
                if (!Files.isDirectory(dir)) {
                    notFound(http);
                    return;
                }
                sendRanged(http, zip(dir));
            } else {
                notFound(http);
            }
        } finally {
            http.close();
        }
    }

    private void serveFile(HttpExchange http, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            notFound(http);
            return;
        }
        send(http, 200, type, Files.readAllBytes(file));
    }

    private static void sendRanged(HttpExchange http, byte[] body) throws IOException {
        String range = http.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            send(http, 200, "application/zip", body);
            return;
        }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
        if (from >= body.length || from > to) {
            http.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            send(http, 416, "text/plain", new byte[0]);
            return;
        }
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(body, (int) from, part, 0, part.length);
        http.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        send(http, 206, "application/zip", part);
    }

    /** The package folder as a zip; entries in name order with a fixed time, so the bytes are the same on every request. */
    static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path f : files) {
                ZipEntry entry = new ZipEntry(dir.relativize(f).toString().replace('\\', '/'));
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A 2x2 grey PNG whose shade follows the name, so different pictures differ. */
    static byte[] png(String name) throws IOException {
        int shade = Math.abs(name.hashCode()) % 200 + 30;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 2; y++) {
            raw.write(0);
            for (int x = 0; x < 2; x++) {
                raw.write(shade);
                raw.write(shade);
                raw.write(shade);
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(deflated)) {
            out.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void notFound(HttpExchange http) throws IOException {
        send(http, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange http, int status, String type, byte[] body) throws IOException {
        http.getResponseHeaders().set("Content-Type", type);
        http.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = http.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
