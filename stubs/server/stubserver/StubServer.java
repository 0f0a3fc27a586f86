// The app backend's stand-in: a small in-process HTTP server (JDK com.sun.net.httpserver) on a
// free loopback port, serving the endpoints the app calls from the data files in stubs/server/data.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usage: {@code StubServer s = new StubServer(); String base = s.start(); ... s.stop();}
 * The base URL ("http://127.0.0.1:PORT") is what the app's host setting points at.
 * Data is read from the folder named by the system property {@code stubserver.data}, else
 * {@code stubs/server/data} under the working directory. Changes made through this class
 * (e.g. {@link #setPaid}) live in memory only, so every start begins from the files.
 */
public final class StubServer {

    public static final String DATA_DIR_PROPERTY = "stubserver.data";

    private final Path dataDir;
    private HttpServer server;
    private ExecutorService executor;
    private Store store;
    private LoginHandler login;
    private PushHandler push;
    private WebLogHandler webLog;
    private AiLessonHandler aiLessons;
    private VlogHandler vlog;
    private String baseUrl;
    private ScoringServer scoring;
    private String scoringUrl;
    private HttpServer roomHost;
    private String roomUrl;

    public StubServer() {
        this(Paths.get(System.getProperty(DATA_DIR_PROPERTY, "stubs/server/data")));
    }

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Loads the data files and starts serving; returns the base URL. */
    public synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        store = Store.load(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/version/", new AppVersionHandler(store));
        server.createContext("/app/api/intern/user/", new UserHandler(store));
        server.createContext("/app/api/intern/parent/", new ParentHandler(store));
        server.createContext("/app/api/intern/advert/", new AdvertHandler(store));
        server.createContext("/api/platform/businessBasic/", new PlatformConfigHandler(store));
        WebArea.register(server, store, dataDir);
        login = new LoginHandler(store, dataDir);
        for (String path : new String[]{"/app/api/intern/account/", "/app/api/intern/verifyCode/", "/app/api/intern/country/",
                "/app/api/intern/user/logout", "/pad/api/intern/user/logout", "/pad/api/intern/parent/list", "/api/platform/business/",
                "/api/intern/family/getDetail"}) {
            server.createContext(path, login);
        }
        ChildrenHandler children = new ChildrenHandler(store, dataDir); for (String p : ChildrenHandler.PATHS) server.createContext(p, children);
        MineHandler mine = new MineHandler(store, dataDir); for (String p : MineHandler.PATHS) server.createContext(p, mine);
        HomeHandler home = new HomeHandler(store, dataDir); for (String p : HomeHandler.PATHS) server.createContext(p, home);
        BookHandler book = new BookHandler(store, dataDir); for (String p : BookHandler.PATHS) server.createContext(p, book);
        CourseHandler courses = new CourseHandler(store, dataDir); for (String p : CourseHandler.PATHS) server.createContext(p, courses); home.courses = courses;
        push = new PushHandler(store); for (String p : PushHandler.PATHS) server.createContext(p, push);
        webLog = new WebLogHandler(store); server.createContext(WebLogHandler.PATH, webLog);
        server.createContext(MediaHandler.PATH, new MediaHandler(dataDir));
        aiLessons = new AiLessonHandler(store, dataDir); server.createContext(AiLessonHandler.PATH, aiLessons);
        vlog = new VlogHandler(store); server.createContext(VlogHandler.PATH, vlog);
        ReplayHandler replay = new ReplayHandler(store, dataDir); for (String p : ReplayHandler.PATHS) server.createContext(p, replay);
        server.createContext(RecordingHandler.PATH, new RecordingHandler());
        server.createContext("/", new NotFoundHandler(store));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        scoring = new ScoringServer();
        try {
            scoringUrl = scoring.open();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        roomHost = RoomArea.start(dataDir, executor);
        roomUrl = "https://" + roomHost.getAddress().getAddress().getHostAddress() + ":" + roomHost.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            roomHost.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            try {
                scoring.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** The speech-scoring stand-in's websocket address (the app's "iscp" host). */
    public synchronized String getScoringUrl() {
        return scoringUrl;
    }

    /** The live classroom's room host (RoomArea), "https://127.0.0.1:PORT": what the app's "room" host points at. */
    public synchronized String getRoomUrl() {
        return roomUrl;
    }

    /**
     * Marks the account holding this token as paid or unpaid. Every account starts unpaid;
     * only this call makes one paid. Returns false when no account has the token.
     */
    public boolean setPaid(String token, boolean paid) {
        return requireStore().setPaid(token, paid);
    }

    /** Whether the account holding this token is paid; false for an unknown token. */
    public boolean isPaid(String token) {
        return requireStore().isPaid(token);
    }

    /** The data the server answers from (accounts, config, CMS content, adverts). */
    public Store getStore() {
        return requireStore();
    }

    /** The login area's backend: codes it sent, captcha answers (read by tests). */
    public synchronized LoginHandler login() {
        requireStore();
        return login;
    }

    /** The push-token bindings (area push). */
    public synchronized PushHandler push() {
        requireStore();
        return push;
    }

    /** The vlog feed's view reports. */
    public synchronized VlogHandler vlog() {
        requireStore();
        return vlog;
    }

    /** The log-report host's records (study-time reports). */
    public synchronized WebLogHandler webLog() {
        requireStore();
        return webLog;
    }

    /** The AI lessons' lock states (area AI lessons). */
    public synchronized AiLessonHandler aiLessons() {
        requireStore();
        return aiLessons;
    }

    private synchronized Store requireStore() {
        if (store == null) {
            throw new IllegalStateException("StubServer not started");
        }
        return store;
    }
}
