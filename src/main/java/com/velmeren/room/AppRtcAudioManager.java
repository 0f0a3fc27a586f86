/*
 * State lives in the running flag, the saved mode and speaker flag, the default device and the
 * selected device. start and stop both check running, so repeated calls do nothing and stop
 * restores only what the first start saved. Each device update reads the available devices from
 * the system AudioManager again, picks one, sets the speakerphone to match and reports the choice
 * to the listener given to start.
 */
package com.velmeren.room;

import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Audio routing during a room (after AppRTC's AppRTCAudioManager): start switches the phone to
 * communication mode and picks the device (a wired headset when plugged in, else the default:
 * speaker phone), stop puts back the mode and speaker state found at start.
 */
public class AppRtcAudioManager {

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private boolean running;
    /**
     * This stays MODE_INVALID until the first start saves the real mode.
     */
    private int savedMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerOn;
    /**
     * Only SPEAKER_PHONE or EARPIECE can become the default; it is used when no headset or
     * Bluetooth device is available.
     */
    private AudioDevice defaultDevice = AudioDevice.SPEAKER_PHONE;
    private AudioDevice selectedDevice = AudioDevice.NONE;

    private AppRtcAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRtcAudioManager create(Context context) {
        return new AppRtcAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        if (running) {
            return;
        }
        events = audioManagerEvents;
        running = true;
        // The mode and speaker state are saved before switching to communication mode, so stop can
        // put both back.
        savedMode = audioManager.getMode();
        savedSpeakerOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        updateAudioDeviceState();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        audioManager.setSpeakerphoneOn(savedSpeakerOn);
        audioManager.setMode(savedMode);
        // The listener is dropped and the selection reset, so getSelectedAudioDevice returns NONE
        // until the next start.
        events = null;
        selectedDevice = AudioDevice.NONE;
    }

    public void setDefaultAudioDevice(AudioDevice device) {
        // Other devices (wired headset, Bluetooth, NONE) are ignored as a default, but a running
        // manager still re-runs selection.
        if (device == AudioDevice.SPEAKER_PHONE || device == AudioDevice.EARPIECE) {
            defaultDevice = device;
        }
        if (running) {
            updateAudioDeviceState();
        }
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedDevice;
    }

    public Set<AudioDevice> getAudioDevices() {
        Set<AudioDevice> devices = new HashSet<AudioDevice>();
        // A wired headset replaces both speaker and earpiece in the set; Bluetooth is added only
        // while SCO is on.
        if (audioManager.isWiredHeadsetOn()) {
            devices.add(AudioDevice.WIRED_HEADSET);
        } else {
            devices.add(AudioDevice.SPEAKER_PHONE);
            devices.add(AudioDevice.EARPIECE);
        }
        if (audioManager.isBluetoothScoOn()) {
            devices.add(AudioDevice.BLUETOOTH);
        }
        return Collections.unmodifiableSet(devices);
    }

    private void updateAudioDeviceState() {
        Set<AudioDevice> available = getAudioDevices();
        // The order is wired headset, then Bluetooth, then the default. With no headset, SCO off
        // and default EARPIECE, the result is EARPIECE.
        AudioDevice next = available.contains(AudioDevice.WIRED_HEADSET) ? AudioDevice.WIRED_HEADSET
                : available.contains(AudioDevice.BLUETOOTH) ? AudioDevice.BLUETOOTH : defaultDevice;
        // The speaker is on only when speaker phone is chosen, so a headset, Bluetooth or earpiece
        // turns it off.
        audioManager.setSpeakerphoneOn(next == AudioDevice.SPEAKER_PHONE);
        selectedDevice = next;
        if (events != null) {
            events.onAudioDeviceChanged(selectedDevice, available);
        }
    }
}
