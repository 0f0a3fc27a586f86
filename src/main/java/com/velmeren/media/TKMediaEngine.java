/*
 * Wraps a WebRTC peer-connection factory so that one engine can publish the local camera, small
 * and screen streams, subscribe to remote streams, route their video into on-screen sinks and feed
 * audio into an optional native MP3 mixer. Callers construct it and call initialize, which builds
 * the EGL context, the factory and both resource managers on the executor and starts two timers.
 * Offers, answers and ICE candidates are then exchanged through the Observer. Most public methods
 * post work to the same executor and do nothing while pcrManager is null. The sink maps, localId
 * and the playback flag are shared by those tasks, the timers and ProxyVideoSink callbacks, and
 * close tears all of it down and stops the executor.
 */
package com.velmeren.media;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.media.entity.TKAudioInfo;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.media.entity.TKStreamState;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.utils.LooperExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.tkwebrtc.AudioSource;
import org.tkwebrtc.AudioTrack;
import org.tkwebrtc.DataChannel;
import org.tkwebrtc.DefaultVideoEncoderFactory;
import org.tkwebrtc.EglBase;
import org.tkwebrtc.IceCandidate;
import org.tkwebrtc.Loggable;
import org.tkwebrtc.Logging;
import org.tkwebrtc.MediaConstraints;
import org.tkwebrtc.MediaStream;
import org.tkwebrtc.PeerConnectionFactory;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SessionDescription;
import org.tkwebrtc.SoftwareVideoDecoderFactory;
import org.tkwebrtc.SurfaceViewRenderer;
import org.tkwebrtc.VideoFrame;
import org.tkwebrtc.VideoSink;
import org.tkwebrtc.audio.AudioDeviceModule;
import org.tkwebrtc.audio.JavaAudioDeviceModule;

import thirdpatry.elvishew.xlog.XLog;

/**
 * 音视频引擎，此类为音视频引擎核心功能的基础封装
 * 此类封装创建/销毁音视频引擎、创建/销毁WebRTC连接、管理媒体流、渲染视频流和传输媒体数据到服务器端等功能。
 */

public class TKMediaEngine implements TKPeerConnection.Observer, AudioTrack.AudioSink, FrameCallback {
    private static final String TAG = "TKMediaEngine";
    /**
     * Code passed to Observer.onMediaError when building the screen-capture stream throws in
     * startScreenMediaSync.
     */
    public static final int SCREEN_CAPTURER_ERROR = -100;

    //field trail related
    private static final String FIELD_TRIAL_VP9 = "WebRTC-SupportVP9/Enabled/";
    /**
     * getFieldTrials concatenates these strings with no separator. Each one already ends in a
     * slash, which keeps the combined string in the Name/Group/ repeated form that WebRTC field
     * trials expect.
     */
    private static final String FIELD_TRIAL_AUTOMATIC_RESIZE = "WebRTC-MediaCodecVideoEncoder-AutomaticResize/Enabled/";


    private static final String VIDEO_CODEC_H264_HIGH = "H264 High";

    // Whether the native mixer/MP3 recorder (libaudioMixer) loaded; without it (a host JVM)
    // recording is unavailable and the mixer stays 0.
    private static final boolean AUDIO_MIXER_LOADED;

