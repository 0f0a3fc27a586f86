// Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.IjkMediaPlayer (native FFmpeg player,
// not served by Maven Central). It decodes nothing and draws nothing: prepareAsync reads the media
// it is given (a local path, file:// or http(s) address) on a worker thread, takes the duration and
// picture size from the container header (MP4 'mvhd'/'tkhd' boxes, or a WAV header) and reports
// prepared, or an error (MEDIA_ERROR_IO when it cannot be read, MEDIA_ERROR_UNSUPPORTED when it is
// no media). Once started the position follows the main looper's clock; completion is reported
// when it reaches the duration. Listeners are called on the main thread, as ijkplayer does.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its own state machine in state, with a generation counter bumped by each prepare, reset
 * and release, so that a prepare result posted for an earlier source is dropped. One
 * completionRunnable is posted for the time left at the current speed. It is moved whenever start,
 * seek or setSpeed changes the clock, and it is removed by pause, stop, reset and release; looping
 * restarts the clock from zero. The position is basePositionMs plus elapsed uptime times speed,
 * capped at the duration: at 2x, 1500 ms after starting from 1000 ms it reads 4000 ms if the
 * duration is at least that.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = -1;
    private static final int STATE_RELEASED = -2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> headers = new HashMap<>();
    private String dataSource;
    private volatile int state = STATE_IDLE;
    private int generation;
    private long durationMs;
    private int videoWidth;
    private int videoHeight;
    private long basePositionMs;
    private long startedAt;
    private boolean looping;
    private float speed = 1f;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    private final Runnable completionRunnable = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) {
                return;
            }
            if (looping) {
                basePositionMs = 0;
                startedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            basePositionMs = durationMs;
            state = STATE_COMPLETED;
            if (onCompletion != null) {
                onCompletion.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
    }

    public IjkMediaPlayer(Context context) {
    }

    /**
     * Loads nothing in this stub; the real class loads its native libraries here.
     */
    public static void loadLibrariesOnce(Object loader) {
    }

    public static void native_profileBegin(String name) {
    }

    public static void native_setLogLevel(int level) {
    }

    /**
     * Both setOption forms drop their option in this stub, unlike ijkplayer, which hands it to its
     * native player.
     */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == STATE_STARTED) {
            basePositionMs = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
            this.speed = speed;
            scheduleCompletion();
        } else {
            this.speed = speed;
        }
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != STATE_IDLE || dataSource == null) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = STATE_PREPARING;
        final int gen = ++generation;
        final String source = dataSource;
        final Map<String, String> sourceHeaders = new HashMap<>(headers);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] error = new int[1];
                final long[] info = new long[3];
                try {
                    byte[] data = read(source, sourceHeaders);
                    if (!probe(data, info)) {
                        error[0] = MEDIA_ERROR_UNSUPPORTED;
                    }
                } catch (IOException e) {
                    error[0] = MEDIA_ERROR_IO;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation || state != STATE_PREPARING) {
                            return;
                        }
                        if (error[0] != 0) {
                            state = STATE_ERROR;
                            if (onError != null) {
                                onError.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, error[0]);
                            }
                            return;
                        }
                        durationMs = info[0];
                        videoWidth = (int) info[1];
                        videoHeight = (int) info[2];
                        state = STATE_PREPARED;
                        // Reports 100 percent at once because the bytes were read up front,
                        // whereas ijkplayer reports buffering progress as it loads.
                        if (onBufferingUpdate != null) {
                            onBufferingUpdate.onBufferingUpdate(IjkMediaPlayer.this, 100);
                        }
                        if (onVideoSizeChanged != null && videoWidth > 0) {
                            onVideoSizeChanged.onVideoSizeChanged(IjkMediaPlayer.this, videoWidth, videoHeight, 1, 1);
                        }
                        if (onPrepared != null) {
                            onPrepared.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }, "ijk-prepare");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == STATE_COMPLETED) {
            basePositionMs = 0;
        } else if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_STARTED) {
            return;
        }
        if (state == STATE_STARTED) {
            return;
        }
        boolean first = state == STATE_PREPARED;
        state = STATE_STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        // Rendering start is reported right away on the first start, not after a first frame is
        // decoded as in ijkplayer.
        if (first && onInfo != null) {
            onInfo.onInfo(this, videoWidth > 0 ? MEDIA_INFO_VIDEO_RENDERING_START : MEDIA_INFO_AUDIO_RENDERING_START, 0);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state != STATE_STARTED) {
            return;
        }
        basePositionMs = getCurrentPosition();
        state = STATE_PAUSED;
        main.removeCallbacks(completionRunnable);
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == STATE_STARTED) {
            basePositionMs = getCurrentPosition();
        }
        main.removeCallbacks(completionRunnable);
        if (state != STATE_RELEASED) {
            state = STATE_PREPARED == state || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_COMPLETED
                    ? STATE_PAUSED : state;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED && state != STATE_COMPLETED) {
            return;
        }
        long target = Math.max(0, Math.min(msec, durationMs));
        basePositionMs = target;
        if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
        if (state == STATE_STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
                }
                if (onInfo != null) {
                    onInfo.onInfo(IjkMediaPlayer.this, MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE, 0);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_STARTED) {
            long played = (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
            return Math.min(durationMs, basePositionMs + played);
        }
        return basePositionMs;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public void release() {
        main.removeCallbacks(completionRunnable);
        generation++;
        state = STATE_RELEASED;
        onPrepared = null;
        onCompletion = null;
        onBufferingUpdate = null;
        onSeekComplete = null;
        onVideoSizeChanged = null;
        onError = null;
        onInfo = null;
    }

    @Override
    public void reset() {
        main.removeCallbacks(completionRunnable);
        generation++;
        state = STATE_IDLE;
        dataSource = null;
        headers.clear();
        durationMs = 0;
        basePositionMs = 0;
        videoWidth = 0;
        videoHeight = 0;
    }

    private void scheduleCompletion() {
        main.removeCallbacks(completionRunnable);
        long remaining = (long) Math.ceil((durationMs - basePositionMs) / speed);
        main.postDelayed(completionRunnable, Math.max(0, remaining));
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public int getVideoSarNum() {
        // A fixed 1:1 sample aspect, where ijkplayer reads it from the stream; the size report at
        // prepare passes the same 1 and 1.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    // ---- reading the media ----

    private static byte[] read(String source, Map<String, String> headers) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(source).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            in = conn.getInputStream();
        } else {
            String path = source.startsWith("file://") ? Uri.parse(source).getPath() : source;
            File file = new File(path);
            if (!file.isFile()) {
                throw new IOException("no file " + path);
            }
            in = new FileInputStream(file);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reading stops after 8 MiB, so an MP4 whose header boxes end past that point gets
            // MEDIA_ERROR_UNSUPPORTED here, while ijkplayer reads what it needs from anywhere in
            // the file.
            while ((n = in.read(buf)) > 0 && out.size() < 8 * 1024 * 1024) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Fills info with {durationMs, width, height}; false when the bytes are no known media. */
    static boolean probe(byte[] data, long[] info) {
        if (data.length >= 44 && tag(data, 0).equals("RIFF") && tag(data, 8).equals("WAVE")) {
            long byteRate = le32(data, 28);
            int pos = 12;
            while (pos + 8 <= data.length) {
                String id = tag(data, pos);
                long size = le32(data, pos + 4);
                if (id.equals("data") && byteRate > 0) {
                    info[0] = size * 1000 / byteRate;
                    return true;
                }
                pos += 8 + (int) size + (int) (size & 1);
            }
            return false;
        }
        // Anything but WAV or an MP4-style 'ftyp' file counts as no media in this stub, though
        // ijkplayer's FFmpeg opens many more formats.
        if (data.length < 8 || !tag(data, 4).equals("ftyp")) {
            return false;
        }
        return boxes(data, 0, data.length, info) && info[0] > 0;
    }

    private static boolean boxes(byte[] d, int from, int to, long[] info) {
        boolean found = false;
        int pos = from;
        while (pos + 8 <= to) {
            long size = be32(d, pos);
            String type = tag(d, pos + 4);
            int header = 8;
            if (size == 1 && pos + 16 <= to) {
                size = (be32(d, pos + 8) << 32) | be32(d, pos + 12);
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header || pos + size > to) {
                break;
            }
            int body = pos + header;
            int end = (int) (pos + size);
            if (type.equals("moov") || type.equals("trak")) {
                found |= boxes(d, body, end, info);
            } else if (type.equals("mvhd") && body + 20 <= end) {
                int version = d[body] & 0xff;
                long timescale;
                long duration;
                if (version == 1) {
                    timescale = be32(d, body + 20);
                    duration = (be32(d, body + 24) << 32) | be32(d, body + 28);
                } else {
                    timescale = be32(d, body + 12);
                    duration = be32(d, body + 16);
                }
                if (timescale > 0) {
                    info[0] = duration * 1000 / timescale;
                    found = true;
                }
            } else if (type.equals("tkhd") && end - 8 >= body) {
                long w = be32(d, end - 8) >> 16;
                long h = be32(d, end - 4) >> 16;
                if (w > 0 && h > 0 && info[1] == 0) {
                    info[1] = w;
                    info[2] = h;
                }
            }
            pos = end;
        }
        return found;
    }

    private static String tag(byte[] d, int pos) {
        if (pos + 4 > d.length) {
            return "";
        }
        return new String(d, pos, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static long be32(byte[] d, int pos) {
        return ((d[pos] & 0xffL) << 24) | ((d[pos + 1] & 0xffL) << 16) | ((d[pos + 2] & 0xffL) << 8) | (d[pos + 3] & 0xffL);
    }

    private static long le32(byte[] d, int pos) {
        return ((d[pos + 3] & 0xffL) << 24) | ((d[pos + 2] & 0xffL) << 16) | ((d[pos + 1] & 0xffL) << 8) | (d[pos] & 0xffL);
    }
}
