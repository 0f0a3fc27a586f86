// Area "web": registers its handlers (web pages and offline packages, courseware, APM reports).
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;

final class WebArea {

    private WebArea() {
    }

    static void register(HttpServer server, Store store, Path dataDir) throws IOException {
        server.createContext("/web/", new WebPageHandler(dataDir));
        CourseWareHandler courseWare = new CourseWareHandler(store, dataDir);
        server.createContext("/app/api/intern/courseware/", courseWare);
        server.createContext("/pad/api/intern/courseware/", courseWare);
        server.createContext("/apm/api/report", new ApmReportHandler());
    }
}
