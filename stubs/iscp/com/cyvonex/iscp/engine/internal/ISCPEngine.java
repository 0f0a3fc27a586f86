package com.cyvonex.iscp.engine.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.upload.UploadCallback;

/**
 * Stand-in for the ISCP scoring SDK's engine (its scoring server, FlatBuffers protocol, MP3
 * encoder and CDN upload cannot be had). It records 16 kHz mono PCM from the microphone into a
 * file, the way the SDK's recorder does, and scores the recording against the reference text:
 * the words are laid over the recording in equal slices, and a word scores the share of its
 * slice's 20 ms frames that carry voice. The result has the server's JSON form (code 10000 reply,
 * "view" with overall, details[char, score] ...); the recording's file address stands in for the
 * uploaded one. Error codes are the SDK's: -1002 busy, -1006 no record permission, -1007 file.
 */
public class ISCPEngine {

    private static final int RATE = 16000;
    private static final int FRAME = RATE / 50;
    private static final int VOICE_LEVEL = 300;
    private static final long DEFAULT_RECORD_TIMEOUT = 60000;

    private enum State { IDLE, RECORDING, WAITING }

    private static final ISCPEngine INSTANCE = new ISCPEngine();

    private volatile State state = State.IDLE;
    private volatile int session;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ISCPEngine getInstance() {
        return INSTANCE;
    }

    public boolean start(EvaluateParam param, ISCPService.EvaluateCallback callback, UploadCallback uploadCallback) {
        if (state != State.IDLE) {
            callback.onError(-1002, "could not start engine");
            return false;
        }
        Context context = EvaluateService.mAppContext;
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            callback.onError(-1006, "ERROR_NO_RECORD_PERMISSION");
            return false;
        }
        File file = new File(context.getCacheDir(), "iscp/" + System.currentTimeMillis() + ".pcm");
        DataOutputStream out;
        try {
            file.getParentFile().mkdirs();
            out = new DataOutputStream(new FileOutputStream(file));
        } catch (IOException e) {
            callback.onError(-1007, "ERROR_NO_STORAGE_PERMISSION");
            return false;
        }
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        final int id = ++session;
        state = State.RECORDING;
        callback.onRecordStart();
        new Thread(() -> record(id, record, out, file, param, callback, uploadCallback), "ISCP stand-in recorder").start();
        return true;
    }

    /** Reads the microphone until stopped, the time cap, or (VAD) the closing silence; then scores. */
    private void record(int id, AudioRecord record, DataOutputStream out, File file, EvaluateParam param,
                        ISCPService.EvaluateCallback callback, UploadCallback uploadCallback) {
        long cap = param.isVadType() && param.getVadMaxRecordDuration() > 0 ? param.getVadMaxRecordDuration()
                : param.getMaxRecordTime() > 0 ? param.getMaxRecordTime() : DEFAULT_RECORD_TIMEOUT;
        long maxFrames = cap * 50 / 1000;
        List<Boolean> voiced = new ArrayList<>();
        short[] frame = new short[FRAME];
        int silentTail = 0;
        boolean heard = false;
        boolean failed = false;
        try {
            while (state == State.RECORDING && session == id && voiced.size() < maxFrames) {
                int n = record.read(frame, 0, FRAME);
                if (n <= 0) {
                    failed = true;
                    break;
                }
                long sum = 0;
                for (int i = 0; i < n; i++) {
                    out.writeShort(Short.reverseBytes(frame[i]));
                    sum += (long) frame[i] * frame[i];
                }
                boolean voice = Math.sqrt(sum / (double) n) > VOICE_LEVEL;
                voiced.add(voice);
                heard |= voice;
                silentTail = voice ? 0 : silentTail + 1;
                if (param.isVadType() && heard && param.getVadDuration() > 0 && silentTail * 20L >= param.getVadDuration()) {
                    break;
                }
            }
            out.close();
        } catch (IOException e) {
            failed = true;
        } finally {
            record.stop();
            record.release();
        }
        if (session != id || state == State.IDLE) {
            return;
        }
        if (failed) {
            state = State.IDLE;
            callback.onError(-1006, "ERROR_NO_RECORD_PERMISSION");
            return;
        }
        if (state == State.RECORDING) {
            // ended by the time cap or the closing silence, not by stopRecording
            state = State.WAITING;
            callback.onRecordStop();
        }
        String url = Uri.fromFile(file).toString();
        String result = score(param, voiced, url);
        state = State.IDLE;
        callback.onResult(result, file.getPath(), url);
        if (uploadCallback != null) {
            mainHandler.postDelayed(() -> uploadCallback.onUploadCompleted(url), 100);
        }
    }

    private String score(EvaluateParam param, List<Boolean> voiced, String url) {
        List<String> words = words(param);
        int frames = voiced.size();
        JSONObject view = new JSONObject();
        JSONObject reply = new JSONObject();
        try {
            JSONArray details = new JSONArray();
            int total = 0;
            int said = 0;
            for (int w = 0; w < words.size(); w++) {
                int from = w * frames / words.size();
                int to = (w + 1) * frames / words.size();
                int on = 0;
                for (int f = from; f < to; f++) {
                    if (voiced.get(f)) on++;
                }
                int s = to > from ? Math.round(100f * on / (to - from)) : 0;
                total += s;
                if (s > 0) said++;
                details.put(new JSONObject().put("char", words.get(w)).put("score", s));
            }
            int overall = words.isEmpty() ? 0 : Math.round(total / (float) words.size());
            view.put("audioUrl", url).put("urlStatus", 1).put("longTermUrl", url)
                    .put("overall", overall).put("accuracy", overall)
                    .put("integrity", words.isEmpty() ? 0 : 100 * said / words.size())
                    .put("fluency", new JSONObject().put("overall", overall))
                    .put("details", details).put("tipId", 0).put("recordDuration", frames * 20)
                    .put("rec", "");
            reply.put("type", param.getRefTextType() == null ? RefTextType.en_word.name() : param.getRefTextType().name())
                    .put("last", true).put("scoreId", "iscp-" + session + "-" + System.currentTimeMillis()).put("view", view);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply.toString();
    }

    /**
     * The reference text's words (Chinese: its characters): a JSON reference's refText (or text),
     * else the text itself.
     */
    private static List<String> words(EvaluateParam param) {
        String text = param.getRefText() == null ? "" : param.getRefText();
        try {
            JSONObject json = new JSONObject(text);
            text = json.optString("refText", json.optString("text"));
        } catch (JSONException notJson) {
            // a plain sentence
        }
        List<String> words = new ArrayList<>();
        RefTextType type = param.getRefTextType();
        if (type == null || !type.name().startsWith("cn_")) {
            for (String w : text.split("[\\s,.?!;:\"]+")) {
                if (!w.isEmpty()) words.add(w);
            }
        } else {
            text.trim().codePoints().forEach(c -> words.add(new String(Character.toChars(c))));
        }
        return words;
    }

    /** Ends the recording; the result follows. */
    public boolean stopRecording(boolean failedOnStop) {
        if (state == State.RECORDING) {
            state = State.WAITING;
        }
        if (failedOnStop) {
            state = State.IDLE;
        }
        return true;
    }

    /** Drops the running evaluation: no result follows. */
    public void reset() {
        session++;
        state = State.IDLE;
    }
}