    static {
        // Runs once when the class loads. An UnsatisfiedLinkError from a missing library is caught
        // so the class still loads, and the resulting flag decides whether mixerCreate calls into
        // native code at all.
        boolean loaded;
        try {
            System.loadLibrary("audioMixer");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
        AUDIO_MIXER_LOADED = loaded;
    }

    /**
     * Sinks registered per remote connection id, so that onRemoteStreamAdded can attach them when
     * the remote stream arrives. attachRendererToPeer only adds an entry when the connection
     * already exists, and detachRendererFromPeer removes it.
     */
    private final ConcurrentHashMap<String, VideoSink> playerRenders;//播放视频的connection id以及renderer映射

    private PeerConnectionFactory factory;//peerConnection工厂类
    private PeerConnectionFactory.Options options;

    /**
     * Native library name handed to PeerConnectionFactory.initialize. The WebRTC initializer loads
     * this library itself; it is separate from the mixer library loaded in the static block.
     */
    private final String libraryName = "tk_jingle_peerconnection_so";
    /**
     * Static, so setAudioSource must run before initialize. createJavaAudioDevice reads this value
     * once, when the audio device module is built, and later changes do not reach an existing
     * factory.
     */
    private static int streamType;
    private final String lock = "lock";
    private TKMediaConfiguration webrtcConfig;
    private Context context;
    private NBMPeerConnectionParameters peerConnectionParameters;
    private SignalingParameters signalingParameters = null;
    private EglBase rootEglBase;
    /**
     * Set to true at the end of the initialize task and back to false in close; isInitialized
     * reports it.
     */
    private boolean initialized = false;

    /**
     * Every sink created by attachRendererToPeer, keyed by the connection id it is attached to,
     * whether local or remote. switchRender moves a sink to a new key, and the detach, remove and
     * close paths drop entries.
     */
    private ConcurrentHashMap<String, ProxyVideoSink> videoSinks;//所有connection id以及renderer映射
    /**
     * Connections whose audio is being played, filled by playAudio and emptied by unPlayAudio,
     * closeConnection and close. The stream-state timer calls checkAudioState on each entry.
     */
    private ConcurrentHashMap<String, TKPeerConnection> audioRenders;//所有播放音频的connection id以及connection映射
    /**
     * Time of the last frame for each sink id, written by ProxyVideoSink.onFrame. The stream-state
     * timer compares it with the current time to report frozen or resumed video.
     */
    private ConcurrentHashMap<String, TKStreamState> videoStates;//所有播放视频的connection id以及StramState(判断视频是否卡顿)映射
    /**
     * A java.util.Timer cannot be rescheduled once cancelled, so after close neither timer can be
     * started again on this object. Scheduling on it then throws IllegalStateException, which the
     * enable methods catch and log.
     */
    private Timer statsTimer;// 统计信息
    private Timer streamStateTimer;//判断视频是否卡顿
    private Observer observer;
    /**
     * Created and started in the constructor, so tasks posted before or during initialize are
     * accepted. Almost every public method funnels its WebRTC work through it.
     */
    private final LooperExecutor executor;// 线程管理
    private PeerConnectionResourceManager pcrManager;
    private MediaResourceManager mediaResourceManager;
    /**
     * Empty until setLocalId is called. Because every string contains the empty string, the
     * contains(localId) checks in createPeerConnection, generateOffer and ProxyVideoSink match
     * every id while it is still empty.
     */
    private String localId = "";//本地peerconnection(loopback、研讨/大班课流、小流、屏幕共享流)
    private MediaStream localstream;
    private AudioDeviceModule adm;
    private boolean isDisableAgc = false;
    private boolean isRoomPlayBack = false;

    private int videoCodec = 0;

    /**
     * Reset to false and true respectively by closeAllConnection and close. isFirstVideo is set to
     * true when a renderer is attached to the local track.
     */
    private boolean isFirstVideo = false;
    private boolean isFirstAudio = true;
    /**
     * The last view attached to the local track. selectCameraPosition and setLocalVideoMirrorMode
     * reapply mirroring to it.
     */
    private SurfaceViewRenderer mySuferView;
    private boolean isFront = true;
    private TKVideoMirrorMode mirrorMode = TKVideoMirrorMode.TKVideoMirrorModeAuto;
    /**
     * Snapshot of the camera device names, taken in startLocalMedia once local capture is marked
     * as started.
     */
    private String[] oldCameraNames = new String[0];
    /**
     * Camera the local stream selects in startLocalMediaSync. selectCameraPosition updates it, and
     * close resets it to the front camera.
     */
    private MediaResourceManager.NBMCameraPosition position = MediaResourceManager.NBMCameraPosition.FRONT;
    private MediaStream screenStream;

    /**
     * Microphone track of the loopback connection. It is kept in a field so that
     * destroyLoopbackConnection can remove it from the loopback stream.
     */
    private AudioTrack recordAudioTrack;//loopback track
    /**
     * Source names registered with the native mixer in mixerCreate and used to tag each chunk in
     * mixerReceiveData. The names given to mixerReceiveData must match the names registered there.
     */
    public static String MIC_SOURCE = "MIC_SOURCE";
    public static String REMOTE_SOURCE = "REMOTE_SOURCE";
    private MediaStream localsmallstream;
    /**
     * Static flag read when options are first created and again in disableEncryption(). close
     * resets it to true.
     */
    public static boolean disableEncryption = true;
    /**
     * Native handles where zero means none exists. Every wrapper below checks for zero before it
     * calls into native code.
     */
    private long mixer;
    private long mp3recorder;
    /**
     * Output format for the MP3 recorder, set when recording starts: 16000 Hz, one channel and S16
     * samples, whose getValue is 1.
     */
    private final int GENERAL_AUDIO_SAMPLE = 16000;
    private final int GENERAL_AUDIO_CHANNEL = 1;
    private TK_SAMPLEFMT generalAudioFormat = TK_SAMPLEFMT.TK_SAMPLE_FMT_S16;

    /**
     * Sink for setVideoTestRenderer. It is created once and reused until stopVideoTestRenderer
     * clears it.
     */
    private ProxyVideoSink videoTestSink;

    /**
     * Capture and codec settings shared with PeerConnectionResourceManager and
     * MediaResourceManager. Width, height, fps and start bitrate stay mutable so that
     * setPeerConnectionParameters can change the resolution after construction; the other fields
     * are fixed.
     */
    public static class NBMPeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public int videoWidth;
        public int videoHeight;
        public int videoFps;
        public int videoStartBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean cpuOveruseDetection;

        public NBMPeerConnectionParameters(
                boolean videoCallEnabled, boolean loopback, int videoWidth, int videoHeight, int videoFps, int videoStartBitrate,
                String videoCodec, boolean videoCodecHwAcceleration, int audioStartBitrate, String audioCodec, boolean noAudioProcessing,
                boolean cpuOveruseDetection) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoStartBitrate = videoStartBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.cpuOveruseDetection = cpuOveruseDetection;
        }
    }

    public NBMPeerConnectionParameters getPeerConnectionParameters() {
        return peerConnectionParameters;
    }

    /**
     * Immutable bundle passed to every createPeerConnection call. initialize builds it with
     * initiator true, an empty client id, and no offer or candidates.
     */
    public static class SignalingParameters {
        public final boolean initiator;
        public final String clientId;
        public final SessionDescription offerSdp;
        public final List<IceCandidate> iceCandidates;

        public SignalingParameters(boolean initiator, String clientId, SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
            this.initiator = initiator;
            this.clientId = clientId;
            this.offerSdp = offerSdp;
            this.iceCandidates = iceCandidates;
        }
    }

    /**
     * Sample formats whose int values are passed to the native recorder through getValue. NONE is
     * -1 and the rest run consecutively from 0 to 12 in declaration order.
     */
    public enum TK_SAMPLEFMT {
        TK_SAMPLE_FMT_NONE(-1),
        TK_SAMPLE_FMT_U8(0),
        TK_SAMPLE_FMT_S16(1),
        TK_SAMPLE_FMT_S32(2),
        TK_SAMPLE_FMT_FLT(3),
        TK_SAMPLE_FMT_DBL(4),
        TK_SAMPLE_FMT_U8P(5),
        TK_SAMPLE_FMT_S16P(6),
        TK_SAMPLE_FMT_S32P(7),
        TK_SAMPLE_FMT_FLTP(8),
        TK_SAMPLE_FMT_DBLP(9),
        TK_SAMPLE_FMT_S64(10),
        TK_SAMPLE_FMT_S64P(11),
        TK_AV_SAMPLE_FMT_NB(12);

        private final int value;

        TK_SAMPLEFMT(int value1) {
            value = value1;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only stores the settings and creates the maps, timers and executor; no WebRTC object exists
     * until initialize runs. The parameters come from the receiver video format and bandwidths in
     * config, with video enabled, loopback off, hardware acceleration on, audio processing kept
     * and CPU overuse detection on.
     */
    public TKMediaEngine(TKMediaConfiguration config, Context context, Observer observer, int vc, boolean disableAgc) {
        this.context = context;
        this.observer = observer;
        this.webrtcConfig = config;
        this.isDisableAgc = disableAgc;
        this.videoCodec = vc;
        videoSinks = new ConcurrentHashMap<String, ProxyVideoSink>();
        audioRenders = new ConcurrentHashMap<String, TKPeerConnection>();
        videoStates = new ConcurrentHashMap<String, TKStreamState>();
        playerRenders = new ConcurrentHashMap<String, VideoSink>();
        statsTimer = new Timer();
        streamStateTimer = new Timer();
        executor = new LooperExecutor();
        executor.requestStart();
        peerConnectionParameters = new NBMPeerConnectionParameters(
                true, false, config.getReceiverVideoFormat().width,
                config.getReceiverVideoFormat().heigth, (int) config.getReceiverVideoFormat().frameRate,
                webrtcConfig.getVideoBandwidth(), webrtcConfig.getVideoCodec().toString(), true,
                webrtcConfig.getAudioBandwidth(), webrtcConfig.getAudioCodec().toString(), false,
                true);
    }

    /**
     * Builds the field-trial string in a fixed order: automatic resize, then VP9 if that codec is
     * configured, then the AGC switch, QP thresholds and the frame dropper for the live scene. For
     * example, VP9 with AGC disabled in the live scene yields all five trials. The call scene with
     * another codec and AGC left on yields only the automatic-resize and QP-threshold entries.
     */
    private String getFieldTrials(TKAppScene scene) {
        String fieldTrials = "";
        if (peerConnectionParameters.videoCallEnabled) {
            String codecName = peerConnectionParameters.videoCodec;
            if (codecName != null && codecName.equals(TKMediaConfiguration.NBMVideoCodec.VP9.toString())) {
                fieldTrials += FIELD_TRIAL_AUTOMATIC_RESIZE + FIELD_TRIAL_VP9;
            } else {
                fieldTrials += FIELD_TRIAL_AUTOMATIC_RESIZE;
            }
        } else {
            fieldTrials += FIELD_TRIAL_AUTOMATIC_RESIZE;
        }
        if (isDisableAgc) {
            fieldTrials += "WebRTC-UseAGC/Disabled/";
        }
        fieldTrials += "WebRTC-CustomQPThresholds/Enabled-28,39,28,39/";
        if (scene == TKAppScene.TK_APP_SCENE_LIVE) {
            fieldTrials += "WebRTC-FrameDropper/Disabled/";
        }
        return fieldTrials;
    }

    /**
     * 创建 factory
     */
    private void createPeerConnectionFactoryInternal(Context context) {
        XLog.i("Create peer connection peerConnectionFactory. Use video: " + peerConnectionParameters.videoCallEnabled, TAG, 0);

        // Initialization always uses the call scene, so the live-scene frame-dropper trial can
        // only be applied later through InitializeFieldTrials.
        TKAppScene scene = TKAppScene.TK_APP_SCENE_CALL;
        String fieldTrials = getFieldTrials(scene);

        // Encoders get no EGL context here, and decoders come from the software factory, so
        // received video is decoded in software.
        DefaultVideoEncoderFactory encf = new DefaultVideoEncoderFactory(null, true, true);
        SoftwareVideoDecoderFactory decf = new SoftwareVideoDecoderFactory();

        // PeerConnectionFactory.initialize must run before the builder creates a factory. It sets
        // the field trials, the internal tracer, the custom native library name, and the injected
        // logger at error severity.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(context).
                        setFieldTrials(fieldTrials).setEnableInternalTracer(true).setNativeLibraryName(libraryName)
                        .setInjectableLogger(new webrtcLog(), Logging.Severity.LS_ERROR).createInitializationOptions());


        // The audio device module is built before the factory so that it can be handed to the
        // builder. The field keeps it for setUseAGC.
        adm = createJavaAudioDevice();

        // Options are created only once. The encryption flag is captured at that moment, and later
        // changes must go through disableEncryption(), which pushes them into the existing
        // factory.
        if (options == null) {
            options = new PeerConnectionFactory.Options();
            options.disableEncryption = disableEncryption;
        }

        factory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(adm)
                .setVideoEncoderFactory(encf)
                .setVideoDecoderFactory(decf).createPeerConnectionFactory();
        adm.release();
        // Registering this engine makes the factory deliver mixed playout audio to the
        // five-argument onAudioData overload, which forwards it to the mixer as REMOTE_SOURCE.
        factory.registerMixedAudioSink(this); //设置音频数据回调代理

        XLog.i("Peer connection peerConnectionFactory created.", TAG, 0);
    }

    public AudioDeviceModule createJavaAudioDevice() {
        // Record errors go to observer.onRecordError with a different code for each callback: 104,
        // 1516, and 1517, which also gets the start error code prepended to its message. The
        // playback errors below are only logged.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                XLog.i("TheDeviceMediaState [OnError] [AudioInput] reason: session interrupt " + errorMessage, TAG, 0);
                if (null != observer) {
                    observer.onRecordError(104, errorMessage);
                }
            }

            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                XLog.i("onWebRtcAudioRecordInitError: " + errorMessage, TAG, 0);
                if (null != observer) {
                    observer.onRecordError(1516, errorMessage);
                }
            }

            @Override
            public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                XLog.i("onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage, TAG, 0);
                if (null != observer) {
                    observer.onRecordError(1517, errorCode + "---" + errorMessage);
                }
            }
        };
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                XLog.i("TheAudioRenderState [OnErrorCeased]  errtype: " + errorMessage, TAG, 0);
            }

            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                XLog.i("onWebRtcAudioTrackInitError: " + errorMessage, TAG, 0);
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                XLog.i("onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage, TAG, 0);
            }
        };
        JavaAudioDeviceModule.AudioRecordStateCallback audioRecordStateCallback = new JavaAudioDeviceModule.AudioRecordStateCallback() {
            @Override
            public void onWebRtcAudioRecordStart() {
                XLog.i("Audio recording starts", TAG, 0);
            }

            @Override
            public void onWebRtcAudioRecordStop() {
                XLog.i("Audio recording stops", TAG, 0);
            }
        };
        JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback = new JavaAudioDeviceModule.AudioTrackStateCallback() {
            @Override
            public void onWebRtcAudioTrackStart() {
            }

            @Override
            public void onWebRtcAudioTrackStop() {
            }
        };
        //播放音量过低时回调
        JavaAudioDeviceModule.AudioVolumeCallback audioVolumeCallback = (playOutVolume, extra) -> {
            if (null != observer) {
                observer.onPlayOutAudioLowVolume(playOutVolume);
            }
        };
        XLog.i("JavaAudioDeviceModule disableBuiltInAECNS= " + false, TAG, 0);
        String model = Build.MODEL;
        // 机型判断的结果未被使用
        if (!model.contains("W09") && !model.contains("W29")) {
            model.contains("W19");
        }
        // Requests the hardware echo canceller and noise suppressor. The audio source value and
        // the static streamType are passed to the builder as they are.
        return JavaAudioDeviceModule.builder(context)
                .setUseHardwareAcousticEchoCanceler(true)
                .setUseHardwareNoiseSuppressor(true)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .setAudioRecordStateCallback(audioRecordStateCallback)
                .setAudioTrackStateCallback(audioTrackStateCallback)
                .setAudioVolumeCallback(audioVolumeCallback)
                .setAudioSource(7)
                .setStreamType(streamType)
                .createAudioDeviceModule();
    }

    /**
     * Schedules getStats with no initial delay, repeating every periodMs; initialize passes 1000.
     * Disabling cancels the whole timer, so stats cannot be re-enabled later on this instance.
     */
    private void enableStatsEvents(boolean enable, int periodMs) {
        if (enable) {
            try {
                statsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getStats();
                    }
                }, 0, periodMs);
            } catch (Exception e) {
                Log.e(TAG, "Can not schedule statistics timer", e);
            }
        } else {
            statsTimer.cancel();
        }
    }

    /**
     * 将RtcStats实例赋值给connection connection含有音视频流和连接数据
     */

    private RtcStats totalRtcStats = new RtcStats();

    /**
     * Returns early when there are no connections, and onSendNetState is not called in that case.
     * Otherwise it resets the shared totals and has each connection package its state and request
     * stats with itself as the callback. onComplete adds each connection's result into
     * totalRtcStats, and that same totals object is what the observer receives.
     */
    private void getStats() {
        if (pcrManager == null || pcrManager.getConnections().size() == 0) {
            return;
        }
        totalRtcStats.reSet();
        for (TKPeerConnection connection : pcrManager.getConnections()) {
            connection.avStatePackaged();
            if (connection.getConnectionId().equals(localId)) { //本地连接
                if (connection.getMediaStream() != null) {
                    connection.getPc().getStats(connection, null);
                }
            } else if (connection.getConnectionId().equals(localId + ":screen")) {
                // The screen connection is only queried when its stream carries a video track, and
                // the query is given the screen track from the resource manager.
                if (connection.getMediaStream() != null && connection.getMediaStream().videoTracks != null && connection.getMediaStream().videoTracks.size() > 0) { //屏幕共享
                    connection.getPc().getStats(connection, mediaResourceManager.getScreenVideoTrack());
                }
            } else { //远端连接
                // Remote connections are looked up again by id, and stats are requested only while
                // a media stream is attached.
                TKPeerConnection connection1 = pcrManager.getConnection(connection.getConnectionId());
                if (connection1 != null && connection.getMediaStream() != null) {
                    connection.getPc().getStats(connection, null);
                }
            }
        }
        if (observer != null) {
            observer.onSendNetState(totalRtcStats);
        }
    }

    //peer conection 事件回调

    /**
     * 远端音频数据回调
     */
    @Override
    public boolean onAudioData(String id, byte[] audioData, int bytes_per_sample,
                               int sample_rate,
                               int number_of_channels,
                               int number_of_frames) {
        // The role is chosen from the id suffix. For example, "u2:screen" gives peerId "u2" and
        // role 102, "u2:media" gives 103, "u2:file" gives 101, and a plain "u2" keeps 12.
        String peerId = getId(id);
        int role = 12;
        if (id.endsWith(":media")) {
            role = 103;
        } else if (id.endsWith(":screen")) {
            role = 102;
        } else if (id.endsWith(":file")) {
            role = 101;
        }

        if (null != observer) {
            // Format 1 here matches audioInfo.fromat below, so the observer and the mixer describe
            // the same buffer the same way.
            TKAudioFrame audioframe = new TKAudioFrame(audioData, number_of_frames, bytes_per_sample, number_of_channels, sample_rate, 1);

            observer.onRenderAudioFrame(audioframe, peerId, role);
        }

        TKAudioInfo audioInfo = new TKAudioInfo();
        audioInfo.bytes_per_sample = bytes_per_sample;
        audioInfo.fromat = 1;
        audioInfo.number_of_channels = number_of_channels;
        audioInfo.number_of_frames = number_of_frames;
        audioInfo.sample_rate = sample_rate;

        // Only non-null buffers reach the mixer, and mixerReceiveData also drops them while no
        // mixer exists. The method returns false whether or not the observer is set.
        if (audioData != null) {
            mixerReceiveData(REMOTE_SOURCE, audioData, audioInfo);
        }
        return false;
    }

    /**
     * 混音音频数据回调
     */
    @Override
    public boolean onAudioData(byte[] audioData, int bytes_per_sample,
                               int sample_rate,
                               int number_of_channels,
                               int number_of_frames) {
        // Mixed playout audio from the factory-level sink carries no peer id, so it goes only to
        // the mixer and not to the observer.
        TKAudioInfo audioInfo = new TKAudioInfo();
        audioInfo.bytes_per_sample = bytes_per_sample;
        audioInfo.fromat = 1;
        audioInfo.number_of_channels = number_of_channels;
        audioInfo.number_of_frames = number_of_frames;
        audioInfo.sample_rate = sample_rate;

        if (audioData != null) {
            mixerReceiveData(REMOTE_SOURCE, audioData, audioInfo);
        }
        return false;
    }

    @Override
    public void onFirstAudioFrame(String id) {
        if (null != observer) {
            observer.onFirstAudioFrame(id);
        }
    }

    @Override
    public void onAudioStateChange(String id, TK_AUDIO_STATE state) {
        // State changes for the local publishing connection are dropped; only remote ones reach
        // the observer.
        if (TextUtils.equals(id, localId)) {
            return;
        }
        if (null != observer) {
            observer.onAudioStateChange(id, state);
        }
    }

    @Override
    public void onAudioVolume(String id, int volume) {
        if (null != observer) {
            observer.onAudioVolume(id, volume);
        }
    }

    //暂时没使用
    @Override
    public void onBufferedAmountChange(long previousAmount, TKPeerConnection peerConnection, DataChannel dataChannel) {

    }

    //统计信息回调
    @Override
    public void onComplete(ArrayList<TKBaseStatsReport> stats, String peerId, HashMap<String, Object> data, RtcStats rtcStats) {
        if (null != observer) {
            observer.onComplete(stats, peerId, data);
        }
        // Adds this connection's numbers into the totals that getStats reset at the start of the
        // current tick.
        totalRtcStats.add(rtcStats);
    }

    //目前没有使用 是sdk的设计框架

    @Override
    public void onDataChannel(DataChannel dataChannel, TKPeerConnection peerConnection) {

    }

    /**
     * 信令回调 onLocalSdpOfferGenerated
     * 回调给TKRoom 最后到TKClient信令模块
     */

    @Override
    public void onLocalSdpOfferGenerated(String id, String sdp) {
        if (null != observer) {
            observer.onLocalSdpOfferGenerated(id, sdp);
        }
    }


    //信令回调 出错 回调给TKRoom 最后到TKClient信令模块
    @Override
    public void onPeerConnectionError(String errMsg) {
        if (null != observer) {
            observer.onPeerConnectionError(errMsg);
        }
    }

    //ice candidate回调
    @Override
    public void onIceCandidate(TKIceCandidate candidate, String id) {
        if (null != observer) {
            observer.onIceCandidate(candidate, id);
        }
    }


    @Override
    public void onRemoteStreamAdded(MediaStream stream, TKPeerConnection peerConnection) {
        //为远端的peerconnection得到的stream 添加播放的renderer
        VideoSink videorender = playerRenders.get(peerConnection.getConnectionId());

        // Only the first video track is used, and only when attachRendererToPeer already left a
        // sink for this connection id in playerRenders.
        if (videorender != null && stream.videoTracks.size() >= 1) {
            stream.videoTracks.get(0).setEnabled(true);
            stream.videoTracks.get(0).addSink(videorender);
            XLog.i("RendererSink add1: " + peerConnection.getConnectionId() + "--hash:" + videorender.hashCode(), TAG, 0);
            XLog.i("onRemoteStreamAdded setEnable  enable= true", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        XLog.i("onRemoteStreamAdded onAddStream connectionid=" + peerConnection.getConnectionId(), TAG, 0);
    }

    @Override
    public void onRemoteStreamRemoved(final MediaStream stream, TKPeerConnection peerConnection) {
        VideoSink videorender = playerRenders.get(peerConnection.getConnectionId());

        // Undoes onRemoteStreamAdded for the same connection's sink: the first video track is
        // disabled before its sink is removed.
        if (videorender != null && stream.videoTracks.size() >= 1) {
            stream.videoTracks.get(0).setEnabled(false);
            stream.videoTracks.get(0).removeSink(videorender);
            XLog.i("RendererSink remove6: " + peerConnection.getConnectionId() + "--hash:" + videorender.hashCode(), TAG, 0);
            XLog.i("onRemoteStreamRemoved video setEnable  enable= false connectionId = " + peerConnection.getConnectionId(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());

        }
        // The first audio track is disabled and loses its sink whether or not a video renderer was
        // registered.
        if (stream != null) {
            if (stream.audioTracks != null && stream.audioTracks.size() >= 1) {
                stream.audioTracks.get(0).setEnabled(false);
                stream.audioTracks.get(0).removeSink();
                XLog.i("onRemoteStreamRemoved audio setEnable  enable= false  connectionId = " + peerConnection.getConnectionId(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

    //目前没有使用
    @Override
    public void onStateChange(TKPeerConnection pc, DataChannel dataChannel) {
    }

    //信令回调 本端answer 回调给TKRoom 最后到TKClient信令模块

    @Override
    public void onLocalSdpAnswerGenerated(String id, String sdp) {
        if (null != observer) {
            observer.onLocalSdpAnswerGenerated(id, sdp);
        }
    }

    //目前没有使用 是sdk的设计框架

    @Override
    public void onMessage(DataChannel.Buffer msg, TKPeerConnection pc, DataChannel dataChannel) {
    }


    //ice 连接状态回调
    @Override
    public void onIceStatusChanged(IceState state, String id) {
        if (null != observer) {
            observer.onIceStatusChanged(state, id);
        }
    }


    /**
     * 本地采集音频数据回调
     */
    @Override
    public boolean onLocalAudioData(byte[] audioData, int bytes_per_sample,
                                    int sample_rate,
                                    int number_of_channels,
                                    int number_of_frames) {
        // Builds both the observer frame and the mixer description from the same capture
        // parameters, with format 1.
        TKAudioFrame audioframe = new TKAudioFrame(audioData, number_of_frames, bytes_per_sample, number_of_channels, sample_rate, 1);
        TKAudioInfo audioInfo = new TKAudioInfo();
        audioInfo.bytes_per_sample = bytes_per_sample;
        audioInfo.fromat = 1;
        audioInfo.number_of_channels = number_of_channels;
        audioInfo.number_of_frames = number_of_frames;
        audioInfo.sample_rate = sample_rate;

        if (audioData != null) {
            mixerReceiveData(MIC_SOURCE, audioData, audioInfo);
        }


        // The counter is static and starts at 0, so the first callback logs and resets it, and the
        // increment then makes it 1. The next log comes when it reaches 18000, which is once every
        // 18000 callbacks.
        if (localAudioDataTestLog % (18 * 1000) == 0) {
            XLog.i("onLocalAudioData  peerid= " + localId, TAG, 0);
            localAudioDataTestLog = 0;
        }
        localAudioDataTestLog++;
        // Captured audio is reported under localId with role 11. Without an observer the method
        // returns false.
        if (null != observer) {
            //根据返回值判断是否丢帧
            return observer.onCaptureAudioFrame(audioframe, localId, 11);
        } else {
            return false;
        }
    }

    /**
     * Shared by all engine instances because it is static; it only throttles the log in
     * onLocalAudioData.
     */
    static int localAudioDataTestLog = 0;

    @Override
    public void onLocalAudioVolume(int volume) {
        if (null != observer) {
            observer.onLocalAudioVolume(volume);
        }
    }

    //音频数据处理过程中的大小声回调
    @Override
    public void onAudioVolume(int volume) {

    }

    /**
     * Also reached from ProxyVideoSink.onFrame for local frames. The observer's return value is
     * passed back unchanged, and the method returns false when no observer is set.
     */
    @Override
    public boolean onCaptureVideoFrame(VideoFrame frame) {
        if (null != observer) {
            return observer.onCaptureVideoFrame(frame);
        }
        return false;
    }

    @Override
    public void onCapturerStarted() {
        if (null != observer) {
            observer.onCapturerStarted();
        }
    }

    @Override
    public void onCapturerStopped() {
        if (null != observer) {
            observer.onCapturerStopped();
        }
    }

    /**
     * The integer extra is turned into a string because the Observer's camera callbacks take a
     * message string.
     */
    @Override
    public void cameraError(int errorCode, int extra) {
        if (null != observer) {
            observer.cameraError(errorCode, "" + extra);
        }
    }

    @Override
    public void cameraLost(String name) {
        if (null != observer) {
            observer.cameraLost(name);
        }
    }

    @Override
    public void cameraWarning(int warningCode, int extra) {
        if (null != observer) {
            observer.cameraWarning(warningCode, "" + extra);
        }
    }

    @Override
    public void onUdpConnectionChange(final HashMap<String, Object> udpInfo) {
        if (null != observer) {
            observer.onUdpConnectionChange(udpInfo);
        }
    }

    /**
     * Variant that passes a string to createLocalMediaStream. Unlike the overload below, it
     * neither selects the camera position nor notifies the observer.
     */
    private boolean startLocalMediaSync(String time) {
        if (mediaResourceManager != null) {
            mediaResourceManager.createLocalMediaStream(time);
            mediaResourceManager.startVideoSource();
            return true;
        }
        return false;
    }

    /**
     * Needs rootEglBase from initialize, since the capture stream is created on its EGL context.
     * The order is: create the stream, start the video source, select the remembered camera
     * position, then report onStartLocalCamera.
     */
    private boolean startLocalMediaSync() {
        if (mediaResourceManager != null) {
            mediaResourceManager.createLocalMediaStream(rootEglBase.getEglBaseContext());
            mediaResourceManager.startVideoSource();

            mediaResourceManager.selectCameraPosition(position);
            if (null != observer) {
                observer.onStartLocalCamera();
            }
            return true;
        }
        return false;
    }

    /**
     * Any exception from creating the screen stream is logged and reported as
     * SCREEN_CAPTURER_ERROR, and the method returns false. It also returns false when the manager
     * is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean startScreenMediaSync(Intent intent) {
        try {
            if (mediaResourceManager != null) {
                mediaResourceManager.createScreenStream(rootEglBase.getEglBaseContext(), intent);
                return true;
            }
        } catch (Exception exception) {
            XLog.i("createCapturerScreenTrack exception  " + exception.toString(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (null != observer) {
                observer.onMediaError(SCREEN_CAPTURER_ERROR, exception.toString());
            }
            return false;
        }
        return false;
    }

    /**
     * Builds the small stream's tracks; createPeerConnection and generateOffer later pick them up
     * for the ":tksmall" connection.
     */
    private boolean startSmallMediaSync() {
        if (mediaResourceManager != null) {
            mediaResourceManager.createLocalSmallStream();
            return true;
        }
        return false;
    }

    /**
     * 初始化本地摄像头、各种组件
     */
    public void initialize() {
        // All construction happens on the executor thread. It creates the EGL base, the signaling
        // parameters, the factory and audio module, and both managers, then the timers: stats
        // every 1000 ms and stream state every 6000 ms. Any exception skips onInitialize and
        // reports onInitMediaEngineError instead, leaving initialized false.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XLog.i("mediaEngine initialize", TAG, 0);
                try {
                    rootEglBase = EglBase.create();
                    signalingParameters = new SignalingParameters(true, "", null, null);
                    createPeerConnectionFactoryInternal(context);//在这里创建factory采集类
                    // The manager receives the localId as it is at this moment; setLocalId later
                    // also forwards new values to it.
                    pcrManager = new PeerConnectionResourceManager(factory, peerConnectionParameters, executor, localId, isRoomPlayBack);
                    mediaResourceManager = new MediaResourceManager(peerConnectionParameters, executor, factory, context, rootEglBase.getEglBaseContext(), webrtcConfig.isTkMaintainResolution(), TKMediaEngine.this); //在这里创建media采集类

                    initialized = true;
                    enableStatsEvents(true, 1000);
                    enableVideoStateEvents(true, 6000);
                    observer.onInitialize();

                } catch (Exception e) {
                    observer.onInitMediaEngineError();
                    XLog.i("mediaEngine error: " + e.toString(), TAG, 0);
                }

            }
        });
    }


    /**
     * 统一创建超级流、小流、屏幕共享流方法
     */

    public void createPeerConnection(String peerId, boolean sendOnly, boolean isAudio, boolean isVideo) {
        // Unlike generateOffer, this runs on the caller's thread and creates no offer. It only
        // builds the connection and its outgoing stream, and only when no connection exists yet
        // for peerId.
        if (mediaResourceManager != null) {
            mediaResourceManager.createMediaConstraints();
        }
        TKPeerConnection PeerConnection = pcrManager != null ? pcrManager.getConnection(peerId) : null;
        if (PeerConnection == null && signalingParameters != null && mediaResourceManager != null) {
            if (peerId == null) {
                return;
            }
            {
                // The engine registers itself as observer so that the connection's SDP, ICE, stats
                // and audio callbacks arrive at the overrides above.
                TKPeerConnection connection = pcrManager.createPeerConnection(signalingParameters, mediaResourceManager.getPcConstraints(), peerId, sendOnly);
                connection.addObserver(this);

                // The stream kind is chosen from sendOnly and the id. For example, with localId
                // "u1", a send-only "u1" gets the "ARDAMS" stream with the camera and microphone
                // tracks. A send-only "u1:tksmall" gets the "small" stream. "u1:screen" outside
                // playback gets the screen stream.
                if (sendOnly && !peerId.endsWith(":tksmall")) { //超级流
                    localstream = factory.createLocalMediaStream("ARDAMS");
                    if (mediaResourceManager.getLocalAudioTrack() != null) {
                        localstream.addTrack(mediaResourceManager.getLocalAudioTrack());
                    }
                    if (mediaResourceManager.getLocalVideoTrack() != null) {
                        localstream.addTrack(mediaResourceManager.getLocalVideoTrack());
                    }
                    connection.setMediaStream(localstream);
                    connection.getPc().addStream(localstream);
                }
                //小流
                if (sendOnly && peerId.endsWith(":tksmall")) {
                    // The small stream takes the extra video track and the small audio track. Each
                    // is added only when the manager has already created it.
                    localsmallstream = factory.createLocalMediaStream("small");
                    if (mediaResourceManager.getLocalVideoTrackEx() != null) {
                        localsmallstream.addTrack(mediaResourceManager.getLocalVideoTrackEx());
                    }
                    if (mediaResourceManager.getLocalSmallAudioTrack() != null) {
                        localsmallstream.addTrack(mediaResourceManager.getLocalSmallAudioTrack());
                    }
                    connection.setMediaStream(localsmallstream);
                    connection.getPc().addStream(localsmallstream);
                }
                //屏幕共享流
                if (peerId.endsWith("screen") && peerId.contains(localId) && !isRoomPlayBack) {
                    // Only the screen video track goes in, so the screen connection sends no audio
                    // from this engine.
                    screenStream = factory.createLocalMediaStream("screen");
                    if (mediaResourceManager.getScreenVideoTrack() != null) {
                        screenStream.addTrack(mediaResourceManager.getScreenVideoTrack());
                    }
                    connection.setMediaStream(screenStream);
                    connection.getPc().addStream(screenStream);
                }
            }
        }
    }

    /**
     * 获得peeConnection
     */
    public TKPeerConnection getConnection(String peerId) {
        if (pcrManager == null) {
            return null;
        }
        return pcrManager.getConnection(peerId);
    }

    public MediaStream getMediaStream(String peerId) {
        if (pcrManager != null && pcrManager.getConnection(peerId) != null) {
            return pcrManager.getConnection(peerId).getMediaStream();
        }
        return null;
    }

    /**
     * Always returns 0 for any id.
     */
    public int getMediaType(String peerId) {
        return 0;
    }

    //closeConnection 删除PeerConnection
    public void deleteConnection(String peerId) {
        // Same as closeConnection, including running on the executor.
        closeConnection(peerId);
    }


    /**
     * 创建sdp
     */

    public void generateOffer(String peerId, boolean sendOnly, boolean isAudio, boolean isVideo) {
        // Runs on the executor. It reuses an existing connection or builds one with the same
        // stream rules as createPeerConnection, then asks it for an offer. The resulting SDP
        // reaches the observer through onLocalSdpOfferGenerated.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mediaResourceManager != null) {
                    mediaResourceManager.createMediaConstraints();
                }

                TKPeerConnection PeerConnection = (pcrManager != null ? pcrManager.getConnection(peerId) : null);
                if (PeerConnection == null && signalingParameters != null
                        && mediaResourceManager != null && peerId != null) {

                    TKPeerConnection connection = pcrManager.createPeerConnection(signalingParameters,
                            mediaResourceManager.getPcConstraints(), peerId, sendOnly);
                    connection.addObserver(TKMediaEngine.this);
                    if (sendOnly && !peerId.endsWith(":tksmall")) { //超级流
                        localstream = factory.createLocalMediaStream("ARDAMS");
                        if (mediaResourceManager.getLocalAudioTrack() != null) {
                            localstream.addTrack(mediaResourceManager.getLocalAudioTrack());
                        }
                        if (mediaResourceManager.getLocalVideoTrack() != null) {
                            localstream.addTrack(mediaResourceManager.getLocalVideoTrack());
                        }
                        connection.setMediaStream(localstream);
                        connection.getPc().addStream(localstream);
                    }
                    //小流
                    if (sendOnly && peerId.endsWith(":tksmall")) {
                        localsmallstream = factory.createLocalMediaStream("small");
                        if (mediaResourceManager.getLocalVideoTrackEx() != null) {
                            localsmallstream.addTrack(mediaResourceManager.getLocalVideoTrackEx());//small
                        }
                        if (mediaResourceManager.getLocalSmallAudioTrack() != null) {
                            localsmallstream.addTrack(mediaResourceManager.getLocalSmallAudioTrack());//small
                        }
                        connection.setMediaStream(localsmallstream);
                        connection.getPc().addStream(localsmallstream);
                    }
                    //屏幕共享流
                    if (peerId.endsWith("screen") && peerId.contains(localId) && !isRoomPlayBack) {
                        screenStream = factory.createLocalMediaStream("screen");
                        if (mediaResourceManager.getScreenVideoTrack() != null) {
                            screenStream.addTrack(mediaResourceManager.getScreenVideoTrack());
                        }
                        connection.setMediaStream(screenStream);
                        connection.getPc().addStream(screenStream);
                    }
                    // Keeps the new connection so that the offer below is made on it. When an
                    // existing connection was found, that one is used instead.
                    PeerConnection = connection;
                }
                final TKPeerConnection pc = PeerConnection;
                if (pc == null) {
                    XLog.e("generateOffer failed ,connection is null ", TAG, 0);
                    return;
                }
                // The offer uses the manager's SDP constraints, which createMediaConstraints
                // refreshed at the top of this task.
                pc.createOffer(mediaResourceManager.getSdpMediaConstraints());
                if (TextUtils.equals(peerId, localId)) {
                    XLog.i("TheUpStreamState [Publish] [CreateOffer] <requested> extension-id: " + peerId + " includeLocalMedia=" + sendOnly, TAG, 0);
                } else {
                    XLog.i("TheUpStreamState [Subscribe] [CreateOffer] <requested> extension-id: " + peerId + " includeLocalMedia=" + sendOnly, TAG, 0);
                }
            }
        });
    }


    //收到answer后，设置远端answer
    public void processAnswer(final SessionDescription answer, final String peerId, String streamId) {
        // The log runs on the caller's thread, while the remote description is set later on the
        // executor, so an answer for a connection still being created in an earlier task finds it.
        if (TextUtils.equals(peerId, localId)) {
            XLog.i("TheUpStreamState [Publish] [SetAnswer] extension-id: " + peerId + "  stream-id: " + streamId, TAG, 0);
        } else {
            XLog.i("TheDownStreamState [Subscribe] [SetAnswer] extension-id: " + peerId + "  stream-id: " + streamId, TAG, 0);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TKPeerConnection pc = pcrManager != null ? pcrManager.getConnection(peerId) : null;
                if (pc != null) {
                    pc.setRemoteDescription(answer);
                } else {
                    // When no connection matches the id, the observer is told instead of an
                    // exception being raised.
                    observer.onPeerConnectionError("Connection for id " + peerId + " cannot be found!");
                }
            }
        });
    }

    //收到offer后，生成answer
    public void processOffer(final SessionDescription offer, final String peerId) {
        if (TextUtils.equals(peerId, localId)) {
            XLog.i("TheUpStreamState [Publish] [CreateOffer] <replied>  extension-id: " + peerId, TAG, 0);
        } else {
            XLog.i("TheDownStreamState [Subscribe] [CreateOffer] <replied>  extension-id: " + peerId, TAG, 0);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only answers when no connection exists yet for peerId. An offer for an existing
                // id produces no answer here. The new connection is receive-only, gets the offer
                // set synchronously before createAnswer, and returns its answer through
                // onLocalSdpAnswerGenerated.
                TKPeerConnection pc = pcrManager != null ? pcrManager.getConnection(peerId) : null;
                if (pc == null) {
                    if (signalingParameters != null) {
                        TKPeerConnection connection = pcrManager.createPeerConnection(signalingParameters, mediaResourceManager.getPcConstraints(), peerId, false);
                        connection.addObserver(TKMediaEngine.this);
                        connection.setRemoteDescriptionSync(offer);
                        connection.createAnswer(mediaResourceManager.getSdpMediaConstraints());
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not the executor. It copies sdpMid, line index and sdp into a
     * WebRTC candidate and reports an error through the observer when no connection matches the
     * id.
     */
    public void addRemoteIceCandidate(final TKIceCandidate candidate, final String peerId) {
        IceCandidate Candidate = new IceCandidate(candidate.sdpMid, candidate.sdpLineIndex, candidate.sdp);
        TKPeerConnection connection = pcrManager != null ? pcrManager.getConnection(peerId) : null;
        if (connection != null) {
            connection.addRemoteIceCandidate(Candidate);
        } else {
            observer.onPeerConnectionError("Connection for id " + peerId + " cannot be found!");
        }
    }

    /**
     * On the executor, the local tracks are detached from the main or small local stream before
     * the connection closes, and the field holding that stream is cleared. The id is also dropped
     * from audioRenders so the stream-state timer stops checking it.
     */
    public void closeConnection(String peerId) {
        TKMediaEngine.this.executor.execute(new Runnable() {

            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }
                TKPeerConnection connection = pcrManager.getConnection(peerId);
                if (connection == null) {
                    return;
                }
                // In playback mode the local streams are left alone and only the connection is
                // closed.
                if (!isRoomPlayBack) {
                    if (peerId.equals(localId) && localstream != null) { //超级流
                        if (mediaResourceManager.getLocalVideoTrack() != null) {
                            localstream.removeTrack(mediaResourceManager.getLocalVideoTrack());
                        }
                        if (mediaResourceManager.getLocalAudioTrack() != null) {
                            localstream.removeTrack(mediaResourceManager.getLocalAudioTrack());
                        }
                        localstream = null;
                        XLog.i("bigSteamRemoved", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    if (peerId.equals(localId + ":tksmall") && localsmallstream != null) { //小流
                        if (mediaResourceManager.getLocalVideoTrackEx() != null) {
                            localsmallstream.removeTrack(mediaResourceManager.getLocalVideoTrackEx());
                        }
                        if (mediaResourceManager.getLocalSmallAudioTrack() != null) {
                            localsmallstream.removeTrack(mediaResourceManager.getLocalSmallAudioTrack());
                        }
                        localsmallstream = null;
                        XLog.i("smallSteamRemoved", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
                pcrManager.closeConnection(peerId);
                audioRenders.remove(peerId);

                XLog.i("closeConnection", TAG, 0);

            }
        });
    }

    //关闭所有peerconnection
    public void closeAllConnection(final boolean isNetError) {
        // The local renderer is detached first, then the local streams lose their tracks, and
        // every remote sink is removed from its track. Only after that are the connections closed
        // and the maps and first-frame flags reset, so that closeAllConnections runs with no sinks
        // still attached.
        TKMediaEngine.this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }
                XLog.i("closeAllConnection", TAG, 0);
                ProxyVideoSink localSinkEx = videoSinks.get(localId);
                if (localSinkEx != null) {
                    // On a network error the local sink is not removed from the camera track, but
                    // its map entry is still dropped.
                    if (!isNetError && mediaResourceManager != null && mediaResourceManager.getLocalVideoTrack() != null) {
                        mediaResourceManager.getLocalVideoTrack().removeSink(localSinkEx);
                    }
                    videoSinks.remove(localId);
                }

                if (localstream != null) { //超级流
                    if (mediaResourceManager != null && mediaResourceManager.getLocalAudioTrack() != null) {
                        localstream.removeTrack(mediaResourceManager.getLocalAudioTrack());
                    }
                    if (mediaResourceManager != null && mediaResourceManager.getLocalVideoTrack() != null) {
                        localstream.removeTrack(mediaResourceManager.getLocalVideoTrack());
                    }
                    localstream = null;
                }
                if (localsmallstream != null) { //小流
                    if (mediaResourceManager != null && mediaResourceManager.getLocalVideoTrackEx() != null) {
                        //noinspection SuspiciousMethodCalls
                        localsmallstream.removeTrack(mediaResourceManager.getLocalVideoTrackEx());
                    }
                    if (mediaResourceManager != null && mediaResourceManager.getLocalAudioTrack() != null) {
                        //noinspection SuspiciousMethodCalls
                        localsmallstream.removeTrack(mediaResourceManager.getLocalAudioTrack());
                    }
                    localsmallstream = null;
                }
                {
                    // A sink is only removed when the connection still has a stream with at least
                    // one video track; it is always taken off the first track.
                    for (TKPeerConnection peerconnection : pcrManager.getConnections()) {
                        if (videoSinks.get(peerconnection.getConnectionId()) != null && peerconnection.getMediaStream() != null &&
                                peerconnection.getMediaStream().videoTracks.size() > 0 &&
                                videoSinks.containsKey(peerconnection.getConnectionId())) {
                            peerconnection.getMediaStream().videoTracks.get(0).removeSink(videoSinks.get(peerconnection.getConnectionId()));
                            XLog.i("RendererSink remove2: " + peerconnection.getConnectionId() + "--hash:" + videoSinks.get(peerconnection.getConnectionId()).hashCode(), TAG, 0);
                        }
                    }
                }
                // After the connections are closed the sink and state maps are emptied, so
                // renderers must be attached again for new connections.
                pcrManager.closeAllConnections();
                videoSinks.clear();
                isFirstVideo = false;
                isFirstAudio = true;
                videoStates.clear();
            }
        });
    }

    /**
     * 获得dataChannel
     */
    public DataChannel createDataChannel(String peerId, String label, DataChannel.Init init) {
        // Returns null and logs when the id has no connection, including before initialize has
        // created pcrManager.
        TKPeerConnection connection = null;
        if (pcrManager != null) {
            connection = pcrManager.getConnection(peerId);
        }
        if (connection != null) {
            return connection.createDataChannel(label, init); //根据 label + init 创建 data channel
        } else {
            Log.e(TAG, "Cannot find connection by id: " + peerId);
            return null;
        }
    }

    public DataChannel getDataChannel(String peerId, String label) {
        return pcrManager.getConnection(peerId).getDataChannel(label);
    }

    /**
     * Pushes the current static flag into the live factory. It does nothing before initialize,
     * when there is no factory yet.
     */
    public void disableEncryption() {
        if (factory != null) {
            if (options == null) {
                options = new PeerConnectionFactory.Options();
            }
            options.disableEncryption = TKMediaEngine.disableEncryption;
            factory.reSetOptions(options);
        }
    }

    /**
     * Runs on the caller's thread and does nothing unless the local audio track and pcrManager
     * both exist.
     */
    public void enableLocalAudio(boolean enable) {
        if (mediaResourceManager != null && mediaResourceManager.getLocalAudioTrack() != null && pcrManager != null) {
            mediaResourceManager.setLocalAudioEnabled(enable);
        }
    }

    /**
     * For the local connection the camera track is added to or removed from its stream, and in
     * both cases the track itself is enabled or disabled. Removal is skipped when the stream
     * already has no video tracks.
     */
    public void enableLocalVideo(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }

                if (mediaResourceManager.getLocalVideoTrack() != null) {
                    XLog.i("enableLocalVideo enable= " + enable, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (pcrManager.getConnection(localId) != null && pcrManager.getConnection(localId).getMediaStream() != null) {
                        if (enable) {
                            pcrManager.getConnection(localId).getMediaStream().addTrack(mediaResourceManager.getLocalVideoTrack());//add track
                        } else {
                            if (pcrManager.getConnection(localId).getMediaStream().videoTracks.size() > 0) {
                                pcrManager.getConnection(localId).getMediaStream().removeTrack(mediaResourceManager.getLocalVideoTrack());//remove track
                            }
                        }
                    }
                    mediaResourceManager.getLocalVideoTrack().setEnabled(enable);
                }
            }
        });
    }


    /**
     * Same pattern as enableLocalVideo, but for the ":tksmall" connection and the extra video
     * track.
     */
    public void enableLocalSmallVideo(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }
                String id = localId + ":tksmall";
                if (mediaResourceManager.getLocalVideoTrackEx() != null) {
                    if (pcrManager.getConnection(id) != null && pcrManager.getConnection(id).getMediaStream() != null) {
                        if (enable) {
                            pcrManager.getConnection(id).getMediaStream().addTrack(mediaResourceManager.getLocalVideoTrackEx());//add track
                        } else {
                            if (pcrManager.getConnection(id).getMediaStream().videoTracks.size() > 0) {
                                pcrManager.getConnection(id).getMediaStream().removeTrack(mediaResourceManager.getLocalVideoTrackEx());//remove track
                            }
                        }
                    }
                    mediaResourceManager.getLocalVideoTrackEx().setEnabled(enable);
                }
            }
        });
    }

    /**
     * Adds or removes the small audio track on the ":tksmall" stream, then lets the manager switch
     * that track's state.
     */
    public void enableLocalSmallAudio(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String id = localId + ":tksmall";
                if (mediaResourceManager != null && mediaResourceManager.getLocalSmallAudioTrack() != null && pcrManager != null) {
                    if (pcrManager.getConnection(id) != null && pcrManager.getConnection(id).getMediaStream() != null) {
                        if (enable) {
                            pcrManager.getConnection(id).getMediaStream().addTrack(mediaResourceManager.getLocalSmallAudioTrack());//add track
                        } else {
                            if (pcrManager.getConnection(id).getMediaStream().audioTracks.size() > 0) {
                                pcrManager.getConnection(id).getMediaStream().removeTrack(mediaResourceManager.getLocalSmallAudioTrack());//remove track
                            }
                        }
                    }
                    mediaResourceManager.setLocalSmallAudioTrack(enable);
                }
            }
        });
    }

    //----------------------创建loopback----------------------
    public void createLoopbackConnection(final String peerId) {
        // The loopback connection carries only a microphone track whose audio goes to
        // onLocalAudioData, and so to the mixer's MIC_SOURCE. It is send-only, uses its own
        // constraints instead of the manager's, and creates an offer at once. Nothing happens if a
        // connection with this id already exists.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MediaConstraints pcConstraints_ = new MediaConstraints();
                // DTLS key agreement is turned off for the connection, while the SDP constraints
                // below ask to receive both audio and video.
                pcConstraints_.optional.add(
                        new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "false"));
                pcConstraints_.mandatory.add(
                        new MediaConstraints.KeyValuePair("googCpuOveruseDetection", "true"));

                MediaConstraints sdpMediaConstraints_ = new MediaConstraints();
                sdpMediaConstraints_.mandatory.add(
                        new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                sdpMediaConstraints_.mandatory.add(
                        new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
                sdpMediaConstraints_.optional.add(
                        new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

                TKPeerConnection PeerConnection = (pcrManager != null ? pcrManager.getConnection(peerId) : null);
                if (PeerConnection == null && signalingParameters != null) {

                    TKPeerConnection connection = pcrManager.createPeerConnection(signalingParameters, pcConstraints_, peerId, true);
                    connection.setLoopback(true);
                    connection.addObserver(TKMediaEngine.this);
                    MediaStream loopbackStream = factory.createLocalMediaStream("ARDAMS");
                    {
                        MediaConstraints pcConstraints_micin = new MediaConstraints();
                        pcConstraints_micin.mandatory.add(
                                new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
                        // Automatic gain control is turned off for this source, so the recording
                        // gets the microphone level without gain adjustment.
                        AudioSource audioSource_micin = factory.createAudioSource(pcConstraints_micin);
                        // The sink forwards each captured buffer and volume to the engine's own
                        // local-audio handlers. It returns false and does not use the observer's
                        // drop decision.
                        recordAudioTrack = factory.createAudioTrack(
                                "ARDAMSa0", audioSource_micin, new AudioTrack.AudioSink() {
                                    @Override
                                    public boolean onAudioData(
                                            byte[] audioData, int bytes_per_sample, int sample_rate, int number_of_channels, int number_of_frames) {
                                        TKMediaEngine.this.onLocalAudioData(audioData, bytes_per_sample, sample_rate, number_of_channels, number_of_frames);
                                        return false;
                                    }

                                    @Override
                                    public void onAudioVolume(int volume) {
                                        TKMediaEngine.this.onLocalAudioVolume(volume);
                                    }
                                });
                        // The track starts disabled; the audio still reaches the mixer through the
                        // sink above.
                        recordAudioTrack.setEnabled(false);
                        loopbackStream.addTrack(recordAudioTrack);
                    }

                    connection.setMediaStream(loopbackStream);
                    connection.getPc().addStream(loopbackStream);

                    connection.createOffer(sdpMediaConstraints_);
                }
            }
        });
    }

    //----------------------destroy loopback----------------------
    public void destroyLoopbackConnection(final String peerId) {
        // Removes the recorded microphone track from the loopback stream before the connection is
        // closed. It does nothing if pcrManager or the connection is missing.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }
                TKPeerConnection connection = pcrManager.getConnection(peerId);
                if (connection == null) {
                    return;
                }
                MediaStream loopbackStream = connection.getMediaStream();
                if (loopbackStream != null) {
                    if (recordAudioTrack != null) {
                        loopbackStream.removeTrack(recordAudioTrack);
                    }
                }
                pcrManager.closeConnection(peerId);
            }
        });
    }

    /**
     * Audio of the local id is never played. The manager is told to enable the remote audio even
     * when the connection lookup then fails, but only a found connection is added to audioRenders
     * for state checks.
     */
    public void playAudio(String peerId) {
        if (TextUtils.equals(localId, peerId)) {
            return;
        }
        TKPeerConnection connection = null;
        if (pcrManager != null) {
            connection = pcrManager.getConnection(peerId);
            pcrManager.setEnableRemoteStreamAudio(peerId, true);
        }
        if (connection == null) {
            XLog.i("mediaengine playaudio connection == null", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        audioRenders.put(peerId, connection);
    }

    /**
     * Mirrors playAudio: the local id is refused, the manager disables the remote audio, and a
     * found connection is dropped from audioRenders.
     */
    public void unPlayAudio(String peerId) {
        if (TextUtils.equals(localId, peerId)) {
            XLog.i("mediaEngine unplayAudio failed,can not un-play your own audio ", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        TKPeerConnection connection = null;
        if (pcrManager != null) {
            connection = pcrManager.getConnection(peerId);
            pcrManager.setEnableRemoteStreamAudio(peerId, false);
        }
        if (connection == null) {
            return;
        }
        audioRenders.remove(peerId);
    }

    public void setEnableRemoteStreamAudio(String peerId, boolean enable) {
        if (pcrManager != null) {
            pcrManager.setEnableRemoteStreamAudio(peerId, enable);
        }
    }

    public void setRemoteAudioVolume(String peerId, double vol) {
        if (pcrManager != null) {
            pcrManager.setRemoteStreamAudioVolume(peerId, vol);
        }
    }

    /**
     * 媒体采集相关
     */

    // Checks if current camera has zoom support.
    public boolean isCameraZoomSupported() {
        // These camera queries call the manager directly, so they require initialize to have
        // completed.
        return mediaResourceManager.isCameraZoomSupported();
    }

    // Gets current camera maximum zoom ratio.
    public float getCameraMaxZoomFactor() {
        return mediaResourceManager.getCameraMaxZoomFactor();
    }

    // Sets current camera zoom ratio.
    public boolean setCameraZoomFactor(float zoomFactor) {
        return mediaResourceManager.setCameraZoomFactor(zoomFactor);
    }

    /**
     * Acts on the module created in createJavaAudioDevice; before initialize, adm is null and
     * nothing happens.
     */
    public void setUseAGC(boolean useAGC) {
        if (adm != null) {
            adm.setUseAGC(useAGC);
        }
    }

    /**
     * Rebuilds the field trials for the given scene and reapplies them. This is how the live
     * scene's frame-dropper trial is set after initialization.
     */
    public void InitializeFieldTrials(TKAppScene scene) {
        PeerConnectionFactory.initializeFieldTrials(getFieldTrials(scene));
    }


    /**
     * Each tick asks every playing connection to check its audio state, then compares each video
     * timestamp with a 600 ms window. Frozen is reported on every tick while the last frame stays
     * old, and resume only once, when a fresh frame arrives after a frozen report.
     */
    private void enableVideoStateEvents(boolean enable, int ms) {
        if (enable) {
            try {
                streamStateTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        for (String peerid : audioRenders.keySet()) {
                            audioRenders.get(peerid).checkAudioState(AUDIO_STATE_FRAGMENT);
                        }
                        for (String peerid : videoStates.keySet()) {
                            if (videoStates.get(peerid) != null) {
                                TKStreamState videostate = videoStates.get(peerid);
                                // For example, with the timer at 6000 ms, a last frame at t=1000
                                // checked at t=7000 is 6000 ms old, so the video is frozen. A
                                // frame at t=12600 checked at t=13000 is 400 ms old, so resume is
                                // reported once and the broken flag is cleared.
                                if (System.currentTimeMillis() - videostate.ts >= VIDEO_STATE_FRAGMENT) {
                                    videostate.isBroken = true;
                                    if (null != observer) {
                                        observer.onVideoStateChange(peerid, TK_VIDEO_STATE.TK_VIDEO_STATE_FROZEN);
                                    }
                                } else if (System.currentTimeMillis() - videostate.ts < VIDEO_STATE_FRAGMENT && videostate.isBroken) {
                                    videostate.isBroken = false;
                                    if (null != observer) {
                                        observer.onVideoStateChange(peerid, TK_VIDEO_STATE.TK_VIDEO_STATE_RESUME);
                                    }
                                }
                            }
                        }
                    }
                }, 0, ms);
            } catch (Exception e) {
                Log.e(TAG, "Can not schedule videostate timer", e);
            }
        } else {
            streamStateTimer.cancel();
        }
    }


    /**
     * Both windows are in milliseconds. The audio value goes to checkAudioState, and the video
     * value is the age above which a stream counts as frozen.
     */
    private final int AUDIO_STATE_FRAGMENT = 600;
    private final int VIDEO_STATE_FRAGMENT = 600;


    /**
     * The map entry is only removed when the sink could be taken off the connection's first video
     * track. If there is no connection or no track, the entry stays.
     */
    public void removeRender(final String peerid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }
                if (videoSinks.containsKey(peerid)) {
                    ProxyVideoSink vSink = videoSinks.get(peerid);
                    if (pcrManager.getConnection(peerid) != null && pcrManager.getConnection(peerid).getMediaStream() != null &&
                            pcrManager.getConnection(peerid).getMediaStream().videoTracks.size() > 0) {
                        pcrManager.getConnection(peerid).getMediaStream().videoTracks.get(0).removeSink(vSink);
                        XLog.i("RendererSink remove1: " + peerid + "--hash:" + vSink.hashCode(), TAG, 0);
                        videoSinks.remove(peerid);
                    }
                }
            }
        });
    }

    /**
     * Moves an existing sink from peerId to rePlace: it renames the sink, sets its local flag from
     * whether rePlace is localId, re-keys it in videoSinks and adds it to rePlace's first video
     * track. Nothing happens unless rePlace has a stream with a video track.
     */
    public void switchRender(final String peerId, final String rePlace) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }
                XLog.i("switchRender peerid= " + peerId + " ,replacePeerid" + rePlace, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (videoSinks.containsKey(peerId)) {
                    ProxyVideoSink vSink = videoSinks.get(peerId);
                    if (pcrManager.getConnection(rePlace) != null && pcrManager.getConnection(rePlace).getMediaStream() != null &&
                            pcrManager.getConnection(rePlace).getMediaStream().videoTracks.size() > 0) {
                        vSink.setPeerId(rePlace);
                        if (rePlace.equals(localId)) {
                            vSink.setLocal(true);
                        } else {
                            vSink.setLocal(false);
                        }
                        videoSinks.remove(peerId);
                        videoSinks.put(rePlace, vSink);
                        pcrManager.getConnection(rePlace).getMediaStream().videoTracks.get(0).addSink(vSink);
                        XLog.i("RendererSink add3: " + rePlace + "--hash:" + vSink.hashCode(), TAG, 0);
                    }
                }
            }
        });
    }

    /**
     * When no renderer is registered for the id, the matching capture is stopped: the extra video
     * source for a ":tksmall" id, otherwise the main local media.
     */
    public void updateVideoTrack(String id) {
        if (!videoSinks.containsKey(id)) {
            if (id.endsWith(":tksmall")) {
                stopLocalSmallMedia();
            } else {
                stopLocalMedia();
            }
        }
    }

    /**
     * The cast requires a SurfaceViewRenderer, and the scaling type is set on the caller's thread.
     * The remaining steps run on the executor: free the view from any other peer, drop the old
     * sink for this peer, then attach a new sink to a remote track or the local camera track.
     */
    public void attachRendererToPeer(Object viewRenderer, final String peerId, RendererCommon.ScalingType type, final int MediaType) {
        final SurfaceViewRenderer rendererView = (SurfaceViewRenderer) viewRenderer;
        XLog.i("attachRendererToPeer rendererview =   " + rendererView.hashCode() + " peerid = " + peerId, TAG, 0);
        rendererView.setScalingType(type);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }
                // Any sink already drawing into the same view is detached from its peer's first
                // video track, so one view never receives two streams.
                for (Map.Entry<String, ProxyVideoSink> entry : videoSinks.entrySet()) {
                    String key = entry.getKey();
                    ProxyVideoSink value = entry.getValue();
                    if (value.getsView() == rendererView) {
                        if (pcrManager.getConnection(key) != null && pcrManager.getConnection(key).getMediaStream() != null && pcrManager.getConnection(key).getMediaStream().videoTracks.size() != 0) {
                            pcrManager.getConnection(key).getMediaStream().videoTracks.get(0).removeSink(value);
                            XLog.i("RendererSink remove3: " + peerId + "--hash:" + value.hashCode(), TAG, 0);
                            videoSinks.remove(key);
                        }
                    }
                }

                // An earlier sink for this same peer is removed. A local one leaves the camera
                // track; a remote one is taken off the first track of each remaining id in
                // videoSinks.
                ProxyVideoSink oldVideoSink = videoSinks.get(peerId);
                if (oldVideoSink != null) {
                    XLog.i("attachRendererToPeer oldVideoSink not remove  peerid= " + peerId, TAG, 0);
                    if (peerId.equals(localId)) {
                        mediaResourceManager.getLocalVideoTrack().removeSink(oldVideoSink);
                        videoSinks.remove(localId);
                    } else {
                        videoSinks.remove(peerId);
                        for (String arrId : videoSinks.keySet()) {
                            if (pcrManager.getConnection(arrId) != null && pcrManager.getConnection(arrId).getMediaStream() != null && pcrManager.getConnection(arrId).getMediaStream().videoTracks.size() != 0) {
                                pcrManager.getConnection(arrId).getMediaStream().videoTracks.get(0).removeSink(oldVideoSink);
                                XLog.i("RendererSink remove4: " + peerId + "--hash:" + oldVideoSink.hashCode(), TAG, 0);
                            }
                        }
                    }
                }

                // A new sink is created on every attach, so its isFirst flag is set again and
                // onFirstVideoFrame fires again for the next frame.
                ProxyVideoSink pvs = new ProxyVideoSink(rendererView, peerId, MediaType);
                if (!peerId.equals(localId) && !TextUtils.isEmpty(peerId)) {
                    // Remote ids need exactly one video track. The new sink is added first, and
                    // then the previous player or map sink is removed from that track.
                    if ((pcrManager.getConnection(peerId) != null && pcrManager.getConnection(peerId).getMediaStream() != null && pcrManager.getConnection(peerId).getMediaStream().videoTracks.size() == 1)) {
                        pcrManager.getConnection(peerId).getMediaStream().videoTracks.get(0).setEnabled(true);
                        pcrManager.getConnection(peerId).getMediaStream().videoTracks.get(0).addSink(pvs);
                        if (playerRenders.containsKey(peerId)) {
                            pcrManager.getConnection(peerId).getMediaStream().videoTracks.get(0).removeSink(playerRenders.get(peerId));
                            XLog.i("RendererSink remove7: " + peerId + "--hash:" + playerRenders.get(peerId).hashCode(), TAG, 0);

                        } else if (videoSinks.containsKey(peerId)) {
                            pcrManager.getConnection(peerId).getMediaStream().videoTracks.get(0).removeSink(videoSinks.get(peerId));
                            XLog.i("RendererSink remove8: " + peerId + "--hash:" + videoSinks.get(peerId).hashCode(), TAG, 0);
                        }
                        XLog.i("RendererSink add2: " + peerId + "--hash:" + pvs.hashCode(), TAG, 0);
                    }
                    // The remote sink is always stored. playerRenders gets it only when the
                    // connection exists, which lets onRemoteStreamAdded attach it when the stream
                    // arrives later.
                    videoSinks.put(peerId, pvs);
                    if (pcrManager.getConnection(peerId) != null) { //connection存在时才更新playerRender
                        playerRenders.put(peerId, pvs);
                    }

                } else if (mediaResourceManager.getLocalVideoTrack() != null) {
                    // An empty or local id goes to the camera track when it exists. Mirroring
                    // follows the mode, and Auto mirrors only the front camera.
                    mySuferView = rendererView;
                    isFirstVideo = true;
                    if (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeAuto) {
                        rendererView.setMirror(isFront);
                    } else if (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeEnable) {
                        rendererView.setMirror(true);
                    } else if (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeDisabled) {
                        rendererView.setMirror(false);
                    }
                    pvs.setLocal(true);
                    mediaResourceManager.getLocalVideoTrack().setEnabled(true);
                    mediaResourceManager.getLocalVideoTrack().addSink(pvs);
                    videoSinks.put(peerId, pvs);
                    XLog.i("local render Attached peerid= " + peerId, TAG, 0);
                }
                // The connection is asked to reset its state after any attach.
                if (pcrManager.getConnection(peerId) != null) {
                    pcrManager.getConnection(peerId).reSet();
                }
            }
        });
    }

    /**
     * Clears the id's video state first. If the connection is gone for a remote id, or for any id
     * in playback, only the map entries are dropped and the method returns. Otherwise the sinks
     * are removed from the local track or from the remote connection's single video track.
     */
    public void detachRendererFromPeer(final String peerid) {
        TKMediaEngine.this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }
                videoStates.remove(peerid);
                XLog.i("detachRendererFromPeer peerid= " + peerid, TAG, 0);
                ProxyVideoSink vSink = videoSinks.get(peerid);
                VideoSink vSinksEx = playerRenders.get(peerid);
                // The map entries are only removed here when a videoSinks entry exists; a
                // playerRenders-only entry stays in this branch.
                if (!TextUtils.isEmpty(peerid) && pcrManager.getConnection(peerid) == null && (isRoomPlayBack || !peerid.equals(localId))) {
                    if (vSink != null) {
                        videoSinks.remove(peerid);
                        playerRenders.remove(peerid);
                    }
                    return;
                }
                // An empty id is treated as local. isFirstVideo is cleared even when no local sink
                // was found.
                if ((!isRoomPlayBack && peerid.equals(localId)) || TextUtils.isEmpty(peerid)) {
                    if (mediaResourceManager.getLocalVideoTrack() != null && vSink != null) {
                        mediaResourceManager.getLocalVideoTrack().removeSink(vSink);
                        videoSinks.remove(localId);
                        XLog.i("detachRendererFromPeer local", TAG, 0);
                    }
                    isFirstVideo = false;
                } else if (pcrManager.getConnection(peerid) != null && pcrManager.getConnection(peerid).getMediaStream() != null && pcrManager.getConnection(peerid).getMediaStream().videoTracks.size() == 1) {
                    if (vSink != null) {
                        pcrManager.getConnection(peerid).getMediaStream().videoTracks.get(0).removeSink(vSink);
                        XLog.i("RendererSink remove5: " + peerid + "--hash:" + vSink.hashCode(), TAG, 0);
                    }
                    if (vSinksEx != null) {
                        pcrManager.getConnection(peerid).getMediaStream().videoTracks.get(0).removeSink(vSinksEx);
                        XLog.i("RendererSink remove8: " + peerid + "--hash:" + vSinksEx.hashCode(), TAG, 0);
                    }
                }

                // Both maps are cleared for the id whichever branch ran, and a still-existing
                // connection is asked to reset its state.
                videoSinks.remove(peerid);
                playerRenders.remove(peerid);
                if (pcrManager.getConnection(peerid) != null) {
                    pcrManager.getConnection(peerid).reSet();
                }
            }
        });

    }

    /**
     * Despite its name, this only clears the video-state timestamps when any sink is registered;
     * the sinks stay attached.
     */
    public void detachRendererAll() {
        TKMediaEngine.this.executor.execute(new Runnable() {
            @Override
            public void run() {
                XLog.i("detachRendererAll clear", TAG, 0);
                if (pcrManager == null) {
                    return;
                }
                if (videoSinks != null && videoSinks.size() != 0) {
                    videoStates.clear();
                    XLog.i("detachRendererAll clear size = " + videoSinks.size(), TAG, 0);
                }
            }
        });


    }

    /**
     * Reports video as authorized whenever the device has at least one camera. audioAuthorized
     * below always returns true.
     */
    public boolean videoAuthorized() {
        return Camera.getNumberOfCameras() > 0;
    }

    public boolean audioAuthorized() {
        return true;
    }

    /**
     * Stores the choice, updates mirroring on the current local view according to the mode, and
     * switches the camera. It requires initialize to have created mediaResourceManager.
     */
    public void selectCameraPosition(boolean isFront) {
        this.isFront = isFront;
        position = isFront ? MediaResourceManager.NBMCameraPosition.FRONT : MediaResourceManager.NBMCameraPosition.BACK;
        if (mySuferView != null) {
            if (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeAuto) {
                mySuferView.setMirror(isFront);
            } else if (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeEnable) {
                mySuferView.setMirror(true);
            } else if (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeDisabled) {
                mySuferView.setMirror(false);
            }
        }
        mediaResourceManager.selectCameraPosition(position);
    }

    public String[] getDeviceNames() {
        String d[] = new String[0];
        if (mediaResourceManager != null) {
            d = mediaResourceManager.getDeviceNames();
        }
        return d;
    }

    public void switchCameraByName(String deviceName) {
        mediaResourceManager.switchCamera(deviceName);
    }

    /**
     * Returns the factory's result code, so it needs an initialized factory.
     */
    public int setPlayOutMute(boolean mute) {
        return factory.setMixerMuteEnable(mute);
    }

    /**
     * Keeps the text before the first colon. For example "u2:screen" gives "u2", ":x" gives "",
     * and an id without a colon is returned unchanged.
     */
    public String getId(String id) {
        if (id.contains(":")) {
            return id.split(":")[0];
        } else {
            return id;
        }
    }

    public void setFirstVideo(boolean firstVideo) {
        this.isFirstVideo = firstVideo;
    }

    public boolean isFirstVideo() {
        return isFirstVideo;
    }

    public boolean isFirstAudio() {
        return isFirstAudio;
    }

    public void setFirstAudio(boolean firstAudio) {
        this.isFirstAudio = firstAudio;
    }

    public void setFront(boolean isFront) {
        this.isFront = isFront;
    }

    public String getDefaultCameraName() {
        String name = "";
        if (mediaResourceManager != null) {
            name = mediaResourceManager.getDefaultCameraName();
        }
        return name;

    }

    public String getCurrentCameraName() {
        String name = "";
        if (mediaResourceManager != null) {
            name = mediaResourceManager.getCurrentCameraName();
        }
        return name;
    }

    /**
     * Sits between a video track and a view. For each frame it updates the freeze timestamp,
     * raises the first-frame callback once, hands the frame to the capture or render observer
     * path, and then forwards it to the target view.
     */
    public class ProxyVideoSink implements VideoSink {
        private VideoSink target;
        boolean isFirst = true;
        private String peerId;
        private int type;
        boolean isLocal = false;

        public ProxyVideoSink(VideoSink target, String peerId, int type) {
            this.target = target;
            this.peerId = peerId;
            this.type = type;
        }

        /**
         * Synchronized on the sink, while onFrame is not, so a target change can race a frame in
         * progress.
         */
        public synchronized void setTarget(VideoSink target) {
            this.target = target;
        }

        public void setPeerId(String peerId) {
            this.peerId = peerId;
        }

        public void setLocal(boolean local) {
            isLocal = local;
        }

        public VideoSink getsView() {
            return target;
        }

        @Override
        public void onFrame(VideoFrame frame) {
            // Frames are dropped, with a log, while there is no target, and then the state
            // timestamps are not updated either.
            if (target == null) {
                XLog.i("Dropping frame in proxy because target is null.", TAG, 0);
                return;
            }
            // The first frame creates a state entry, and later frames refresh its timestamp. This
            // is what the stream-state timer reads.
            if (videoStates.containsKey(peerId) && videoStates.get(peerId) != null) {
                TKStreamState videosate = videoStates.get(peerId);
                videosate.ts = System.currentTimeMillis();
            } else {
                videoStates.put(peerId, new TKStreamState(System.currentTimeMillis()));
            }
            // For example, with localId "u1", sinks for "u2" and "u1:media" report their first
            // frame and "u1:screen" does not, unless in playback. Local sinks never report it.
            if (isFirst && observer != null && !isLocal && (!peerId.contains(localId) || peerId.equals(localId + ":media") || isRoomPlayBack)) {
                observer.onFirstVideoFrame(peerId, type, frame.getBuffer().getWidth(), frame.getBuffer().getHeight());
            }
            if (observer != null) {
                // Local frames go to onCaptureVideoFrame, and frames of peers whose id does not
                // contain localId go to onRenderVideoFrame. With localId "u1", "u1:screen" reaches
                // neither outside playback.
                if (isLocal || TextUtils.equals(localId, peerId)) {
                    onCaptureVideoFrame(frame);
                } else if (!peerId.contains(localId) || isRoomPlayBack) {
                    observer.onRenderVideoFrame(frame, peerId, type);
                }
            }
            isFirst = false;
            // The frame reaches the view after the observer calls, so observer work delays
            // display.
            target.onFrame(frame);
        }
    }

    /**
     * Read by createPeerConnection, closeConnection and the renderer methods. In playback,
     * local-looking ids are treated as remote.
     */
    public void setRoomIsPlayBack(boolean isPlay) {
        isRoomPlayBack = isPlay;
        XLog.i("TKMediaEngine isRoomPlayBack: " + isPlay, TAG, 0);
    }

    /**
     * Stops the camera source only if the manager marks local media as started, and clears that
     * mark so startLocalMedia can start it again.
     */
    public void stopLocalMedia() {
        Log.d("TKMediaEngine", "stopLocalMedia");
        if (mediaResourceManager != null && mediaResourceManager.isLocalMediaStart()) {
            mediaResourceManager.stopVideoSource();
            mediaResourceManager.setLocalMediaIsStart(false);
        }
    }

    public void stopLocalAudioTrack() {
        if (mediaResourceManager != null) {
            mediaResourceManager.stopLocalAudioTrack();
        }
    }

    public void stopLocalSmallMedia() {
        if (mediaResourceManager != null) {
            mediaResourceManager.stopVideoSourceEx();
        }
    }

    public void stopScreenMedia() {
        Log.d("TKMediaEngine", "stopScreenMedia");
        if (mediaResourceManager != null) {
            mediaResourceManager.stopScreenVideoSource();
        }
    }

    public void refreshVideoSource() {
        if (mediaResourceManager != null) {
            mediaResourceManager.refreshVideoSource();
        }
    }

    public boolean hasCameraPosition(MediaResourceManager.NBMCameraPosition position) {
        return mediaResourceManager.hasCameraPosition(position);
    }

    public boolean localVideoEnabled() {
        return mediaResourceManager.getLocalVideoEnabled();
    }

    public boolean localAudioEnabled() {
        return mediaResourceManager.getLocalAudioEnabled();
    }

    /**
     * The teardown stops both timers, stops any recording, closes all connections, closes the
     * manager and disposes the factory, in that order. It then releases EGL, resets state to its
     * defaults, reports onClose and stops the executor. If pcrManager is null, only the timers are
     * cancelled and the executor keeps running.
     */
    public void close(final boolean onClose) {
        XLog.i("MediaEngine close force " + onClose, TAG, 0);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                XLog.i("MediaEngine close thread", TAG, 0);
                enableStatsEvents(false, 0);
                enableVideoStateEvents(false, 0);

                if (pcrManager == null) {
                    return;
                }

                mp3RecorderStopRecord();
                pcrManager.closeAllConnections();
                TKMediaEngine.disableEncryption = true;
                mediaResourceManager.close();
                factory.dispose();

                pcrManager = null;
                mediaResourceManager = null;
                factory = null;
                videoTestSink = null;
                rootEglBase.release();
                videoSinks.clear();
                audioRenders.clear();
                localId = "";
                isFirstVideo = false;
                isFirstAudio = true;
                videoStates.clear();

                isFront = true;
                mirrorMode = TKVideoMirrorMode.TKVideoMirrorModeAuto;
                initialized = false;
                position = MediaResourceManager.NBMCameraPosition.FRONT;
                observer.onClose();
                executor.requestStop();
            }
        };
        // The forced path runs after 100 ms on the calling thread's Looper instead of the
        // executor. new Handler() needs a Looper on the calling thread.
        if (onClose) {
            new Handler().postDelayed(runnable, 100);
        } else {
            executor.execute(runnable);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setVideoProfile(int width, int height, int frameRate) {
        if (mediaResourceManager != null) {
            XLog.i("setVideoProfile width " + width + " height " + height + " maxFps " + frameRate, TAG, 0);
            mediaResourceManager.setVideoProfile(width, height, frameRate);
        }
    }

    public void setSmallVideoProfile(int width, int height, int frameRate) {
        if (mediaResourceManager != null) {
            mediaResourceManager.setSmallVideoProfile(width, height, frameRate);
        }
    }

    /**
     * Changes the stored capture size and asks the manager to restart the video source at that
     * size when it exists.
     */
    public void setPeerConnectionParameters(int videoWidth, int videoHeight) {
        peerConnectionParameters.videoWidth = videoWidth;
        peerConnectionParameters.videoHeight = videoHeight;
        if (mediaResourceManager != null) {
            mediaResourceManager.resetVideoSource(videoWidth, videoHeight);
        }
    }

    public void setLocalVideoMirrorMode(TKVideoMirrorMode mode) {
        mirrorMode = mode;
        if (mySuferView != null) {
            if (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeAuto) {
                mySuferView.setMirror(isFront);
            } else if (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeEnable) {
                mySuferView.setMirror(true);
            } else if (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeDisabled) {
                mySuferView.setMirror(false);
            }
        }
    }

    /**
     * Also returns true before initialize or after close, when there is no manager.
     */
    public boolean isFrontCamera() {
        if (mediaResourceManager == null || mediaResourceManager.getCurrentCameraPosition() == MediaResourceManager.NBMCameraPosition.FRONT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the bitrate through the connection with the given id. An unknown id is ignored.
     */
    public void setLocalVideoBitrate(String path, int bitrate, TKAppScene scene) {
        TKPeerConnection connection = getConnection(path);
        if (connection != null) {
            connection.setVideoBitrate(bitrate, scene);
        }
    }

    /**
     * Always returns true: the real work happens later on the executor and is skipped if the
     * manager is missing or local media is already started.
     */
    public boolean startLocalMedia() {
        XLog.i("startLocalMedia mediaResourceManager == null  " + (mediaResourceManager == null), TAG, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mediaResourceManager != null) {
                    if (mediaResourceManager.isLocalMediaStart()) {
                        return;
                    }
                    mediaResourceManager.createMediaConstraints();
                    startLocalMediaSync();
                    {
                        mediaResourceManager.setLocalMediaIsStart(true);
                        oldCameraNames = mediaResourceManager.getDeviceNames();
                    }
                }
            }
        });
        return true;
    }

    /**
     * Returns false only when the manager is missing at call time. A close that runs before the
     * task is caught inside the task.
     */
    public boolean startScreenMedia(Intent data) {
        Log.d("TKMediaEngine", "startScreenMedia");
        if (mediaResourceManager != null) {
            executor.execute(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void run() {
                    if (null == mediaResourceManager) {
                        return;
                    }
                    mediaResourceManager.createMediaConstraints();
                    startScreenMediaSync(data);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public boolean startLocalSmallMedia() {
        Log.d("TKMediaEngine", "startLocalSmallMedia");
        if (mediaResourceManager != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (null == mediaResourceManager) {
                        return;
                    }
                    startSmallMediaSync();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Error messages go to XLog, and every message also goes to Logcat under "webrtcLib".
     */
    public static class webrtcLog implements Loggable {

        @Override
        public void onLogMessage(String s, Logging.Severity severity, String s1) {
            if (severity == Logging.Severity.LS_ERROR) {
                XLog.i("webrtcLib: className: " + s1 + "  log: " + s, TAG, 0);
            }
            Log.d("webrtcLib", "className: " + s1 + "  log: " + s);
        }
    }

    /**
     * Forwards the id to an existing pcrManager. Before initialize it is only stored, and
     * initialize passes it on when it builds the manager.
     */
    public void setLocalId(String id) {
        localId = id;
        if (pcrManager != null) {
            pcrManager.setLocalId(id);
        }
    }

    /**
     * The test sink has an empty peer id, so its frames are tracked in videoStates under "". It
     * requires the manager to exist.
     */
    public void setVideoTestRenderer(SurfaceViewRenderer view) {
        if (videoTestSink == null) {
            videoTestSink = new ProxyVideoSink(view, "", 0);
        }
        if (mediaResourceManager.getLocalVideoTrack() != null) {
            mediaResourceManager.getLocalVideoTrack().setEnabled(true);
            mediaResourceManager.getLocalVideoTrack().addSink(videoTestSink);
        }
    }

    public void stopVideoTestRenderer() {
        if (videoTestSink != null) {
            if (mediaResourceManager != null && mediaResourceManager.getLocalVideoTrack() != null) {
                mediaResourceManager.getLocalVideoTrack().removeSink(videoTestSink);
                videoTestSink = null;
            }
        }
    }

    /**
     * Before initialize, a fresh EGL base is created for this renderer instead of the shared
     * context. Exceptions are only printed.
     */
    public void initRenderer(SurfaceViewRenderer renderer) {
        try {
            if (rootEglBase != null) {
                renderer.init(rootEglBase.getEglBaseContext(), null);
            } else {
                EglBase eglBase = EglBase.create();
                renderer.init(eglBase.getEglBaseContext(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 录音混音相关

    private native long nativeMP3RecorderCreate(long mixer);

    private native void nativeMP3RecorderDestroy(long recorder);

    private native void nativeMP3RecorderSetAudioParam(long recorder, int sample, int channel, int format);

    private native void nativeMP3RecorderStartRecord(long recorder, String url);

    private native void nativeMP3RecorderPause(long recorder, boolean pause);

    private native void nativeMP3RecorderStopRecord(long recorder);

    private native long nativeMixerCreate();

    private native void nativeMixerDestroy(long mixer);

    private native int nativeMixerAddSource(long mixer, String source);

    private native int nativeMixerReceiveData(long mixer, String source, byte[] data, TKAudioInfo audioInfo);

    private native int nativeMixerRemoveSource(long mixer, String source);

    /**
     * Silently drops data while no mixer exists, which is the normal state when not recording.
     */
    public void mixerReceiveData(String src, byte[] buf, TKAudioInfo audioInfo) {
        if (mixer != 0) {
            nativeMixerReceiveData(mixer, src, buf, audioInfo);
        }
    }

    /**
     * The recorder is built on top of the mixer, so a missing mixer leaves mp3recorder at 0 and
     * blocks the rest of the recording setup.
     */
    private void mp3RecorderCreate() {
        if (mixer != 0) {
            mp3recorder = nativeMP3RecorderCreate(mixer);
        }
    }

    private void mp3RecorderDestroy() {
        if (mp3recorder != 0) {
            nativeMP3RecorderDestroy(mp3recorder);
            mp3recorder = 0;
        }
    }

    /**
     * A mixer exists only if the native library loaded. Mic input adds a loopback connection
     * feeding MIC_SOURCE, and isHighVoice adds REMOTE_SOURCE, fed by the onAudioData callbacks.
     */
    private void mixerCreate(boolean isMicIn, boolean isHighVoice) {
        mixer = AUDIO_MIXER_LOADED ? nativeMixerCreate() : 0;
        if (mixer != 0 && (isMicIn || isHighVoice)) {
            if (isMicIn) {
                createLoopbackConnection("loopback");
                nativeMixerAddSource(mixer, MIC_SOURCE);
            }
            if (isHighVoice) {
                nativeMixerAddSource(mixer, REMOTE_SOURCE);
            }
        }
    }

    private void mixerDestroy() {
        if (mixer != 0) {
            nativeMixerDestroy(mixer);
            mixer = 0;
        }
    }

    private void mp3RecorderSetAudioParam(int sample, int channel, int format) {
        if (mp3recorder != 0) {
            nativeMP3RecorderSetAudioParam(mp3recorder, sample, channel, format);
        }
    }

    /**
     * Stored statically and read when the audio device module is built, so it must be called
     * before initialize.
     */
    public static void setAudioSource(int streamtype) {
        TKMediaEngine.streamType = streamtype;
    }

    //开始录音
    public void mp3RecorderStartRecord(String path, boolean isMicIn, boolean isHighVoice) {
        // A non-zero recorder means a recording is already running, so a second start is ignored.
        // The order mixer, recorder, format, start matters because each step needs the handle made
        // by the one before.
        if (mp3recorder == 0) {//判断是否已经开启录音
            mixerCreate(isMicIn, isHighVoice);
            mp3RecorderCreate();
            mp3RecorderSetAudioParam(GENERAL_AUDIO_SAMPLE, GENERAL_AUDIO_CHANNEL, generalAudioFormat.getValue());
            if (mp3recorder != 0) {
                nativeMP3RecorderStartRecord(mp3recorder, path);
            }
        }
    }

    //停止录音
    public void mp3RecorderStopRecord() {
        // The loopback is destroyed first so that no more microphone audio reaches the mixer. Then
        // recording stops, and the mixer is freed before the recorder handle is cleared.
        if (mp3recorder != 0) {
            destroyLoopbackConnection("loopback");
            nativeMP3RecorderStopRecord(mp3recorder);
            mixerDestroy();
            mp3RecorderDestroy();
        }
    }

    public void mp3RecorderPause(boolean pause) {
        if (mp3recorder != 0) {
            nativeMP3RecorderPause(mp3recorder, pause);
        }
    }

    /**
     * Receives every callback from the engine. Many callers assume it is non-null; initialize,
     * processAnswer, addRemoteIceCandidate and close call it without checking.
     */
    public interface Observer {

        /**
         * 引擎初始化完成时回调
         */

        void onInitialize();

        //销毁MediaEngine时执行
        void onClose();

        /**
         * 初始化MediaEngine失败时执行，因为是异步線程初始化所以引入回调
         */

        void onInitMediaEngineError();

        /**
         * MediaEngine开启摄像头时执行
         */

        void onStartLocalCamera();

        /**
         * MediaError,当开启屏幕共享失败时输入错误信息，代码等。
         *
         * @param code    错误码
         * @param message 错误信息
         */
        void onMediaError(int code, String message);

        /**
         * 视频卡顿或恢复时回调
         *
         * @param peerId
         * @param videoState
         */
        void onVideoStateChange(String peerId, TK_VIDEO_STATE videoState);

        /**
         * 创建Offer后回调，转发给信令服务器
         *
         * @param peerId      创建offer的推流peerId
         * @param description 创建的offer
         */

        void onLocalSdpOfferGenerated(String peerId, String description);

        /**
         * 收到Offer后创建Answer的回调，将answer转给信令服务器
         *
         * @param peerId      本端peerId
         * @param description 创建的answer
         */
        void onLocalSdpAnswerGenerated(String peerId, String description);

        /**
         * 媒体流入成功时回调，仅含接受到的第一帧。
         *
         * @param peerId
         * @param mediaType
         * @param width
         * @param height
         */
        void onFirstVideoFrame(String peerId, int mediaType, int width, int height);

        /**
         * 检测通话质量时回调
         *
         * @param stats  connection提供的统计信息
         * @param peerId
         * @param data
         */
        void onComplete(ArrayList<TKBaseStatsReport> stats, String peerId, HashMap<String, Object> data);

        /**
         * Receives the totals object that getStats refills on each tick; the same instance is
         * passed every time.
         */
        void onSendNetState(RtcStats stats);

        /**
         * peerConnection链接发生错误时，报错信息回调
         *
         * @param message 错误信息
         */
        void onPeerConnectionError(String message);

        void onUdpConnectionChange(HashMap<String, Object> udpInfo);

        void onRecordWarning(int warningCode, String message);

        /**
         * Receives the record-error codes from createJavaAudioDevice.
         */
        void onRecordError(int errorCode, String message);

        void onIceStatusChanged(IceState state, String peerId);

        void onIceCandidate(TKIceCandidate iceCandidate, String peerId);

        void onFirstAudioFrame(String peerId);

        void onAudioStateChange(String peerId, TK_AUDIO_STATE audio_state);

        void onLocalAudioVolume(int local_audio_volume);

        void onPlayOutAudioLowVolume(int play_out_volume);

        void cameraWarning(int errorCode, String message);

        void cameraError(int errorCode, String message);

        void cameraLost(String peerId);

        void onAudioVolume(String peerId, int volume);

        /**
         * The return value is passed back through onCaptureVideoFrame to the capture code.
         */
        boolean onCaptureVideoFrame(VideoFrame frame);

        boolean onRenderVideoFrame(VideoFrame frame, String peerId, int role);

        /**
         * For captured audio the return value is what onLocalAudioData returns to WebRTC, which by
         * the existing note decides whether the frame is dropped.
         */
        boolean onCaptureAudioFrame(TKAudioFrame frame, String peerId, int role);
        boolean onRenderAudioFrame(TKAudioFrame frame, String peerId, int role);
        void onVideoDeviceStateChanged(String id, int deviceState);

        void onCapturerStarted();

        void onCapturerStopped();
    }
}
