/*
 * Manages the local capture side of a WebRTC call. It builds the peer connection, audio and SDP
 * constraint sets, picks and opens a camera through a Camera1 enumerator, and wraps the camera in
 * a video source and track. It also creates a main and a small audio track, plus a separate
 * screen-capture source and track from a projection Intent. The usual order is
 * createMediaConstraints first, because it fills audioConstraints and may turn video off when no
 * camera exists. Then come createLocalMediaStream, then optionally createLocalSmallStream or
 * createScreenStream, and close at the end. The create methods run on the caller's thread, while
 * most toggles and the start/stop methods post to the LooperExecutor and take effect later, in
 * posting order. Camera events, raw audio and volume go out through FrameCallback, and the shared
 * peerConnectionParameters object is both read and written here.
 */
package com.velmeren.media;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.OrientationEventListener;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.LooperExecutor;
import com.velmeren.utils.RoomMediaUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.tkwebrtc.AudioSource;
import org.tkwebrtc.AudioTrack;
import org.tkwebrtc.Camera1Enumerator;
import org.tkwebrtc.CameraEnumerator;
import org.tkwebrtc.CameraVideoCapturer;
import org.tkwebrtc.EglBase;
import org.tkwebrtc.MediaConstraints;
import org.tkwebrtc.PeerConnectionFactory;
import org.tkwebrtc.ScreenCapturerAndroid;
import org.tkwebrtc.SurfaceTextureHelper;
import org.tkwebrtc.VideoCapturer;
import org.tkwebrtc.VideoSource;
import org.tkwebrtc.VideoTrack;

import thirdpatry.elvishew.xlog.XLog;

/**
 * Holds at most one camera capturer, camera source and camera track, one main and one small audio
 * track, and one screen capturer, source and track at a time. close disposes them and nulls every
 * reference.
 */
final class MediaResourceManager {


    private static final String TAG = "MediaResourceManager";
    /**
     * Ids passed to the factory when the camera video track and the main and small audio tracks
     * are created; the screen track uses the literal "screenshare" instead.
     */
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";

    private static final String VIDEO_SMALL_TRACK_ID = "ARDAMSv0small";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";

    private static final String AUDIO_SMALL_TRACK_ID = "ARDAMSa0small";
    private static final int HD_VIDEO_WIDTH = 1280;
    private static final int HD_VIDEO_HEIGHT = 720;
    private static final int MAX_VIDEO_WIDTH = 1280;
    private static final int MAX_VIDEO_HEIGHT = 1280;
    /**
     * Top tier returned by getMaxFpsByResolution for any frame larger than its last pixel
     * threshold.
     */
    private static final int MAX_VIDEO_FPS = 30;
    /**
     * Video constraint keys; createMediaConstraints puts only the max width and max height pairs
     * into videoConstraints.
     */
    private static final String MAX_VIDEO_WIDTH_CONSTRAINT = "maxWidth";
    private static final String MIN_VIDEO_WIDTH_CONSTRAINT = "minWidth";
    private static final String MAX_VIDEO_HEIGHT_CONSTRAINT = "maxHeight";
    private static final String MIN_VIDEO_HEIGHT_CONSTRAINT = "minHeight";
    private static final String MAX_VIDEO_FPS_CONSTRAINT = "maxFrameRate";
    private static final String MIN_VIDEO_FPS_CONSTRAINT = "minFrameRate";



    // Audio constraint parameters.
    protected static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    protected static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    protected static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    protected static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";


    /**
     * pcConstraints carries this as false only in loopback mode and true otherwise, while the SDP
     * constraints always carry true.
     */
    protected static final String DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement";

    /**
     * Frame rate asked of the screen capturer. The source output is capped at
     * getMaxFpsByResolution of the screen size, but every tier is at least 10, so this value of 10
     * passes through unchanged.
     */
    private int screenShareFps =10;

    /**
     * Created once in the constructor and used for camera names and facing checks by every camera
     * selection path.
     */
    private CameraEnumerator enumerator;
    /**
     * Camera capturer set by canOpenCamera; it stays null when no camera is open or creation
     * threw. Zoom, switch and start/stop calls all require it to be non-null.
     */
    private VideoCapturer videoCapturer;
    @Nullable
    private VideoTrack localVideoTrack;
    @Nullable
    private AudioTrack localAudioTrack;
    /**
     * Second audio track on its own source, created by createLocalSmallStream with no sink, so it
     * reports nothing to frameCallback.
     */
    private AudioTrack localSmallAudioTrack;
    //屏幕共享专用
    private ScreenCapturerAndroid screenCapturer;
    /**
     * Screen-share source and track, created by createCapturerScreenTrack and cleared by
     * stopScreenVideoSource or close.
     */
    private VideoSource screenVideoSource;
    private VideoTrack screenVideoTrack;

    private VideoTrack localVideoTrackEx;



    private PeerConnectionFactory factory;

    private TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters;


