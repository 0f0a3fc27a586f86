/*
 * Streams an init JSON and audio to a WebSocket server as FlatBuffers Packet frames and passes
 * decoded responses to a SocketListener. connect() opens the socket on its own thread. Once the
 * connection is up, onConnected starts a send thread that polls sendQueue, so items enqueued
 * earlier wait until then. The send thread sends each StructData by its status. It stops on a
 * clear item or a poll timeout and then closes the socket. After the init frame and the last audio
 * frame, delayed messages 1001 and 1002 are posted to the handler. Incoming binary messages are
 * decoded as Packet content into Response and numbered in arrival order.
 */
package com.cyvonex.iscp.engine.internal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.evaluate2.EvalLogger;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import common.AppConfig;
import evalutil.EvTime;
import logging.Logger;

import org.json.JSONObject;

import protocol.KeyValue;
import protocol.Packet;
import protocol.Response;

@Instrumented
public class SocketWorker {
    private static final String TAG = "com.cyvonex.iscp.engine.internal.SocketWorker";

    private Handler handler;
    private String magicNumber;
    private String scoreCoeff;
    private WebSocket webSocket;
    private SocketListener listener;
    private Gson gson;
    /**
     * Counts received responses; the value before incrementing is passed to onMessage, so the
     * first response is numbered 0.
     */
    private int packageCount = 0;
    private int voicePackageIndex = 0;
    /**
     * Time the last audio frame was sent, used to measure the wait for responses.
     */
    private long lastSendTime =0;
    /**
     * Batches of per-frame log entries, written out as JSON every five entries or on a forced
     * flush.
     */
    private HashMap<String, String> voiceLog;
    private HashMap<String, String> packageLog;

    private SimpleDateFormat dateFormat;

    private String endpoint;

