// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Offer/answer bookkeeping without a media engine: the SDP lists the streams' tracks and their
 * direction; once both descriptions are set the connection counts as connected and the remote
 * side's sending tracks show up as a remote stream (tracks carrying no media).
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);
    }

    private final Observer observer;
    private final PeerConnectionFactory factory;
    private final List<MediaStream> localStreams = new CopyOnWriteArrayList<MediaStream>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private SignalingState signalingState = SignalingState.STABLE;

    PeerConnection(Observer observer, PeerConnectionFactory factory) {
        this.observer = observer;
        this.factory = factory;
    }

    public boolean addStream(MediaStream stream) {
        if (stream == null || localStreams.contains(stream)) {
            return false;
        }
        return localStreams.add(stream);
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public List<MediaStream> getLocalStreams() {
        return localStreams;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        boolean recvAudio = wants(constraints, "OfferToReceiveAudio");
        boolean recvVideo = wants(constraints, "OfferToReceiveVideo");
        // SDP callbacks here run at once on the calling thread, unlike WebRTC, which calls them
        // asynchronously.
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp(recvAudio, recvVideo)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null) {
            sdpObserver.onCreateFailure("no remote offer");
            return;
        }
        String remote = remoteDescription.description;
        boolean recvAudio = remote.contains("m=audio") && (remote.contains("a=sendonly") || remote.contains("a=sendrecv"));
        boolean recvVideo = remote.contains("m=video") && (remote.contains("a=sendonly") || remote.contains("a=sendrecv"));
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp(recvAudio, recvVideo)));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE;
        sdpObserver.onSetSuccess();
        maybeConnect();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        // Only the leading v=0 is checked; the rest of the SDP is not parsed, unlike WebRTC.
        if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("invalid session description");
            return;
        }
        remoteDescription = sdp;
        signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE;
        sdpObserver.onSetSuccess();
        maybeConnect();
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (candidate == null || iceState == IceConnectionState.CLOSED) {
            return false;
        }
        // Candidates are only stored and never used, unlike WebRTC, which applies them to
        // connectivity checks.
        return remoteCandidates.add(candidate);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        // The init is ignored and the channel is tied to no connection, unlike WebRTC.
        return new DataChannel(label);
    }

    /**
     * The track argument is ignored and only local tracks are reported, with bytesSent and
     * packetsLost fixed at 0, unlike WebRTC's measured stats.
     */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        if (statsObserver == null || iceState == IceConnectionState.CLOSED) {
            return false;
        }
        long now = System.currentTimeMillis();
        List<StatsReport> reports = new ArrayList<StatsReport>();
        for (MediaStream s : localStreams) {
            for (AudioTrack a : s.audioTracks) {
                reports.add(new StatsReport("ssrc_" + a.id() + "_send", "ssrc", now, new StatsReport.Value[]{
                        new StatsReport.Value("googTrackId", a.id()), new StatsReport.Value("mediaType", "audio"),
                        new StatsReport.Value("bytesSent", "0"), new StatsReport.Value("packetsLost", "0")}));
            }
            for (VideoTrack v : s.videoTracks) {
                reports.add(new StatsReport("ssrc_" + v.id() + "_send", "ssrc", now, new StatsReport.Value[]{
                        new StatsReport.Value("googTrackId", v.id()), new StatsReport.Value("mediaType", "video"),
                        new StatsReport.Value("bytesSent", "0"), new StatsReport.Value("packetsLost", "0")}));
            }
        }
        statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        return true;
    }

    public IceConnectionState iceConnectionState() {
        return iceState;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public void close() {
        if (iceState == IceConnectionState.CLOSED) {
            return;
        }
        iceState = IceConnectionState.CLOSED;
        signalingState = SignalingState.CLOSED;
        factory.audioSendStopped(this);
        if (remoteStream != null && observer != null) {
            observer.onRemoveStream(remoteStream);
            remoteStream = null;
        }
        if (observer != null) {
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
        }
    }

    public void dispose() {
        close();
        localStreams.clear();
    }

    private void maybeConnect() {
        if (localDescription == null || remoteDescription == null || iceState == IceConnectionState.CONNECTED
                || iceState == IceConnectionState.CLOSED) {
            return;
        }
        if (observer == null) {
            iceState = IceConnectionState.CONNECTED;
            return;
        }
        // No ICE runs here: once both descriptions are set, one fixed loopback candidate is
        // reported and the state goes to CONNECTED at once, unlike WebRTC, where this depends on
        // network checks.
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        iceState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        iceState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        for (MediaStream s : localStreams) {
            if (!s.audioTracks.isEmpty()) {
                factory.audioSendStarted(this);
                break;
            }
        }
        String remote = remoteDescription.description;
        boolean audio = sends(remote, "audio");
        boolean video = sends(remote, "video");
        if (audio || video) {
            remoteStream = new MediaStream(remoteLabel(remote));
            if (audio) {
                remoteStream.addTrack(new AudioTrack(remoteStream.getId() + "a0", null, null));
            }
            if (video) {
                remoteStream.addTrack(new VideoTrack(remoteStream.getId() + "v0", null));
            }
            observer.onAddStream(remoteStream);
        }
    }

    private static boolean wants(MediaConstraints c, String key) {
        if (c == null) {
            return false;
        }
        for (MediaConstraints.KeyValuePair kv : c.mandatory) {
            if (key.equals(kv.getKey())) {
                return "true".equals(kv.getValue());
            }
        }
        for (MediaConstraints.KeyValuePair kv : c.optional) {
            if (key.equals(kv.getKey())) {
                return "true".equals(kv.getValue());
            }
        }
        return false;
    }

    private String buildSdp(boolean recvAudio, boolean recvVideo) {
        boolean sendAudio = false;
        boolean sendVideo = false;
        String label = "ARDAMS";
        for (MediaStream s : localStreams) {
            sendAudio |= !s.audioTracks.isEmpty();
            sendVideo |= !s.videoTracks.isEmpty();
            label = s.getId();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\no=- ").append(Math.abs(new Random().nextLong())).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        sb.append("a=msid-semantic: WMS ").append(label).append("\r\n");
        if (sendAudio || recvAudio) {
            sb.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=").append(direction(sendAudio, recvAudio)).append("\r\n");
            sb.append("a=rtpmap:111 opus/48000/2\r\n");
        }
        if (sendVideo || recvVideo) {
            sb.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:video\r\na=").append(direction(sendVideo, recvVideo)).append("\r\n");
            sb.append("a=rtpmap:96 VP8/90000\r\n");
        }
        return sb.toString();
    }

    private static String direction(boolean send, boolean recv) {
        return send && recv ? "sendrecv" : send ? "sendonly" : recv ? "recvonly" : "inactive";
    }

    private static boolean sends(String sdp, String kind) {
        int at = sdp.indexOf("m=" + kind);
        if (at < 0) {
            return false;
        }
        int end = sdp.indexOf("m=", at + 2);
        String section = end < 0 ? sdp.substring(at) : sdp.substring(at, end);
        return section.contains("a=sendonly") || section.contains("a=sendrecv");
    }

    private static String remoteLabel(String sdp) {
        int at = sdp.indexOf("WMS ");
        if (at < 0) {
            return "remote";
        }
        int end = sdp.indexOf('\r', at);
        return end < 0 ? sdp.substring(at + 4).trim() : sdp.substring(at + 4, end).trim();
    }
}
