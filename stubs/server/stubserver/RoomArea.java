// The live classroom's room host (areas classroom-room and classroom): the room service
// (RoomHandler: checkroom, getconfig, getroomfile, ...), its signalling server (SignalHandler:
// Socket.IO at /socket.io/) and the other ClientAPI calls (ClassroomApiHandler), all on this
// server's port (getconfig names it as the signalling server). The app reaches it through
// com.zalnotra.room.RoomVariable.host = "127.0.0.1" and RoomVariable.port = this port, over http.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;

public final class RoomArea {

    private static volatile SignalHandler signal;

    private RoomArea() {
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
        ClassroomApiHandler api = new ClassroomApiHandler(dataDir);
        for (String path : ClassroomApiHandler.PATHS) {
            server.createContext(path, api);
        }
        signal = s;
    }

    /** The signalling server of the last started stand-in: tests act as other users through it. */
    public static SignalHandler signal() {
        return signal;
    }
}
