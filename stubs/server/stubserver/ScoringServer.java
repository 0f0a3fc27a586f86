// Stand-in for the ISCP speech-scoring server, which can't be had: a websocket server (Java-WebSocket)
// on a free loopback port, at the address the app's "iscp" host names. It takes the engine's
// FlatBuffers Packets (protocol.Packet: an "init" request with the evaluation's JSON, then "stream"
// audio, the last piece with stop=1) and scores each word of the reference text by the share of
// voiced 20 ms frames in the word's equal slice of the audio it received (16 kHz mono: 16-bit PCM,
// or with audioFormat mp3 the stand-in encoder's mu-law). It answers in Packets whose content is the
// Response JSON: code 10000 to the init and with the result (whose view leaves audioUrl empty: the
// engine uploads the recording itself), 41001 for bad parameters (no init, or no words to score),
// 41002 when no packet comes for 5 s.
package stubserver;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import protocol.Packet;

final class ScoringServer extends WebSocketServer {

    private static final String OK = "10000";
    private static final String BAD_PARAMETERS = "41001";
    private static final String TIMEOUT = "41002";
    private static final int FRAME = 320;
    private static final int VOICE_LEVEL = 300;
    private static final long STALL_MS = 5000;

    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "scoring-stall");
        t.setDaemon(true);
        return t;
    });

    /** One evaluation: one connection's init parameters and audio. */
    private static final class Session {
        JsonObject params;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        ScheduledFuture<?> stall;
        boolean done;
    }

    ScoringServer() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setDaemon(true);
    }

    /** Starts serving; returns the address the engine appends its app id to. */
    String open() throws InterruptedException {
        start();
        started.await(5, TimeUnit.SECONDS);
        return "ws://" + getAddress().getAddress().getHostAddress() + ":" + getPort() + "/iscp/";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session session = conn.getAttachment();
        synchronized (session) {
            session.done = true;
            if (session.stall != null) {
                session.stall.cancel(false);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        Session session = conn.getAttachment();
        Packet packet = Packet.getRootAsPacket(message);
        Map<String, String> headers = new HashMap<>();
        for (int i = 0; i < packet.headersLength(); i++) {
            headers.put(packet.headers(i).key(), packet.headers(i).value());
        }
        ByteBuffer content = packet.contentAsByteBuffer();
        byte[] data = new byte[content == null ? 0 : content.remaining()];
        if (content != null) {
            content.get(data);
        }
        synchronized (session) {
            if (session.done) {
                return;
            }
            if (session.stall != null) {
                session.stall.cancel(false);
            }
            if ("init".equals(headers.get("method"))) {
                try {
                    session.params = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    session.params = new JsonObject();
                }
                if (words(session.params).isEmpty()) {
                    finish(conn, session, BAD_PARAMETERS, "bad parameters: ", "no words in refText");
                    return;
                }
                answer(conn, OK, "init ok", "");
            } else if (session.params == null) {
                finish(conn, session, BAD_PARAMETERS, "bad parameters: ", "audio before init");
                return;
            } else {
                session.audio.write(data, 0, data.length);
                if ("1".equals(headers.get("stop"))) {
                    finish(conn, session, OK, "success", score(session));
                    return;
                }
            }
            session.stall = timer.schedule(() -> {
                synchronized (session) {
                    if (!session.done) {
                        finish(conn, session, TIMEOUT, "timeout: ", "no audio for " + STALL_MS / 1000 + " s");
                    }
                }
            }, STALL_MS, TimeUnit.MILLISECONDS);
        }
    }

    private static void finish(WebSocket conn, Session session, String code, String message, String data) {
        session.done = true;
        answer(conn, code, message, data);
    }

    private static void answer(WebSocket conn, String code, String message, String data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        response.addProperty("data", data);
        response.addProperty("time", System.currentTimeMillis());
        FlatBufferBuilder builder = new FlatBufferBuilder(0);
        int content = Packet.createContentVector(builder, response.toString().getBytes(StandardCharsets.UTF_8));
        Packet.startPacket(builder);
        Packet.addContent(builder, content);
        builder.finish(Packet.endPacket(builder));
        if (conn.isOpen()) {
            conn.send(builder.sizedByteArray());
        }
    }

    /** The result JSON the engine hands on: overall and per-word scores in "view". */
    private static String score(Session session) {
        byte[] audio = session.audio.toByteArray();
        // With audioFormat "mp3", each byte is read as one mu-law sample and never decoded as MP3.
        // Real MP3 data sent here therefore scores as noise. A scoring server that takes MP3
        // decodes it before it scores.
        boolean mulaw = "mp3".equals(string(session.params, "audioFormat"));
        int samples = mulaw ? audio.length : audio.length / 2;
        boolean[] voiced = new boolean[samples / FRAME];
        for (int f = 0; f < voiced.length; f++) {
            double sum = 0;
            for (int i = f * FRAME; i < (f + 1) * FRAME; i++) {
                int s = mulaw ? fromMulaw(audio[i]) : (short) ((audio[2 * i] & 0xff) | (audio[2 * i + 1] << 8));
                sum += (double) s * s;
            }
            voiced[f] = Math.sqrt(sum / FRAME) > VOICE_LEVEL;
        }
        List<String> words = words(session.params);
        JsonArray details = new JsonArray();
        int total = 0;
        int said = 0;
        for (int w = 0; w < words.size(); w++) {
            int from = w * voiced.length / words.size();
            int to = (w + 1) * voiced.length / words.size();
            int on = 0;
            for (int f = from; f < to; f++) {
                on += voiced[f] ? 1 : 0;
            }
            int s = to > from ? Math.round(100f * on / (to - from)) : 0;
            total += s;
            said += s > 0 ? 1 : 0;
            JsonObject detail = new JsonObject();
            detail.addProperty("char", words.get(w));
            detail.addProperty("score", s);
            details.add(detail);
        }
        int overall = Math.round(total / (float) words.size());
        JsonObject fluency = new JsonObject();
        fluency.addProperty("overall", overall);
        JsonObject view = new JsonObject();
        view.addProperty("audioUrl", "");
        view.addProperty("urlStatus", 0);
        view.addProperty("overall", overall);
        view.addProperty("accuracy", overall);
        view.addProperty("integrity", 100 * said / words.size());
        view.add("fluency", fluency);
        view.add("details", details);
        view.addProperty("tipId", 0);
        view.addProperty("recordDuration", voiced.length * 20);
        view.addProperty("rec", "");
        JsonObject result = new JsonObject();
        result.addProperty("type", string(session.params, "evalMode"));
        result.addProperty("last", true);
        result.addProperty("scoreId", "iscp-" + UUID.randomUUID());
        result.add("view", view);
        return result.toString();
    }

    private static int fromMulaw(byte b) {
        int u = ~b & 0xff;
        int t = (((u & 0x0f) << 3) + 0x84) << ((u & 0x70) >> 4);
        return (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
    }

    /**
     * The reference text's words (Chinese evalModes 10-12: its characters): a JSON reference's
     * refText (or text), else the text itself.
     */
    private static List<String> words(JsonObject params) {
        String text = string(params, "refText");
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            text = json.has("refText") ? string(json, "refText") : string(json, "text");
        } catch (RuntimeException notJson) {
            // a plain sentence
        }
        List<String> words = new ArrayList<>();
        String mode = string(params, "evalMode");
        if ("10".equals(mode) || "11".equals(mode) || "12".equals(mode)) {
            text.trim().codePoints().forEach(c -> words.add(new String(Character.toChars(c))));
        } else {
            for (String w : text.split("[\\s,.?!;:\"]+")) {
                if (!w.isEmpty()) {
                    words.add(w);
                }
            }
        }
        return words;
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : "";
    }
}