    private WebSocketAdapter wsListener = new WebSocketAdapter() {

        @Override
        public void onError(WebSocket websocket, WebSocketException exception) throws Exception {
            EvalLogger.logError("onWSError"+exception,magicNumber);
            Logger.error(TAG, "onWSError:" + exception);
            super.onError(websocket, exception);
            // Socket errors are reported with code -1003, the same code used for connect failures.
            if (listener != null) {
                listener.onError(-1003, exception.toString());
            }
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
            Logger.debug(TAG, "onSocketConnected");
            Thread dataSendThread = new Thread(new Runnable() {

                public void run() {
                    try {
                        StructData data;
                        // poll() returns null when nothing arrives within AppConfig.queueTimeout
                        // milliseconds, which ends the loop and is handled as a timeout below.
                        while ((data = sendQueue.poll(AppConfig.queueTimeout, TimeUnit.MILLISECONDS)) != null) {
                            if (data.status == StructData.DataStatus.init) {
                                sendInitJson(data.initJson);
                            } else if (data.status == StructData.DataStatus.voice) {
                                sendAudio(data.audio, false);
                                voiceLog.put("voice packageIndex "+voicePackageIndex,"data size: "+data.audio.length +" ,time : "+dateFormat.format(new Date()));
                                flushVoiceLog(false);
                                voicePackageIndex++;
                            } else if (data.status == StructData.DataStatus.last) {
                                // Flushes the remaining voice entries before the final frame, even
                                // if fewer than five are held.
                                flushVoiceLog(true);
                                EvalLogger.logStatus("last package send and size is "+data.audio.length,magicNumber);
                                sendAudio(data.audio, true);
                            } else if (data.status== StructData.DataStatus.clear) {
                                // Clears the listener so no further callbacks are made, and
                                // cancels the pending 1002 message posted after the last frame.
                                enqueueClear();
                                handler.removeMessages(1002);
                                Logger.info(TAG, "read clear from queue");
                                EvalLogger.logStatus("read finish from queue", magicNumber);
                                break;
                            } else {
                                Logger.error(TAG, "unknown status");
                            }
                        } ;

                        // A null item means the queue poll timed out rather than a clear being
                        // read, so the worker is reset and -1004 is reported.
                        if (data == null) {
                            reset();
                            Logger.info(TAG, "read null from queue, time out");
                            EvalLogger.logStatus("read null from queue", "");
                            if (listener != null) {
                                listener.onError(-1004, "read null from queue, time out");
                            }
                        }

                        // Runs after both a clear and a timeout, so the socket is closed and
                        // dropped in either case; sendFrame() then refuses to send.
                        if (webSocket != null) {
                            webSocket.sendClose();
                            Logger.info(TAG, "ws sendClose");
                            webSocket = null;
                        }

                        Logger.debug(TAG, "DataSendThread finish ");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            dataSendThread.setName("DataSendThread");
            AsynchronousInstrumentation.threadStart(dataSendThread);
        }

        @Override
        public void onSendError(WebSocket websocket, WebSocketException exception, WebSocketFrame frame) throws Exception {
            EvalLogger.logError("onWSSendError"+exception,magicNumber);
            Logger.warn(TAG, "onWSSendError:" + exception);
            super.onSendError(websocket, exception, frame);
            if (listener != null) {
                listener.onError(-1003, exception.toString());
            }
        }

        @Override
        public void onBinaryMessage(WebSocket websocket, byte[] message) {
            Logger.verbose(TAG, "onBinaryMessage:" + new String(message));
            Response packet = Response.fromContent(Packet.getRootAsPacket(ByteBuffer.wrap(message)).contentAsByteBuffer());
            if (listener != null) {
                // Response time is measured only when the response numbered 1 arrives and a last
                // frame has been sent.
                if(packageCount==1 && lastSendTime!=0) {
                    long wait_time = System.currentTimeMillis() - lastSendTime;
                    EvalLogger.logResponseTime(wait_time, magicNumber);
                    Logger.info(TAG, "wait_time: " + wait_time);
                }
                // The first response, numbered 0, is not added to the package log.
                if (packageCount != 0) {
                    packageLog.put("receive packages"+packageCount,"local time: "+dateFormat.format(new Date())+" ,server time: "+ EvTime.format(packet.getTime()));
                }
                // The response code is parsed as an int, so a non-numeric code throws
                // NumberFormatException before the listener is called.
                listener.onMessage(Integer.parseInt(packet.getCode()), packet.getMessage(), packet.getData(),packageCount++);
            }

            Logger.debug(TAG, "onBinaryMessage: code=" + packet.getCode() + "  message=" + packet.getMessage() + "  data=" + packet.getData() + "  time=" + packet.getTime());
        }
    };

    /**
     * Unbounded queue, so enqueue() never blocks; it is filled by callers and drained only by the
     * send thread.
     */
    private LinkedBlockingQueue<StructData> sendQueue = new LinkedBlockingQueue<>();

    public SocketWorker(Handler handler, String magicNumber, String endpoint,String scoreCoeff) {
        this.handler = handler;
        this.magicNumber = magicNumber;
        this.endpoint = endpoint;
        this.scoreCoeff = scoreCoeff;
        this.gson = new Gson();
        this.voiceLog = new HashMap<>();
        this.packageLog = new HashMap<>();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    }

    private void flushVoiceLog(boolean force) {
        // Writes the batch when it reaches five entries, or with force when it holds at least one.
        if((force && voiceLog.size()>0) || voiceLog.size()>=5) {
            EvalLogger.logStatus("send voice data: "+ GsonInstrumentation.toJson(gson,voiceLog),magicNumber);
            voiceLog.clear();
        }
    }

    public void connect(final SocketListener listener) {
        this.listener = listener;
        WebSocket connect;
        try {
            WebSocketFactory factory = new WebSocketFactory();
            // Requests hostname verification of the server certificate during connection.
            factory.setVerifyHostname(true);
            connect = webSocket = factory.createSocket(AppConfig.serverUrl + endpoint, AppConfig.connectTimeout);

            try {
                // Tries to set the TLS hostname through reflection; any failure, including a
                // socket that is not an SSLSocket, is ignored.
                Method setHostName = ((SSLSocket) connect.getSocket()).getClass().getMethod("setHostname", String.class);
                setHostName.invoke(webSocket.getSocket(), "socket.service.example");
            } catch (Exception e) {
                // setting the TLS hostname is best effort
            }

            webSocket.addListener(wsListener);
            // connect() blocks until the handshake ends, so it runs on its own thread and any
            // failure is reported as -1003.
            Thread connectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        webSocket.addExtension("permessage-deflate");
                        Logger.debug(TAG, "to connect");
                        webSocket.connect();
                    } catch (WebSocketException e) {

                        EvalLogger.logError("WebSocketException:" + e.getMessage(), magicNumber);
                        Logger.error(TAG, "WebSocketException" + e.getMessage());
                        if (SocketWorker.this.listener != null) {
                            SocketWorker.this.listener.onError(-1003, e.getMessage());
                        }
                    }

                }
            });

            AsynchronousInstrumentation.threadStart(connectThread);
        } catch (IOException e) {
            EvalLogger.logError("IOException:" + e.getMessage(), magicNumber);
            Logger.error(TAG, "IOException" + e.getMessage());
            if (this.listener != null) {
                this.listener.onError(-1003, e.getMessage());
            }
        }
    }

