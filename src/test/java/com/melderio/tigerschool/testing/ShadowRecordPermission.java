/*
 * Under Robolectric, AudioRecord setup succeeds or fails by whether the app holds RECORD_AUDIO
 * when the record is built, while reads go to a ShadowAudioRecord created here, which hands them
 * to the source set with ShadowAudioRecord.setSource. native_setup binds that delegate to the real
 * record and so must run before any read; start always succeeds.
 */
package com.melderio.tigerschool.testing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Parcel;

import java.nio.ByteBuffer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's audio system refuses an AudioRecord to an app that lacks RECORD_AUDIO (the record stays
 * uninitialised, so startRecording throws); Robolectric's ShadowAudioRecord sets up every record. This shadow
 * refuses as Android does and hands all else to a ShadowAudioRecord, so its microphone sources still play.
 */
@Implements(AudioRecord.class)
public class ShadowRecordPermission {

    @RealObject
    private AudioRecord record;
    /**
     * Robolectric does not attach this delegate to any record, so it is made here, one per record,
     * and native_setup fills in its record by reflection.
     */
    private final ShadowAudioRecord platform = new ShadowAudioRecord();

    @Implementation
    protected int native_setup(Object audiorecordThis, Object attributes, int[] sampleRate, int channelMask,
            int channelIndexMask, int audioFormat, int buffSizeInBytes, int[] sessionId, Parcel attributionSource,
            long nativeRecordInJavaObj, int maxSharedAudioHistoryMs, int halFlags) {
        // The delegate is bound even when permission is refused, before the result is known.
        ReflectionHelpers.setField(platform, "audioRecord", record);
        // Checked once per record: granting the permission later does not change a record already
        // built.
        return RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED ? AudioRecord.SUCCESS : AudioRecord.ERROR;
    }

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        // The delegate's static implementation is reached by reflection, so the minimum buffer
        // size matches what Robolectric's own shadow gives.
        return ReflectionHelpers.callStaticMethod(ShadowAudioRecord.class, "native_get_min_buff_size",
                ReflectionHelpers.ClassParameter.from(int.class, sampleRateInHz),
                ReflectionHelpers.ClassParameter.from(int.class, channelCount),
                ReflectionHelpers.ClassParameter.from(int.class, audioFormat));
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        // No native recording exists; start succeeds whatever the sync event or session.
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        // The count read is whatever the source returns, for example sizeInShorts from a source
        // that fills the whole request.
        return source().readInShortArray(audioData, offsetInShorts, sizeInShorts, isBlocking);
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        return source().readInByteArray(audioData, offsetInBytes, sizeInBytes, isBlocking);
    }

    @Implementation
    protected int native_read_in_float_array(float[] audioData, int offsetInFloats, int sizeInFloats, boolean isBlocking) {
        return source().readInFloatArray(audioData, offsetInFloats, sizeInFloats, isBlocking);
    }

    @Implementation
    protected int native_read_in_direct_buffer(Object jBuffer, int sizeInBytes, boolean isBlocking) {
        return source().readInDirectBuffer((ByteBuffer) jBuffer, sizeInBytes, isBlocking);
    }

    private ShadowAudioRecord.AudioRecordSource source() {
        // Looked up on each read, so a source set after the record was built is still used.
        return ReflectionHelpers.callInstanceMethod(platform, "getAudioRecordSource");
    }
}