    boolean mobilenameOnList = true;
    private AudioSource audioSource;
    private AudioSource smallAudioSource;
    private VideoSource videoSource;
    private boolean videoCallEnabled;
    @Nullable
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Enabled state given to a freshly created camera track; it is set true in the constructor and
     * is what getVideoEnabled reports, not enableLocalVideo.
     */
    private boolean renderVideo;
    private LooperExecutor executor;
    private @Nullable
    EglBase.Context eglBaseContext;
    private Context context;
    /**
     * Desired enabled state applied each time the main audio track is created or
     * setLocalAudioEnabled runs on the executor.
     */
    private boolean enableLocalAudio;
    /**
     * Applied to the camera track right after each creation in createLocalMediaStream and in
     * startVideoSource's fallback.
     */
    private boolean enableLocalVideo;
    private FrameCallback frameCallback;
    /**
     * Makes stop and start act once per transition. stopVideoSource acts only while this is false
     * and sets it true; startVideoSource acts only while it is true and sets it back; a new track
     * resets it to false.
     */
    private boolean videoSourceStopped;
    private String currentCameraName;
    /**
     * The FRONT default steers the first createLocalMediaStream toward a front-facing camera;
     * switchCameraInternal flips the value between FRONT and BACK.
     */
    private NBMCameraPosition currentCameraPosition = NBMCameraPosition.FRONT;



    /**
     * Counted once at construction. When it is zero, createMediaConstraints clears
     * videoCallEnabled and the camera branches are skipped.
     */
    private int numberOfCameras = 0;

    /**
     * These stay null until createMediaConstraints runs; audioConstraints is what both audio
     * sources are built with.
     */
    private MediaConstraints pcConstraints;
    private MediaConstraints videoConstraints;
    private MediaConstraints audioConstraints;
    private MediaConstraints sdpMediaConstraints;
    private HashMap<String, VideoSource> mtVideoSource = new HashMap<>();
    private HashMap<String, VideoCapturer> mtVideoCapturer = new HashMap<>();
    private HashMap<String, VideoTrack> mtVideoTrack = new HashMap<>();

    private int currentCameraId;
    private int smallWidth = 320;
    private int smallHeight = 240;
    private int smallFps = 10;
    private boolean tkMaintainResolution = false;

    private final int screenHLocker = 720 ;


    /**
     * Only disabled and cleared by close here.
     */
    OrientationEventListener mOrientationListener;

    /**
     * The selection loops test only FRONT and BACK. With ANY, createLocalMediaStream falls back to
     * the first device, getDefaultCameraName finds no match and hasCameraPosition returns false.
     */
    public static enum NBMCameraPosition {
        ANY,
        BACK,
        FRONT
    }

    /**
     * Starts with rendering and both local enables on and copies videoCallEnabled from the
     * parameters. The parameters object itself is kept and is later written by setVideoProfile and
     * resetVideoSource.
     */
    public MediaResourceManager(TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters,
                                LooperExecutor executor, PeerConnectionFactory factory,
                                Context context,
                                EglBase.Context eglContext,
                                boolean tkMaintainResolution,
                                FrameCallback frameCallback) {
        this.peerConnectionParameters = peerConnectionParameters;
        this.executor = executor;
        this.factory = factory;
        this.context = context;
        this.eglBaseContext = eglContext;
        this.renderVideo = true;

        this.videoCallEnabled = peerConnectionParameters.videoCallEnabled;
        this.enableLocalAudio = true;
        this.enableLocalVideo = true;
        this.frameCallback = frameCallback;
        this.tkMaintainResolution = tkMaintainResolution;

        this.enumerator = new Camera1Enumerator(false);
        // A null name array counts as zero cameras.
        this.numberOfCameras = enumerator.getDeviceNames() != null ? enumerator.getDeviceNames().length : 0;
    }

