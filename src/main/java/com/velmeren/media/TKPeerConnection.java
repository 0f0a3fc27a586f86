/*
 * Wraps one WebRTC peer connection and passes everything it reports to a list of observers,
 * tagging each call with the connection id. Offers, answers, remote descriptions and remote
 * candidates go through the optional executor. A created description is set as the local one
 * before observers receive its text. Each remote stream becomes the tracked remote stream, and the
 * remote-audio switch applies both to the current stream and to streams that arrive later. Audio
 * liveness is shared state: checkAudioState counts checks, onComplete resets the count when
 * received audio bytes grow, and together they move the audio state between decoding and frozen.
 */
package com.velmeren.media;

import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;

import org.tkwebrtc.DataChannel;
import org.tkwebrtc.IceCandidate;
import org.tkwebrtc.MediaConstraints;
import org.tkwebrtc.MediaStream;
import org.tkwebrtc.PeerConnection;
import org.tkwebrtc.PeerConnectionFactory;
import org.tkwebrtc.SdpObserver;
import org.tkwebrtc.SessionDescription;
import org.tkwebrtc.StatsObserver;
import org.tkwebrtc.StatsReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * One peer connection of the room (a published stream or a subscribed one), keyed by its
 * connection id (the peer id, "peer:tksmall", "peer:screen"). It drives the offer/answer exchange
 * and reports SDP, ICE, remote streams and statistics to its observers.
 */
public class TKPeerConnection implements PeerConnection.Observer, SdpObserver, StatsObserver {

    /**
     * Callbacks are fired to each registered observer in registration order, and any String id
     * argument is this connection's id.
     */
    public interface Observer {
        void onLocalSdpOfferGenerated(String id, String sdp);

        void onLocalSdpAnswerGenerated(String id, String sdp);

        void onIceCandidate(TKIceCandidate candidate, String id);

        void onIceStatusChanged(IceState state, String id);

        void onRemoteStreamAdded(MediaStream stream, TKPeerConnection peerConnection);

        void onRemoteStreamRemoved(MediaStream stream, TKPeerConnection peerConnection);

        void onPeerConnectionError(String errMsg);

        void onDataChannel(DataChannel dataChannel, TKPeerConnection peerConnection);

        void onBufferedAmountChange(long previousAmount, TKPeerConnection peerConnection, DataChannel dataChannel);

        void onStateChange(TKPeerConnection pc, DataChannel dataChannel);

        void onMessage(DataChannel.Buffer msg, TKPeerConnection pc, DataChannel dataChannel);

        boolean onAudioData(String id, byte[] audioData, int bytesPerSample, int sampleRate, int numberOfChannels, int numberOfFrames);

        void onFirstAudioFrame(String id);

        void onAudioStateChange(String id, TK_AUDIO_STATE state);

        void onAudioVolume(String id, int volume);

        void onComplete(ArrayList<TKBaseStatsReport> stats, String peerId, HashMap<String, Object> data, RtcStats rtcStats);

        void onUdpConnectionChange(HashMap<String, Object> udpInfo);
    }

    private final String connectionId;
    private final boolean sendOnly;
    private final PeerConnection pc;
    private final Executor executor;
    /**
     * Copy-on-write, so each callback loop walks a snapshot: an observer added, or the list
     * cleared, during delivery does not change the loop already running.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
    /**
     * Holds both locally created and remotely opened channels, keyed by label. A second channel
     * with the same label replaces the first entry.
     */
    private final Map<String, DataChannel> dataChannels = new ConcurrentHashMap<String, DataChannel>();
    /**
     * The stream getMediaStream returns: whatever setMediaStream stored, or else the first remote
     * stream to arrive.
     */
    private MediaStream mediaStream;
    /**
     * The latest remote stream added. setRemoteAudioEnabled and the audio state checks act on its
     * audio tracks.
     */
    private MediaStream remoteStream;
    private boolean loopback;
    private boolean isInitiator;
    private int videoBitrate;
    private TKAppScene scene = TKAppScene.TK_APP_SCENE_CALL;
    /**
     * Kept so a remote stream that arrives later gets the same enabled state on its audio tracks.
     */
    private boolean remoteAudioEnabled = true;
    private double remoteAudioVolume = 1.0;
    private TK_AUDIO_STATE audioState = TK_AUDIO_STATE.TK_AUDIO_STATE_STOPPED;
    /**
     * Counts checks since the audio bytes last grew. onComplete and reSet set it to 0, and
     * checkAudioState compares it with 2.
     */
    private int silentChecks;
    /**
     * The received audio byte total from the previous audio report, compared with the next total
     * to detect new audio.
     */
    private long audioBytes;

    TKPeerConnection(String connectionId, boolean sendOnly, PeerConnectionFactory factory, MediaConstraints pcConstraints, Executor executor) {
        this.connectionId = connectionId;
        this.sendOnly = sendOnly;
        this.executor = executor;
        // Created with an empty list and with this object as observer, so all connection events
        // come back through the overrides below.
        this.pc = factory.createPeerConnection(new ArrayList<Object>(), pcConstraints, this);
    }

