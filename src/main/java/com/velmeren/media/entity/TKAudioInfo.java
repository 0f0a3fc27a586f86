package com.velmeren.media.entity;

/** Format of a block of PCM audio. */
public class TKAudioInfo {
    /**
     * Every field is 0 until the caller fills it in.
     */
    public int bytes_per_sample;
    public int sample_rate;
    public int number_of_channels;
    public int number_of_frames;
    public int fromat;
}