    /**
     * 检测摄像头是否可被打开,加入try机制
     */
    private void canOpenCamera(String deviceName){
        XLog.i(  "openCamera deviceName = " + deviceName , TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        try{
            // Only builds the capturer. createCapturerVideoTrack later initializes it and starts
            // capture. Callers invoke this only while videoCapturer is null, so a thrown exception
            // leaves it null and they stop at their null check.
            videoCapturer = enumerator.createCapturer(
                    deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                        @Override
                        public void onCameraError(String s) {
                            XLog.i(  "onCameraError " + s ,
                                    TAG ,
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                            // A camera error string is forwarded as a lost camera, not as an error
                            // code.
                            if (frameCallback != null) {
                                frameCallback.cameraLost(s);
                            }

                        }

                        @Override
                        public void onCameraError(int retryCount) {
                            if (frameCallback==null) return;
                            // Retry count 2 is reported as error 153 and any other count as
                            // warning 154; counts 0 and 1 give warnings, 2 gives the error.
                            if (retryCount==2) {
                                frameCallback.cameraError(153, retryCount);
                            } else {
                                frameCallback.cameraWarning(154, retryCount);
                            }
                        }

                        @Override
                        public void onCameraDisconnected() {
                            // A disconnect is forwarded as a lost camera with a fixed reason and
                            // then logged.
                            if (frameCallback != null) {
                                frameCallback.cameraLost("onCameraDisconnected");
                            }
                            XLog.e(  "TheDeviceMediaState [videoInput] <failed> onCameraDisconnected " ,
                                    TAG ,
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                        @Override
                        public void onCameraFreezed(String s) {
                            // A freeze is only logged; no callback fires.
                            XLog.e(  "TheDeviceMediaState [videoInput] <failed> onCameraFreezed " + s ,
                                    TAG ,
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                        @Override
                        public void onCameraOpening(String s) {
                            XLog.i(  "onCameraOpening " + s ,
                                    TAG ,
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                            // Resets the shared counter and signals start, which pairs with
                            // onCapturerStopped from onCameraClosed.
                            counter = 0;
                            if (frameCallback != null) {
                                frameCallback.onCapturerStarted();
                            }
                        }

                        @Override
                        public void onFirstFrameAvailable() {
                            XLog.i(  "onFirstFrameAvailable " ,
                                    TAG ,
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                        @Override
                        public void onCameraClosed() {
                            if (frameCallback != null) {
                                frameCallback.onCapturerStopped();
                            }
                        }
                    });
        }catch (Exception e){
            // The exception is swallowed after logging, so the caller sees only a null capturer.
            e.printStackTrace();
            XLog.e(  "canOpenCameraException " + e.toString() ,
                    TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }



    }

    int counter=0;
    /**
     * Disposes the capturer, audio and video sources and tracks, the screen capturer (stopped
     * first) and source, and the texture helper, then nulls all of them so later create calls
     * start fresh. A second call finds every field null and only runs the checks.
     */
    public void close() {
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
        }
        if (smallAudioSource != null) {
            smallAudioSource.dispose();
        }
        if (localVideoTrackEx != null) {
            localVideoTrackEx.dispose();
        }
        if (videoSource != null) {
            videoSource.dispose();
        }
        if (localVideoTrack != null) {
            localVideoTrack.dispose();
        }
        if (localSmallAudioTrack != null) {
            localSmallAudioTrack.dispose();
        }

        if (localAudioTrack != null) {
            localAudioTrack.dispose();
        }
        if (mOrientationListener != null){
            // Disabling the listener stops further orientation callbacks after teardown.
            mOrientationListener.disable();
        }
        if (screenCapturer!=null){
            screenCapturer.stopCapture();
            screenCapturer.dispose();
        }

        if (screenVideoSource!=null){
            screenVideoSource.dispose();
        }

        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
        }

        surfaceTextureHelper = null;
        videoCapturer = null;
        localVideoTrackEx = null;
        localVideoTrack = null;
        localAudioTrack = null;
        localSmallAudioTrack = null;
        videoSource = null;
        audioSource = null;
        smallAudioSource = null;
        mOrientationListener = null;
        screenCapturer = null;
        screenVideoSource = null;
        screenVideoTrack = null;
    }

    /**
     * Each call builds a new source from audioConstraints and a new main track whose sink forwards
     * raw PCM and volume to frameCallback. createLocalMediaStream calls it only while
     * localAudioTrack is null.
     */
    public void createLocalAudioTrack(final boolean enable) {
        audioSource = factory.createAudioSource(audioConstraints);
        localAudioTrack = factory.createAudioTrack(
                AUDIO_TRACK_ID, audioSource,
                new AudioTrack.AudioSink() {
                    @Override
                    public boolean onAudioData(byte[] bytes, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames) {
                        if (frameCallback != null) {
                            frameCallback.onLocalAudioData(bytes, bitsPerSample, sampleRate, numberOfChannels, numberOfFrames);
                        }
                        return false;
                    }

                    @Override
                    public void onAudioVolume(int volume) {
                        if (frameCallback != null) {
                            // A disabled or missing track reports silence
                            if (localAudioTrack == null || !localAudioTrack.enabled()) {
                                volume = 0;
                            }
                            frameCallback.onLocalAudioVolume(volume);
                        }

                    }
                });


        // The new track takes the caller's flag at once, so a muted user stays muted across
        // re-creation.
        localAudioTrack.setEnabled(enable);
        XLog.i(  "localAudioTrack setEnable createLocalAudioTrack  enable= " + enable ,
                TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());

    }

    /**
     * Picks the camera matching currentCameraPosition, opens it only if no capturer exists yet,
     * builds the camera track, then creates the main audio track if none exists. Any exception is
     * logged and swallowed, and the final log line still runs after it, but not after the early
     * returns.
     */
    public void createLocalMediaStream(EglBase.Context renderEGLContext) {
        if (factory == null) {
            XLog.i(  "Peerconnection factory is not created" , TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }

        try {

            // videoCallEnabled may already be false here because createMediaConstraints clears it
            // when no camera was counted.
            if (videoCallEnabled) {
                if (numberOfCameras > 0) {
                    String cameraName = null;
                    String[] deviceNames = enumerator.getDeviceNames();
                    if (deviceNames != null && deviceNames.length > 0) {
                        // The first device whose facing matches wins, in enumerator order.
                        for (String deviceName : deviceNames) {
                            if (this.currentCameraPosition == NBMCameraPosition.FRONT && enumerator.isFrontFacing(deviceName)) {
                                cameraName = deviceName;
                                this.currentCameraName = deviceName;
                                break;
                            } else if (this.currentCameraPosition == NBMCameraPosition.BACK && enumerator.isBackFacing(deviceName)) {
                                cameraName = deviceName;
                                this.currentCameraName = deviceName;
                                break;
                            }
                        }

                        // With only a back-facing device and position FRONT, the loop matches
                        // nothing, so the first name is taken and the position becomes BACK to
                        // agree with it.
                        if (cameraName == null) {
                            cameraName = deviceNames[0];
                            this.currentCameraName = deviceNames[0];
                            this.currentCameraPosition = enumerator.isFrontFacing(cameraName) ? NBMCameraPosition.FRONT : NBMCameraPosition.BACK;
                            XLog.i(  " not find we pick , so Opening camera: " + cameraName , TAG ,
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                    }


                    XLog.i(  "Opening camera: " + cameraName ,
                            TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());

                    // An existing capturer is reused, so calling this again does not reopen the
                    // camera.
                    if (cameraName != null && videoCapturer == null) {
                        canOpenCamera(cameraName);
                    }

                    // This return also skips audio track creation for this call.
                    if (videoCapturer == null) {
                        XLog.i(  "Error while opening camera" , TAG ,
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }

                    // createCapturerVideoTrack hands back the existing track when one exists, so
                    // only the enable flag below changes on a repeat call.
                    createCapturerVideoTrack(videoCapturer);
                    localVideoTrack.setEnabled(enableLocalVideo);
                    XLog.i(  "localVideoTrack setEnable createLocalMediaStream1 enable= " + enableLocalVideo ,
                            TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }


            }

            // The main audio track is created once; stopLocalAudioTrack nulls it, which lets a
            // later call build a new one.
            if (localAudioTrack != null) {
                return;
            }

            createLocalAudioTrack(enableLocalAudio);

        } catch (Exception e) {
            e.printStackTrace();
            XLog.i(  "createLocalMediaStream " + e.toString() , TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        XLog.i(  "createLocalMediaStream Local media stream created" , TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
    }


    /**
     * Creates the small audio track only when audio permission is granted; without it, the method
     * returns before touching any audio field.
     */
    public void createLocalSmallStream() {

        if (videoSource != null) {
            createCapturerVideoTrackEx();
        }

        if (!RoomMediaUtils.checkAudioPermission(context)) {
            return;
        }
        smallAudioSource = factory.createAudioSource(audioConstraints);

        localSmallAudioTrack = factory.createAudioTrack(
                AUDIO_SMALL_TRACK_ID, smallAudioSource,
                null);
        // The small track always starts enabled; setLocalSmallAudioTrack toggles it afterwards.
        localSmallAudioTrack.setEnabled(true);


        XLog.i(  "createLocalSmallStream Local media stream created" , TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Nullable
    public AudioTrack getLocalAudioTrack() {
        return localAudioTrack;
    }


    @Nullable
    public AudioTrack getLocalSmallAudioTrack() {
        return localSmallAudioTrack;
    }


    @Nullable
    public VideoTrack getLocalVideoTrack() {
        return localVideoTrack;
    }

    public VideoTrack getLocalVideoTrackEx() {
        return localVideoTrackEx;
    }

    /**
     * Must run before the create methods because it fills audioConstraints and may clear
     * videoCallEnabled. Each call builds new constraint objects, so keys from an earlier call are
     * dropped.
     */
    public void createMediaConstraints() {
        // Create peer connection constraints.
        pcConstraints = new MediaConstraints();

        if (this.peerConnectionParameters.loopback) {
            this.pcConstraints.optional.add(new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "false"));
        } else {
            this.pcConstraints.optional.add(new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true"));
        }

        XLog.i(  "createMediaConstraints tkMaintainResolution= " + tkMaintainResolution ,
                TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        // The value is the inverse of tkMaintainResolution: true yields "false", and false yields
        // "true".
        this.pcConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googCpuOveruseDetection", tkMaintainResolution ? "false" : "true"));

        // Audio-only mode is decided here rather than in the constructor, so camera code depends
        // on this method having run first.
        if (numberOfCameras == 0) {
            XLog.i(  "No camera on device. Switch to audio only call." , TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            videoCallEnabled = false;
        }

        // Create audio constraints.
        audioConstraints = new MediaConstraints();
        videoConstraints = new MediaConstraints();

        // This turns off four processing stages; auto gain control is then turned off again below
        // in every case, so with this flag that pair appears twice.
        if (this.peerConnectionParameters.noAudioProcessing) {
            XLog.i(  "Disabling audio processing" , TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
            this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
            this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
            this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false"));
        }

        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
        // videoConstraints caps width at 80 and height at 60.
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair(MAX_VIDEO_WIDTH_CONSTRAINT, Integer.toString(80)));
        videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair(MAX_VIDEO_HEIGHT_CONSTRAINT, Integer.toString(60)));

        // Create SDP constraints.
        sdpMediaConstraints = new MediaConstraints();
        // Asks to receive both audio and video; unlike pcConstraints, DTLS-SRTP is always true
        // here, whatever the loopback setting.
        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        sdpMediaConstraints.optional.add(
                new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true"));
    }


    /**
     * Returns -1 when video is off or no capturer exists. The cast holds for capturers made by
     * canOpenCamera, since the enumerator creates CameraVideoCapturer instances.
     */
    public float getCameraMaxZoomFactor() {
        if (videoCallEnabled && videoCapturer != null) {
            return ((CameraVideoCapturer) videoCapturer).getCameraMaxZoomFactor();
        }
        XLog.i(  " isCameraZoomSupported. videoCallEnabled = " + videoCallEnabled + " videoCapturer == null is  " + (videoCapturer == null) ,
                TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return -1f;
    }

    /**
     * Reports false both when the camera lacks zoom and when there is no camera at all.
     */
    public boolean isCameraZoomSupported() {
        if (videoCallEnabled && videoCapturer != null) {
            return ((CameraVideoCapturer) videoCapturer).isCameraZoomSupported();
        }
        XLog.i(  " isCameraZoomSupported. videoCallEnabled = " + videoCallEnabled + " videoCapturer == null is  " + (videoCapturer == null) ,
                TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return false;
    }

    public String getCurrentCameraName() {
        return currentCameraName;
    }

    public NBMCameraPosition getCurrentCameraPosition() {

        return this.currentCameraPosition;
    }

    /**
     * Uses the same first-match rule as createLocalMediaStream but has no fallback: when nothing
     * matches the current position, an empty string is returned.
     */
    public String getDefaultCameraName() {
        String[] deviceNames = getDeviceNames();
        for (String deviceName : deviceNames) {
            if (this.currentCameraPosition == NBMCameraPosition.FRONT && enumerator.isFrontFacing(deviceName)) {
                return deviceName;
            } else if (this.currentCameraPosition == NBMCameraPosition.BACK && enumerator.isBackFacing(deviceName)) {
                return deviceName;
            }
        }

        return "";
    }

    public String[] getDeviceNames() {
        // The array is cloned so callers cannot change the enumerator's copy; a null enumerator
        // gives an empty array.
        return enumerator != null ? enumerator.getDeviceNames().clone() : new String[]{};
    }

    /**
     * Scans the current device list on every call, so it reflects cameras present now rather than
     * the count taken at construction.
     */
    public boolean hasCameraPosition(NBMCameraPosition position) {
        String[] deviceNames = enumerator.getDeviceNames();
        if (deviceNames != null && deviceNames.length != 0) {
            for (String deviceName : deviceNames) {
                if (position == NBMCameraPosition.FRONT && enumerator.isFrontFacing(deviceName)) {
                    return true;
                }
                if (position == NBMCameraPosition.BACK && enumerator.isBackFacing(deviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean getLocalAudioEnabled() {
        return enableLocalAudio;
    }

    public boolean getLocalVideoEnabled() {
        return enableLocalVideo;
    }



    public MediaConstraints getPcConstraints() {
        return pcConstraints;
    }

    public VideoTrack getScreenVideoTrack() {
        return screenVideoTrack;
    }


    public MediaConstraints getSdpMediaConstraints() {
        return sdpMediaConstraints;
    }

    /**
     * Reports renderVideo, the state given to new tracks, not the user toggle enableLocalVideo.
     */
    public boolean getVideoEnabled() {
        return renderVideo;
    }


    /**
     * Initializes the screen capturer on a new texture helper from the given EGL context and a
     * screencast source, then sizes the output to the share-screen size from DeviceUtils. The
     * helper is stored in the same field the camera path uses, which is why
     * createLocalMediaStream(String) keeps it while a screen capturer exists.
     */
    private VideoTrack createCapturerScreenTrack(final EglBase.Context renderEGLContext, final VideoCapturer capturerScreen) {
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", renderEGLContext);
        this.screenVideoSource = factory.createVideoSource(true);

        capturerScreen.initialize(surfaceTextureHelper, context, screenVideoSource.getCapturerObserver());


        int[] size = DeviceUtils.getShareScreenSize(this.context);
        int screenWidth = size[0];
        int screenHeight = size[1];

        XLog.i(  "screenShare screenWidth= " + screenWidth  + "  screenHeight= " + screenHeight  ,
                TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        // For example, a 720 by 1280 size is 921600 pixels, giving 30, so the source fps is
        // min(10, 30) = 10.
        int maxFps  = getMaxFpsByResolution(screenWidth , screenHeight); 
    
        XLog.i(  "screenShare newWidth= "
                        + screenWidth
                        + "  newHeight= "
                        + screenHeight
                        + "  screenShareFps= "
                        + this.screenShareFps
                        + "  maxFps= "
                        + maxFps,
                TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
            
        this.screenVideoSource.adaptOutputFormat(screenWidth, screenHeight, this.screenShareFps > maxFps ? maxFps : this.screenShareFps);
        // A failing start is only printed, so the track below is still created and enabled.
        try {
            capturerScreen.startCapture(screenWidth, screenHeight, this.screenShareFps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        screenVideoTrack = factory.createVideoTrack("screenshare", this.screenVideoSource);
        screenVideoTrack.setEnabled(true);
        return screenVideoTrack;
    }

    // Frame rate cap by pixel count
    public int getMaxFpsByResolution(int width , int height){ 
        // Bounds are inclusive. For example, 320x240 = 76800 gives 15, 640x480 = 307200 sits
        // exactly on the third bound and gives 20, and 1280x720 = 921600 gives 30. Zero or
        // negative sizes give 10.
        int pixels = width * height;
        if (pixels <= 43200) return 10;
        else if (pixels <= 172800) return 15;
        else if (pixels <= 307200) return 20;
        else return MAX_VIDEO_FPS;
    }


    /**
     * Returns an existing track untouched, so the capturer is initialized and started only when no
     * track exists. Otherwise it builds a new helper and a non-screencast source from the stored
     * EGL context and adapts the output to the parameters with fps capped by tier. For example,
     * 320x240 at 30 fps adapts to 15.
     */
    private VideoTrack createCapturerVideoTrack(VideoCapturer capturer) {
        if (localVideoTrack != null) return localVideoTrack;
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", this.eglBaseContext);

        videoSource = factory.createVideoSource(false);

        int maxFps = getMaxFpsByResolution(peerConnectionParameters.videoWidth , peerConnectionParameters.videoHeight); 

        videoSource.adaptOutputFormat(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight, peerConnectionParameters.videoFps > maxFps ? maxFps : peerConnectionParameters.videoFps);

        XLog.i(  "createCapturerVideoTrack. videoWidth" +
                        peerConnectionParameters.videoWidth +
                        "videoHeight " +
                        peerConnectionParameters.videoHeight +
                        "videoFps" +
                        peerConnectionParameters.videoFps , TAG ,0);

        try {
            // initialize must come before startCapture because it connects the capturer to the
            // helper and the source's observer. A failure is logged and the track is still
            // created, which may show as black video.
            capturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
            capturer.startCapture(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight, peerConnectionParameters.videoFps);
        } catch (Exception e) {
            XLog.i(  "createCapturerVideoTrack capturer.startCapture exception,可能导致黑屏 " , TAG , 0);
            e.printStackTrace();
        }



        // Capture was just started, so the source counts as running for the next stopVideoSource.
        videoSourceStopped = false;
        localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        // The track starts with renderVideo; the callers then overwrite that with
        // enableLocalVideo.
        localVideoTrack.setEnabled(renderVideo);
        XLog.i(  "localVideoTrack setEnable createCapturerVideoTrack  enable= " + renderVideo ,
                TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return localVideoTrack;
    }

    private VideoTrack createCapturerVideoTrackEx() {
        return localVideoTrackEx;
    }


    /**
     * Stored and reported only through setLocalMediaIsStart and isLocalMediaStart; nothing in this
     * class reads it to decide anything.
     */
    boolean isLocalMediaStarted = false;

    public boolean isLocalMediaStart() {
        return isLocalMediaStarted;
    }

    /**
     * Both methods post to the executor, so the stop runs before the start and capture restarts
     * with the current parameters.
     */
    public void refreshVideoSource() {
        stopVideoSource();
        startVideoSource();
    }


    /**
     * The source output is adapted to the new size, and the capturer picks it up through the
     * restart below, because startVideoSource reads videoWidth and videoHeight from
     * peerConnectionParameters.
     */
    public void resetVideoSource(int videoWidth, int videoHeight) {
        // Width and height go into the shared parameters object, which startVideoSource reads,
        // while videoFps is kept.
        this.peerConnectionParameters.videoWidth = videoWidth;
        this.peerConnectionParameters.videoHeight = videoHeight;
        if (videoSource != null) {
            // For example, 640x480 with videoFps 30 gives a tier of 20, so the source output is
            // adapted to 20 fps.
            int maxSourceFps = getMaxFpsByResolution(videoWidth, videoHeight);
            videoSource.adaptOutputFormat(videoWidth, videoHeight, peerConnectionParameters.videoFps > maxSourceFps ? maxSourceFps : peerConnectionParameters.videoFps);
        }
        stopVideoSource();
        startVideoSource();
    }

    /**
     * Returns without switching when video is off, no capturer exists, or no device has the
     * requested facing. Otherwise it switches to the next device name after currentCameraName in
     * enumerator order, wrapping around, instead of searching for a device with the requested
     * facing.
     */
    public void selectCameraPosition(NBMCameraPosition position) {
        if (!this.videoCallEnabled || videoCapturer == null || !hasCameraPosition(position)) {
            XLog.i(  "Failed to switch camera. Video: " +
                            this.videoCallEnabled +
                            " videoCapturer ==null" +
                            (videoCapturer == null) +
                            " !hasCameraPosition(position)" +
                            !hasCameraPosition(position) +
                            (numberOfCameras) ,
                    TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());

            return;
        }
        if (position != this.currentCameraPosition) {

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    XLog.i(  "Switch camera" , TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());

                    // The check is repeated inside the runnable because an earlier queued switch
                    // may already have changed the position.
                    if (position != currentCameraPosition) {
                        String[] deviceNames = getDeviceNames();
                        // With a single device there is nothing to switch to.
                        if (deviceNames.length < 2) {
                            return;
                        }
                        int index = Arrays.asList(deviceNames).indexOf(currentCameraName);
                        // With names [A, B] and current A, index 0 selects B; with current B, (1 +
                        // 1) % 2 = 0 selects A. An unknown current name gives index -1, which
                        // selects the first device.
                        String newName = deviceNames[(index + 1) % deviceNames.length];
                        currentCameraName = newName;
                        switchCameraInternal(currentCameraName);
                    }
                }
            });
        }
    }

    /**
     * Returns the capturer's result, or false when there is no usable camera.
     */
    public boolean setCameraZoomFactor(float zoomFactor) {
        if (videoCallEnabled && videoCapturer != null) {
            return ((CameraVideoCapturer) videoCapturer).setCameraZoomFactor(zoomFactor);
        }
        XLog.i(  " isCameraZoomSupported. videoCallEnabled = " + videoCallEnabled + " videoCapturer == null is  " + (videoCapturer == null) ,
                TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return false;
    }

    /**
     * The flag itself is written inside the runnable, so getLocalAudioEnabled can return the old
     * value until the executor runs. A track created afterwards still picks the flag up.
     */
    public void setLocalAudioEnabled(final boolean enabled) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                enableLocalAudio = enabled;
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(enableLocalAudio);
                    XLog.i(  "localAudioTrack setEnable setLocalAudioEnabled  enable= " + enableLocalAudio ,
                            TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        });
    }

    /**
     * Returns the value just stored.
     */
    public boolean setLocalMediaIsStart(boolean started) {
        isLocalMediaStarted = started;
        return isLocalMediaStarted;
    }

    /**
     * Posted to the executor and ignored when no small track exists. No flag is kept, so a later
     * createLocalSmallStream still creates the track enabled.
     */
    public void setLocalSmallAudioTrack(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localSmallAudioTrack != null) {
                    localSmallAudioTrack.setEnabled(enable);
                }
            }
        });

    }

    public void setSmallVideoProfile(int fpsMode, int maxWidth, int maxFps) {

    }


    /**
     * Stores the profile for the next startCapture and adapts a running source right away, but
     * does not restart capture. For example, 640x480 at 30 adapts the source to 20 fps while the
     * stored videoFps stays 30.
     */
    public void setVideoProfile(int videoWidth, int videoHeight, int videoFps) {
        this.peerConnectionParameters.videoWidth = videoWidth;
        this.peerConnectionParameters.videoHeight = videoHeight;
        this.peerConnectionParameters.videoFps = videoFps;
        if (videoSource != null) {
            int maxSourceFps  = getMaxFpsByResolution(videoWidth , videoHeight );
            videoSource.adaptOutputFormat(videoWidth, videoHeight, videoFps > maxSourceFps ? maxSourceFps : videoFps);
        }
    }

    /**
     * Acts only after stopVideoSource has marked the source stopped. When restarting throws, it
     * falls back to createCapturerVideoTrack, which returns the current track if one exists or
     * otherwise initializes and starts the capturer afresh. Either way, the source is marked
     * running again.
     */
    public void startVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer != null && videoSourceStopped) {
                    XLog.i(  "Restart video source." , TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    try {
                        videoCapturer.startCapture(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight, peerConnectionParameters.videoFps);
                    } catch (Exception e) {
                        createCapturerVideoTrack(videoCapturer);
                        localVideoTrack.setEnabled(enableLocalVideo);
                        XLog.i(  "localVideoTrack setEnable startVideoSource exception enable= " + enableLocalVideo ,
                                TAG ,
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    videoSourceStopped = false;
                }
            }
        });
    }

    /**
     * Disables the track and drops the reference on the executor, so the next
     * createLocalMediaStream builds a new main audio track and the volume sink reports 0
     * meanwhile.
     */
    public void stopLocalAudioTrack() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(false);
                    localAudioTrack = null;
                    XLog.i(  "localAudioTrack setEnable stopLocalAudioTrack enable= false" ,
                            TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        });

    }

    /**
     * Same as stopLocalAudioTrack but for the small track, which createLocalSmallStream can then
     * create again.
     */
    public void stopLocalSmallAudioTrack() {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localSmallAudioTrack != null) {
                    localSmallAudioTrack.setEnabled(false);
                    localSmallAudioTrack = null;
                }
            }
        });

    }

    /**
     * Stops capture only while a texture helper exists, then disposes the screen capturer and
     * source and clears all three screen fields. The shared texture helper itself is left in
     * place.
     */
    public void stopScreenVideoSource() {
            executor.execute(new Runnable() {
            @Override
            public void run() {
                if (screenCapturer != null) {
                    XLog.i(  "Stop screen video source." , TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (surfaceTextureHelper != null) {
                        screenCapturer.stopCapture();
                    }

                    screenCapturer.dispose();
                    screenVideoSource.dispose();
                    screenCapturer = null;
                    screenVideoSource = null;
                    screenVideoTrack = null;
                }
                    
            }    
        });
    }

    /**
     * Acts only while the source is running, and marks it stopped even when stopCapture is
     * interrupted, so a later startVideoSource will try to restart it.
     */
    public void stopVideoSource() {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer != null && !videoSourceStopped) {
                    XLog.i(  "Stop video source." , TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    try {
                        videoCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        XLog.i(  "Stop video source exception" , TAG ,
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    videoSourceStopped = true;
                }
            }
        });
    }

    public void stopVideoSourceEx() {

        executor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Posts the switch when video is on and a capturer exists; otherwise it only logs.
     * currentCameraName is not updated here, unlike in selectCameraPosition.
     */
    public void switchCamera(final String name) {
        if (this.videoCallEnabled && videoCapturer != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    XLog.i(  "Switch camera" , TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());

                    switchCameraInternal(name);
                }
            });
        } else {
            XLog.i(  "Failed to switch camera. Video: " +
                            this.videoCallEnabled +
                            ". . Number of cameras: " +
                            numberOfCameras ,
                    TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }
    /**
     * create the screenstream
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void createScreenStream(EglBase.Context renderEGLContext, Intent data) {
        //屏幕共享相关
        screenCapturer = new ScreenCapturerAndroid(data, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
            }
        });
        // The Intent is the MediaProjection permission result. createCapturerScreenTrack
        // initializes and starts the capturer and leaves the track in screenVideoTrack for
        // getScreenVideoTrack.
        this.createCapturerScreenTrack(renderEGLContext, screenCapturer);
    }

    /**
     * Opens the named camera from scratch: any existing capturer, source and camera track are
     * disposed first, and the position is derived from whether the name is front-facing. It then
     * creates the main audio track if none exists.
     */
    public void createLocalMediaStream(String currentCameraName) {
        if (this.factory == null) {
            XLog.i(  "Peerconnection factory is not created" , TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }

        if (this.videoCallEnabled && this.numberOfCameras > 0) {
            String cameraName = null;
            String[] deviceNames = this.enumerator.getDeviceNames();
            if (deviceNames != null && deviceNames.length > 0) {
                cameraName = currentCameraName;
                this.currentCameraName = currentCameraName;
                this.currentCameraPosition = enumerator.isFrontFacing(cameraName) ? NBMCameraPosition.FRONT : NBMCameraPosition.BACK;
            }
            // When the enumerator reports no devices, cameraName stays null here, so the name is
            // cleared, no camera opens, and the method returns at the null capturer check.
            this.currentCameraName = cameraName;

            XLog.i(  "Opening camera: " + cameraName ,
                    TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());

            if (videoCapturer != null) {
                videoCapturer.dispose();
                videoCapturer = null;
            }
            // The helper is disposed only without a screen capturer, because the same field may
            // then hold the helper the screen capturer was initialized with.
            if (surfaceTextureHelper != null && screenCapturer == null) {
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }




            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            if (localVideoTrack != null) {
                localVideoTrack.dispose();
                localVideoTrack = null;
            }
            // videoCapturer was nulled just above, so a valid name always leads to a fresh
            // capturer attempt.
            if (cameraName != null && videoCapturer == null) {
                canOpenCamera(cameraName);
            }
            // This return also skips audio track creation.
            if (videoCapturer == null) {
                XLog.i(  "Error while opening camera" , TAG ,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                return;
            }

            // localVideoTrack was nulled above, so this builds a new helper, source and track and
            // starts capture with the current parameters.
            createCapturerVideoTrack(videoCapturer);

            localVideoTrack.setEnabled(enableLocalVideo);
            XLog.i(  "localVideoTrack setEnable createLocalMediaStream2  enable= " + enableLocalVideo ,
                    TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // The main audio track survives camera changes and is created only when absent.
        if (this.localAudioTrack != null) {
            return;
        }

        createLocalAudioTrack(enableLocalAudio);

        XLog.i(  "createLocalMediaStream Local media stream created cameraName=" + currentCameraName , TAG ,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Asks the capturer's own switchCamera to change camera, without passing the name, and only
     * logs a switch error. The stored position is flipped right after the request, not in
     * onCameraSwitchDone, so it changes even if the switch later reports an error.
     */
    private void switchCameraInternal(final String cameraName) {
        if (!(this.videoCapturer instanceof CameraVideoCapturer)) {
            XLog.i(  "Will not switch camera, video caputurer is not a camera" , TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            if (!this.videoCallEnabled || this.videoCapturer == null) {
                XLog.i(  "Failed to switch camera. Video: " + this.videoCallEnabled , TAG ,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                return;
            }
            XLog.i(  "Switch camera" , TAG ,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());

            ((CameraVideoCapturer) this.videoCapturer).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {
                }

                @Override
                public void onCameraSwitchError(String s) {
                    XLog.i(  "onCameraSwitchError: " + s , TAG ,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            });
            if (this.currentCameraPosition == NBMCameraPosition.BACK) {
                this.currentCameraPosition = NBMCameraPosition.FRONT;
            } else {
                this.currentCameraPosition = NBMCameraPosition.BACK;
            }
        }
    }
}
