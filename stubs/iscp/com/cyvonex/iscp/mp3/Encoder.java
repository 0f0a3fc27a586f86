package com.cyvonex.iscp.mp3;

/**
 * Stand-in for the scoring SDK's native MP3 encoder (a JNI LAME build, which can't be had): it
 * encodes the 16-bit samples as G.711 mu-law, one byte per sample at the recording's rate, which
 * the scoring stand-in (stubs/server ScoringServer) decodes. Return values are LAME's: the bytes
 * written, or -1 when the output buffer is too small.
 */
public final class Encoder {

    private Encoder() {
    }

    /** Mu-law keeps the input's rate and channel and has no bit rate: nothing to set up. */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
    }

    /** Encodes the left channel's first samples (the recording is mono) into mp3buf. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (samples > mp3buf.length) {
            return -1;
        }
        for (int i = 0; i < samples; i++) {
            int sign = (bufferLeft[i] >> 8) & 0x80;
            int value = Math.min(Math.abs((int) bufferLeft[i]), 32635) + 0x84;
            int exponent = 7;
            for (int mask = 0x4000; (value & mask) == 0 && exponent > 0; mask >>= 1) {
                exponent--;
            }
            mp3buf[i] = (byte) ~(sign | (exponent << 4) | ((value >> (exponent + 3)) & 0x0f));
        }
        return samples;
    }

    /** Mu-law holds nothing back: no closing bytes. */
    public static int flush(byte[] mp3buf) {
        return 0;
    }
}
