package cdn;

import android.content.Context;

import androidx.annotation.NonNull;

import callback.ResultCallback;

import com.melderio.cyvonex.engine.network.NetworkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Puts evaluation recordings on the backend's file store (PUT on the app's common host under
 * /iscp/audio/, which answers the file's address as {"url"}), and gives a PCM recording the WAV
 * form that is uploaded and handed to the page.
 */
public final class CdnUploader {

    /**
     * One shared client so all uploads share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private CdnUploader() {
    }

    /**
     * Writes a WAV copy (16 kHz mono 16-bit) beside a PCM recording and returns its path; the
     * recording's own path when the copy can't be written.
     */
    public static String resolvePath(String pcmPath) {
        // Only a trailing .pcm is replaced: a.pcm gives a.wav, while a.raw gives a.raw.wav.
        File wav = new File(pcmPath.replaceFirst("\\.pcm$", "") + ".wav");
        try (RandomAccessFile in = new RandomAccessFile(pcmPath, "r"); FileOutputStream out = new FileOutputStream(wav)) {
            // The whole recording is read into memory at once.
            byte[] pcm = new byte[(int) in.length()];
            in.readFully(pcm);
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // The 44-byte header: RIFF size is 36 plus data bytes; byte rate 16000 × 1 channel × 2
            // bytes = 32000, block align 2. E.g. one second, 32000 PCM bytes, gives RIFF size
            // 32036.
            header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
            out.write(header.array());
            out.write(pcm);
            return wav.getPath();
        } catch (IOException e) {
            // On failure the PCM path itself is returned, so the raw recording is uploaded
            // instead.
            return pcmPath;
        }
    }

    /** Uploads the recording as the score's audio; the callback hears its address or the failure. */
    public static void uploadAudio(Context context, String appId, String scoreId, String filePath, final ResultCallback<String> callback) {
        // Score id plus the file's extension, e.g. score 42 and x.wav give 42.wav; the extension
        // also picks the Content-Type.
        String name = scoreId + filePath.substring(filePath.lastIndexOf('.'));
        Request request = new Request.Builder()
                .url(NetworkConfig.getCommonHost() + "/iscp/audio/" + appId + "/" + name)
                .put(RequestBody.create(new File(filePath), MediaType.parse(name.endsWith(".wav") ? "audio/wav" : "audio/mpeg")))
                .build();
        // OkHttp runs these callbacks on its worker thread, not the main thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String url = null;
                // Closing the response on every path releases its connection.
                try (Response answer = response) {
                    if (answer.isSuccessful()) {
                        url = new JSONObject(answer.body().string()).getString("url");
                    }
                } catch (Exception e) {
                    url = null;
                }
                if (url == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(url);
                }
            }
        });
    }
}
