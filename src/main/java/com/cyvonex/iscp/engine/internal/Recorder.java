/*
 * Records 16 kHz mono 16-bit audio, either from the microphone or from audio polled from
 * EvaluateManager, writes it to a file as raw PCM or MP3, and streams the same bytes to a
 * RecorderListener. start() sets the read size and read limit, then launches a background thread
 * that runs recordToFile(). That thread merges reads into larger chunks through pendingBuffers
 * before each chunk is encoded, written and sent. An empty byte array passed to onData marks the
 * end of the stream, and stop() shares the object lock with the microphone read.
 */
package com.cyvonex.iscp.engine.internal;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.evaluate2.EvalLogger;
import app.evaluate2.EvaluateManager;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.cyvonex.iscp.mp3.Encoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evalutil.EvTime;
import logging.Logger;

@Instrumented
public class Recorder {
    private static final String TAG = "com.cyvonex.iscp.engine.internal.Recorder";
    private static final int FREQUENCY = 16000;

    /**
     * Count of shorts per read; start() sets it to 6144 for MP3 or 4800 for PCM.
     */
    private int bufferSize = 1600;
    /**
     * Number of loop iterations after which recordToFile() reports completion and ends.
     */
    private int packageCount = 0;
    private String logTag ="";

    private RecorderListener listener;

    private AudioRecord audioRecord;
    private volatile boolean running;

    private final boolean encodeMp3;
    private String filePath;
    private final boolean feedExternal;

    /**
     * Reads waiting to be merged into one encoded chunk, cleared each time they are drained.
     */
    private List<short[]> pendingBuffers = new ArrayList<>();
    /**
     * Number of reads to merge before encoding, recomputed from each read size.
     */
    private int chunkSize =2;

    public Recorder(final String filePath, final boolean mp3, final boolean external) {
        this.filePath = filePath;
        this.encodeMp3 = mp3;
        this.feedExternal = external;
    }

