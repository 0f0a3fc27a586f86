// The live classroom's room host (areas classroom-room and classroom): the room service
// (RoomHandler: checkroom, getconfig, getroomfile, ...), its signalling server (SignalHandler:
// Socket.IO at /socket.io/) and the other ClientAPI calls (ClassroomApiHandler), all on one https
// port of its own (getconfig names it as the signalling server), as the room SDK and the classroom's
// dialogs ask https://host:port; its key and self-signed certificate are data/room-host.p12 (made with
// the JDK's keytool). The app reaches it through its "room" host setting (HostConfig), which the tests
// point at StubServer.getRoomUrl(); the test host trusts certificate().
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class RoomArea {

    /** The room host's key and self-signed certificate (for 127.0.0.1), a PKCS12 file in the data folder. */
    static final String KEY_FILE = "room-host.p12";
    private static final char[] PASSWORD = "room-host".toCharArray();

    private static volatile SignalHandler signal;
    private static volatile ClassroomApiHandler api;
    private static volatile X509Certificate certificate;

    private RoomArea() {
    }

    /** Starts the room host on a free loopback port. */
    static HttpsServer start(Path dataDir, Executor executor) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try (InputStream in = Files.newInputStream(dataDir.resolve(KEY_FILE))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            // the JDK's own TLS, which its HttpsServer is made for; its engine is made once here, as it
            // builds its tables of curves from the first provider listed, which the host (Robolectric)
            // later makes one that lacks some of them
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            tls.createSSLEngine();
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            certificate = (X509Certificate) keys.getCertificate("room");
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        register(server, dataDir);
        server.setExecutor(executor);
        server.start();
        return server;
    }

    /** The room host's certificate, which a client of the stand-in trusts. */
    public static X509Certificate certificate() {
        return certificate;
    }

    static void register(HttpServer server, Path dataDir) throws IOException {
        SignalHandler previous = signal;
        if (previous != null) {
            previous.stop();
        }
        SignalHandler s = new SignalHandler();
        RoomHandler rooms = new RoomHandler(dataDir, s);
        for (String path : RoomHandler.PATHS) {
            server.createContext(path, rooms);
        }
        server.createContext(SignalHandler.PATH, s);
        // the room host's other ClientAPI calls (report a problem, device test report), area classroom
        ClassroomApiHandler a = new ClassroomApiHandler(dataDir);
        for (String path : ClassroomApiHandler.PATHS) {
            server.createContext(path, a);
        }
        signal = s;
        api = a;
    }

    /** The signalling server of the last started stand-in: tests act as other users through it. */
    public static SignalHandler signal() {
        return signal;
    }

    /** The ClientAPI calls of the last started stand-in (work orders received). */
    public static ClassroomApiHandler api() {
        return api;
    }
}
