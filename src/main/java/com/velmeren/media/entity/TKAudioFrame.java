/*
 * This mutable holder stores one PCM block with its samples per channel, sample size, channel
 * count, sample rate and a type code.
 */
package com.velmeren.media.entity;

/** A block of PCM audio handed to TKMediaFrameObserver. */
public class TKAudioFrame {
    public byte[] buffer;
    public int samplesPerChannel;
    public int bytesPerSample;
    public int channels;
    public int samplesPerSec;
    public int type;

    /**
     * The array reference is stored, so later writes to it show in the frame.
     */
    public TKAudioFrame(byte[] buffer, int samplesPerChannel, int bytesPerSample, int channels, int samplesPerSec, int type) {
        this.buffer = buffer;
        this.samplesPerChannel = samplesPerChannel;
        this.bytesPerSample = bytesPerSample;
        this.channels = channels;
        this.samplesPerSec = samplesPerSec;
        this.type = type;
    }
}