    public boolean start(final RecorderListener listener, long duration, String logTag) {
        this.listener = listener;
        // Recomputed on every start, so the encode mode fixed in the constructor decides the read
        // size.
        bufferSize = encodeMp3 ? 3 * 2048 : 3 * 1600;
        // 16 is FREQUENCY/1000, so a duration in milliseconds becomes a sample count, divided into
        // reads; for example, 10000 ms of PCM gives 16*10000/4800 = 33 reads.
        packageCount = (int) (16 * duration / bufferSize);
        this.logTag = logTag;

        try {
            if (!feedExternal) {
                // Releases any microphone left from an earlier start before a new AudioRecord is
                // opened.
                stop();
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        FREQUENCY, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                audioRecord.startRecording();
            }
            // Must be set before the thread starts, or its loop would exit at once.
            running = true;
            Thread recordingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runRecordToFile(Recorder.this);
                }
            }, "AudioRecorder Thread");
            // The thread is handed to the instrumentation wrapper rather than started with
            // Thread.start().
            AsynchronousInstrumentation.threadStart(recordingThread);
        } catch (Exception e) {
            EvalLogger.logError("startRecording()","");
            Logger.error(TAG, "recorder.startRecording() fail");
            listener.onStopped();
            return false;
        }

        EvalLogger.logStatus("recorder_start recordTimeout=" + duration,this.logTag);
        return true;
    }

    /**
     * Synchronized with the read in recordToFile(), so the AudioRecord is not stopped and released
     * during a read and waits for it to return.
     */
    public synchronized void stop() {
        running = false;
        if (audioRecord != null) {
            EvalLogger.logStatus("stop is called and local time is " + EvTime.now(),logTag);
            Logger.debug(TAG, "recorder stopRecording");

            try {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {
                EvalLogger.logStatus("release recorder exception: " + e.getMessage(),logTag);
            }
        }
    }

    private static void runRecordToFile(Recorder recorder) {
        recorder.recordToFile();
    }

    /**
     * Sends the same empty-array end marker that encodeAndWrite() sends when recording finishes.
     */
    public void notifyEnd() {
        if(listener!=null) {
            listener.onData(new byte[0]);
        }
    }

    private void recordToFile() {
        short[] buffer = new short[bufferSize];
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(filePath);
            // Ensures a non-positive read is logged only the first time it happens.
            boolean readNullAlready = false;
            EvalLogger.logStatus("start record and wirte to file and state is " + running +" is feed "+feedExternal +" and local time is " + EvTime.now(),logTag);
            int i = 0;
            while (running) {
                int read;
                if (feedExternal) {
                    // In external mode the buffer is replaced by the polled array, so its length
                    // need not match bufferSize.
                    buffer = EvaluateManager.getInstance().pollAudio();
                    if (buffer == null) { // no data available, treat as an empty read
                        buffer = new short[0];
                    }
                    read = buffer.length;
                } else {
                    synchronized (this) {
                        read = audioRecord != null ? audioRecord.read(buffer, 0, bufferSize) : 0;
                    }
                }

                if(read!=0) {
                    // Merges short reads into chunks of about one buffer: reading 1600 of 4800
                    // shorts gives chunkSize 3, while a full read gives 1.
                    chunkSize = bufferSize/read;
                }
                Logger.debug(TAG, "shortRead:" + read + " buffersize: "+chunkSize);
                float volume = rmsVolume(buffer);
                if (running) {
                    if (read > 0) {
                        listener.onVolume(volume);
                    } else if (!readNullAlready) {
                        EvalLogger.logError("read data return:" + read + " at:" +i, logTag);
                        readNullAlready = true;
                    }

                    // The !running case cannot hold inside the running check above, so only
                    // positive reads are encoded here.
                    if (read > 0 || !running) {
                        encodeAndWrite(buffer, fos);
                    }
                }
                i++;
                // i counts every iteration, empty reads included, so the limit is reached even if
                // no data arrives; with packageCount 0 the loop ends after one pass.
                if (i >= packageCount) {
                    EvalLogger.logStatus("pkgCount="+i+", pkg="+packageCount,logTag);
                    listener.onComplete(true);
                    break;
                }
            }
            // An empty buffer drains whatever is still pending and sends the end marker.
            encodeAndWrite(new short[0],fos);
        } catch (FileNotFoundException e) {
            EvalLogger.logError("FileNotFoundException", "");
            Logger.error(TAG, "FileNotFoundException");
            listener.onFileError();
        } catch (IOException e) {
            EvalLogger.logError("IOException", "");
            Logger.error(TAG, "IOException");
            listener.onFileError();
        }
        // Closed here, outside the try block, so the file is released after either kind of error
        // as well.
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        EvalLogger.logStatus("recorder done",logTag);
    }

    private void encodeAndWrite(short[] buffer, FileOutputStream fos) throws IOException {
        // The clone is needed because the microphone reuses the same array for the next read while
        // pendingBuffers still holds this one; an empty buffer forces a drain.
        short[] buffer2 = bufferChunk(buffer.clone(),buffer.length == 0);

        if(buffer2 !=null ) {
            final byte[] pcm;
            if (buffer2.length > 0) {
                if (encodeMp3) {
                    // Output room of 1.25 bytes per sample plus 7200; for a 14400-sample chunk
                    // that is 18000 + 7200 = 25200 bytes.
                    byte[] mp3buff = new byte[(int) (buffer2.length * 1.25 + 7200)];
                    int encodedSize = Encoder.encode(buffer2, buffer2, buffer2.length, mp3buff);
                    if (encodedSize<0){
                        EvalLogger.logError("encode error encodedSize "+encodedSize + " org data size " +buffer.length,logTag);
                        Logger.error("com.cyvonex.iscp.engine.internal.Recorder","sendAudio: encode failed "+ encodedSize+" org data size " +buffer.length);
                    }
                    // A negative encoded size is logged and treated as nothing to write.
                    pcm = encodedSize < 0 ? null : Arrays.copyOf(mp3buff, encodedSize);
                } else {
                    pcm = toPcmBytes(buffer2);
                }
                if(pcm !=null) {
                    Logger.info(TAG, "after encode size:" + pcm.length);
                    fos.write(pcm, 0, pcm.length);
                    listener.onData(pcm);
                }
            }
        }

        // After the last chunk, the MP3 encoder is flushed into a 7200-byte buffer and its tail is
        // written and sent before the empty end marker.
        if (buffer.length == 0) { // stop record
            if (encodeMp3) {
                byte[] mp3buff = new byte[7200];
                final byte[] end = Arrays.copyOf(mp3buff, Encoder.flush(mp3buff));
                fos.write(end, 0, end.length);
                listener.onData(end);
            }
            listener.onData(new byte[0]);
            EvalLogger.logStatus(" read data length is zero",logTag);
        }
    }

    /**
     * Writes each sample little-endian, low byte first, so 0x1234 becomes 0x34 then 0x12; it also
     * zeroes the input array, which is a fresh drained copy.
     */
    private byte[] toPcmBytes(short[] bytes) {
        byte[] buffer = new byte[bytes.length * 2];
        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            buffer[2 * i] = (byte) (bytes[i] & 0xff);
            buffer[2 * i + 1] = (byte) (bytes[i] >> 8);
            bytes[i] = 0;
        }

        return buffer;
    }

    /**
     * Root mean square scaled by 32767, so a constant full-scale 32767 signal gives 1.0 and
     * silence gives 0.
     */
    private static float rmsVolume(short[] pcm) {
        if (pcm.length == 0) {
            return 0;
        }

        double sum = 0;
        for (short sh : pcm) {
            sum += Math.pow(sh, 2);
        }

        int length = pcm.length;
        double rootMeanSquare = Math.sqrt(sum/length);

        return (float) (rootMeanSquare / Short.MAX_VALUE);
    }

    private short[] bufferChunk(short[] bits,boolean isLast) {
        // Empty arrays are never queued, so the final empty call only forces a drain.
        if(bits.length>0) {
            pendingBuffers.add(bits);
        }

        // If chunkSize is zero or negative this test fails, so every call drains at once.
        if ((pendingBuffers.size()< chunkSize) && !isLast) { // keep buffering
            return null;
        }

        return drainBuffers();
    }

    /**
     * Concatenates the pending reads in arrival order into one array; returns a zero-length array
     * when nothing is pending.
     */
    private short[] drainBuffers() {
        int len = 0;
        for(short[] ele : pendingBuffers) {
            len += ele.length;
        }
        final short[] ret = new short[len];
        int j = 0;
        for (short[] ele : pendingBuffers) {
            System.arraycopy(ele, 0, ret, j, ele.length);
            j += ele.length;
        }
        pendingBuffers.clear();

        return ret;
    }

    /**
     * onData receives encoded or PCM bytes, and an empty array means the stream has ended.
     */
    public interface RecorderListener {
        void onData(byte[] paramArrayOfByte);

        void onStopped();

        void onVolume(float rmsVolume);

        void onFileError();

        void onComplete(boolean paramBoolean);
    }
}