    public String getConnectionId() {
        return connectionId;
    }

    public boolean isSendOnly() {
        return sendOnly;
    }

    public PeerConnection getPc() {
        return pc;
    }

    public void addObserver(Observer observer) {
        // Ignores null and an observer already registered, so each observer is called once per
        // event.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public MediaStream getMediaStream() {
        return mediaStream;
    }

    public void setMediaStream(MediaStream mediaStream) {
        this.mediaStream = mediaStream;
    }

    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    public void setVideoBitrate(int bitrate, TKAppScene scene) {
        this.videoBitrate = bitrate;
        this.scene = scene;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    /**
     * The offer is made asynchronously, and its result arrives in onCreateSuccess or
     * onCreateFailure, which this object receives as the SDP observer.
     */
    public void createOffer(final MediaConstraints sdpConstraints) {
        isInitiator = true;
        run(new Runnable() {
            @Override
            public void run() {
                pc.createOffer(TKPeerConnection.this, sdpConstraints);
            }
        });
    }

    public void createAnswer(final MediaConstraints sdpConstraints) {
        // WebRTC can only answer once a remote offer has been set, for example by
        // setRemoteDescriptionSync.
        isInitiator = false;
        run(new Runnable() {
            @Override
            public void run() {
                pc.createAnswer(TKPeerConnection.this, sdpConstraints);
            }
        });
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        run(new Runnable() {
            @Override
            public void run() {
                pc.setRemoteDescription(TKPeerConnection.this, sdp);
            }
        });
    }

    /** Sets the remote description on the calling thread, before an answer is created. */
    public void setRemoteDescriptionSync(SessionDescription sdp) {
        // Bypasses the executor, so the call is issued before any task queued afterwards, such as
        // the one createAnswer queues.
        pc.setRemoteDescription(this, sdp);
    }

    public void addRemoteIceCandidate(final IceCandidate candidate) {
        run(new Runnable() {
            @Override
            public void run() {
                pc.addIceCandidate(candidate);
            }
        });
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        // A channel the library fails to create (null) is returned but not stored.
        DataChannel channel = pc.createDataChannel(label, init);
        if (channel != null) {
            dataChannels.put(label, channel);
        }
        return channel;
    }

    public DataChannel getDataChannel(String label) {
        return dataChannels.get(label);
    }

    public void setRemoteAudioEnabled(boolean enabled) {
        // Stored first so streams added later pick up the same setting in onAddStream.
        remoteAudioEnabled = enabled;
        if (remoteStream != null) {
            for (org.tkwebrtc.AudioTrack t : remoteStream.audioTracks) {
                t.setEnabled(enabled);
            }
        }
    }

    public void setRemoteAudioVolume(double volume) {
        remoteAudioVolume = volume;
    }

    public double getRemoteAudioVolume() {
        return remoteAudioVolume;
    }

    /** Collects the audio/video state of the connection ahead of a stats request (nothing to pack without media). */
    public void avStatePackaged() {
        // Only a stopped state with remote audio moves to starting; every other state is left as
        // it is.
        if (remoteStream != null && !remoteStream.audioTracks.isEmpty() && audioState == TK_AUDIO_STATE.TK_AUDIO_STATE_STOPPED) {
            audioState = TK_AUDIO_STATE.TK_AUDIO_STATE_STARTING;
        }
    }

    /**
     * Called every {@code fragmentMs}: a remote audio track that delivers no data for two checks
     * counts as frozen, and a frozen one decodes again once data arrives (see onComplete); the
     * observers hear of each change of state.
     */
    public void checkAudioState(int fragmentMs) {
        // Without remote audio tracks nothing is counted and the state stays as it is.
        if (remoteStream == null || remoteStream.audioTracks.isEmpty()) {
            return;
        }
        // Example: with silentChecks at 0, one check makes it 1 and keeps the state. A second
        // check without new audio makes it 2 and the state turns frozen. Once onComplete sees
        // audio bytes grow, the count is 0 again, so the next check makes it 1 and frozen turns to
        // decoding.
        silentChecks++;
        TK_AUDIO_STATE next = silentChecks >= 2 ? TK_AUDIO_STATE.TK_AUDIO_STATE_FROZEN
                : audioState == TK_AUDIO_STATE.TK_AUDIO_STATE_FROZEN ? TK_AUDIO_STATE.TK_AUDIO_STATE_DECODING : audioState;
        // Observers hear only real changes, not every check.
        if (next != audioState) {
            audioState = next;
            for (Observer o : observers) {
                o.onAudioStateChange(connectionId, audioState);
            }
        }
    }

    /** Starts the audio state tracking over, as when the connection's renderer is attached again. */
    public void reSet() {
        silentChecks = 0;
        audioState = TK_AUDIO_STATE.TK_AUDIO_STATE_STOPPED;
    }

    public void close() {
        // Disposes the connection before closing the stored channels, then drops both channels and
        // observers so later events reach nobody.
        pc.dispose();
        for (DataChannel c : dataChannels.values()) {
            c.close();
        }
        dataChannels.clear();
        observers.clear();
    }

    /**
     * With no executor the work runs at once on the calling thread.
     */
    private void run(Runnable r) {
        if (executor != null) {
            executor.execute(r);
        } else {
            r.run();
        }
    }

    // ---- SdpObserver
    @Override
    public void onCreateSuccess(final SessionDescription sdp) {
        // Set with this object as observer, so a failure to set it comes back through
        // onSetFailure.
        pc.setLocalDescription(this, sdp);
        for (Observer o : observers) {
            // Any type other than OFFER, a provisional answer included, is reported as an answer.
            if (sdp.type == SessionDescription.Type.OFFER) {
                o.onLocalSdpOfferGenerated(connectionId, sdp.description);
            } else {
                o.onLocalSdpAnswerGenerated(connectionId, sdp.description);
            }
        }
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        for (Observer o : observers) {
            o.onPeerConnectionError("createSDP error: " + error);
        }
    }

    @Override
    public void onSetFailure(String error) {
        for (Observer o : observers) {
            o.onPeerConnectionError("setSDP error: " + error);
        }
    }

    // ---- PeerConnection.Observer
    @Override
    public void onIceCandidate(IceCandidate candidate) {
        TKIceCandidate c = new TKIceCandidate(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex);
        for (Observer o : observers) {
            o.onIceCandidate(c, connectionId);
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        // Maps by constant name, so IceState needs a constant for each library state, or valueOf
        // throws IllegalArgumentException.
        IceState state = IceState.valueOf(newState.name());
        for (Observer o : observers) {
            o.onIceStatusChanged(state, connectionId);
        }
    }

    @Override
    public void onAddStream(MediaStream stream) {
        remoteStream = stream;
        if (mediaStream == null) {
            mediaStream = stream;
        }
        // Applies the stored switch, so a stream arriving after setRemoteAudioEnabled(false) stays
        // muted.
        for (org.tkwebrtc.AudioTrack t : stream.audioTracks) {
            t.setEnabled(remoteAudioEnabled);
        }
        for (Observer o : observers) {
            o.onRemoteStreamAdded(stream, this);
        }
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        // The tracked stream is forgotten only when it is the one removed, and mediaStream keeps
        // its reference. Observers are told of every removal.
        if (remoteStream == stream) {
            remoteStream = null;
        }
        for (Observer o : observers) {
            o.onRemoteStreamRemoved(stream, this);
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        // Remote channels are stored by label like local ones, so getDataChannel finds both kinds.
        dataChannels.put(dataChannel.label(), dataChannel);
        for (Observer o : observers) {
            o.onDataChannel(dataChannel, this);
        }
    }

    // ---- StatsObserver
    @Override
    public void onComplete(StatsReport[] reports) {
        // Each report becomes one audio or video entry, and its bytes and lost packets are summed
        // into totals for the whole connection.
        ArrayList<TKBaseStatsReport> stats = new ArrayList<TKBaseStatsReport>();
        HashMap<String, Object> data = new HashMap<String, Object>();
        RtcStats rtcStats = new RtcStats();
        for (StatsReport report : reports) {
            String mediaType = null;
            long bytes = 0;
            long lost = 0;
            // Sent and received byte counts feed the same sum, and a value parse cannot read
            // counts as 0.
            for (StatsReport.Value v : report.values) {
                if ("mediaType".equals(v.name)) {
                    mediaType = v.value;
                } else if ("bytesSent".equals(v.name) || "bytesReceived".equals(v.name)) {
                    bytes += parse(v.value);
                } else if ("packetsLost".equals(v.name)) {
                    lost += parse(v.value);
                }
            }
            TKBaseStatsReport r;
            // A report whose mediaType is missing, or is anything other than audio, is filed as
            // video.
            if ("audio".equals(mediaType)) {
                TkAudioStatsReport a = new TkAudioStatsReport();
                a.packetsLost = lost;
                // bytesReceived is a running total: growth since the last report means audio arrived.
                if (!sendOnly && bytes > audioBytes) {
                    silentChecks = 0;
                }
                // Overwritten for every audio report, so with several audio reports the next
                // comparison uses the last one's total. Example: with 4200 stored and a report
                // showing 5000, silentChecks goes to 0 and 5000 is stored.
                audioBytes = bytes;
                r = a;
            } else {
                TkVideoStatsReport v = new TkVideoStatsReport();
                v.packetsLost = lost;
                r = v;
            }
            r.streamId = report.id;
            r.peerId = connectionId;
            // The library timestamp is a double, and the cast drops its fraction.
            r.timestamp = (long) report.timestamp;
            stats.add(r);
            // A send-only connection counts everything as transmitted; any other connection counts
            // it as received.
            if (sendOnly) {
                rtcStats.txBytes += bytes;
                rtcStats.txPacketsLost += lost;
            } else {
                rtcStats.rxBytes += bytes;
                rtcStats.rxPacketsLost += lost;
            }
        }
        // data carries only the connection id.
        data.put("connectionId", connectionId);
        for (Observer o : observers) {
            o.onComplete(stats, connectionId, data, rtcStats);
        }
    }

    /**
     * Text that is not a whole number, such as a decimal, gives 0 instead of an exception.
     */
    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