    public void enqueue(StructData data) {
        sendQueue.offer(data);
    }

    /**
     * Queues a clear item after the pending data and drops the listener at once, so responses that
     * arrive later are not delivered.
     */
    public void enqueueClear() {
        sendQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        listener = null;
    }

    /**
     * Builds one frame: header key-value pairs plus the raw payload, with init frames marked as
     * json and audio frames as binary.
     */
    @NonNull
    private FlatBufferBuilder buildFrame(byte[] data, boolean stop, boolean init) {
        FlatBufferBuilder builder = new FlatBufferBuilder(0);

        // All strings and pairs are created before startPacket(), because FlatBuffers does not
        // allow creating objects while a table is being built.
        int[] pairs = {
                KeyValue.createKeyValue(builder, builder.createString("appId"), builder.createString(AppConfig.appId)),
                KeyValue.createKeyValue(builder, builder.createString("method"), builder.createString(init ? "init" : "stream")),
                KeyValue.createKeyValue(builder, builder.createString("type"), builder.createString(init ? "json" : "binary")),
                KeyValue.createKeyValue(builder, builder.createString("version"), builder.createString("v1.7.7")),
                KeyValue.createKeyValue(builder, builder.createString("magicNumber"), builder.createString(magicNumber)),
                KeyValue.createKeyValue(builder, builder.createString("verifyCode"), builder.createString("")),
                KeyValue.createKeyValue(builder, builder.createString("contentLength"), builder.createString(String.valueOf(data.length))),
                KeyValue.createKeyValue(builder, builder.createString("stop"), builder.createString(stop ? "1" : "0")),
                KeyValue.createKeyValue(builder, builder.createString("scoreCoeff"), builder.createString(TextUtils.isEmpty(scoreCoeff)?"":scoreCoeff))};

        int headers = Packet.createHeadersVector(builder, pairs);
        int content = Packet.createContentVector(builder, data);

        Packet.startPacket(builder);
        Packet.addHeaders(builder, headers);
        Packet.addContent(builder, content);

        builder.finish(Packet.endPacket(builder));
        return builder;
    }

    /**
     * Drops any unsent items and queues a clear, so the send thread stops at its next poll and no
     * callbacks reach the old listener.
     */
    public void reset() {
        sendQueue.clear();
        sendQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        listener = null;
    }

    /**
     * Returns false when the socket has already been closed and set to null, so callers skip their
     * follow-up timers.
     */
    private boolean sendFrame(FlatBufferBuilder builder) {
        if (webSocket != null) {
            byte[] buffer = builder.sizedByteArray();
            webSocket.sendBinary(buffer);
            return true;
        } else {
            Logger.error(TAG, "could not send when ws is null");
            return false;
        }
    }

    private void sendAudio(byte[] data, boolean stop) {
        final FlatBufferBuilder builder = buildFrame(data, stop, false);
        Logger.debug(TAG, "sendAudio, length:" + data.length + "\tisLast:" + stop);

        if (sendFrame(builder)) {
            // Only the last frame posts message 1002 after 10 s and records the send time used for
            // the response-time measurement.
            if (stop && handler != null) {
                handler.sendMessageDelayed(Message.obtain(handler, 1002), 10000);
                lastSendTime = System.currentTimeMillis();
                Logger.info(TAG, "last package sent");
            }
        }
    }

    private void sendInitJson(JSONObject json) {
        // The JSON is encoded with the platform default charset; a successful send posts message
        // 1001 after 3 s.
        final FlatBufferBuilder builder = buildFrame(json.toString().getBytes(), false, true);
        Logger.info(TAG, "sendBinaryInit");

        if (sendFrame(builder)) {
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(1001), 3000);
            }
        }
    }

    /**
     * Public so callers can force out the remaining received-package entries, which
     * onBinaryMessage only collects.
     */
    public void flushPackageLog(boolean force) {
        if((force && packageLog.size()>0) || packageLog.size()>=5) {
            EvalLogger.logStatus("receive packages: "+GsonInstrumentation.toJson(gson,packageLog),magicNumber);
            packageLog.clear();
        }
    }

    public interface SocketListener {
        /**
         * count is the arrival index of the response, starting at 0.
         */
        void onMessage(int code, String status, String message, int count);

        void onError(int code, String message);
    }
}
