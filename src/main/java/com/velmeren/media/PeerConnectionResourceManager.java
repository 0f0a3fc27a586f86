/*
 * Each TKPeerConnection is kept in a concurrent map under its connection id and built with the
 * factory and executor given at construction. Creating under an id already in use closes the
 * connection it replaces. Closing by id removes the entry before closing it, and closing all
 * closes every entry and then empties the map. Lookups and the remote audio setters treat a null
 * or unknown id as no connection and do nothing.
 */
package com.velmeren.media;

import org.tkwebrtc.MediaConstraints;
import org.tkwebrtc.PeerConnectionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/** The room's peer connections by connection id. */
final class PeerConnectionResourceManager {
    private final PeerConnectionFactory factory;
    private final TKMediaEngine.NBMPeerConnectionParameters parameters;
    private final Executor executor;
    private final boolean isRoomPlayBack;
    private final Map<String, TKPeerConnection> connections = new ConcurrentHashMap<String, TKPeerConnection>();
    /**
     * This is not final, so setLocalId can replace it after construction.
     */
    private String localId;

    PeerConnectionResourceManager(PeerConnectionFactory factory, TKMediaEngine.NBMPeerConnectionParameters parameters,
                                  Executor executor, String localId, boolean isRoomPlayBack) {
        this.factory = factory;
        this.parameters = parameters;
        this.executor = executor;
        this.localId = localId;
        this.isRoomPlayBack = isRoomPlayBack;
    }

    void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * sendOnly, pcConstraints and the id go to the new connection, which is stored at once and so
     * replaces any earlier entry.
     */
    TKPeerConnection createPeerConnection(TKMediaEngine.SignalingParameters signalingParameters, MediaConstraints pcConstraints,
                                          String connectionId, boolean sendOnly) {
        TKPeerConnection connection = new TKPeerConnection(connectionId, sendOnly, factory, pcConstraints, executor);
        TKPeerConnection old = connections.put(connectionId, connection);
        // put returns the previous entry under this id, so a second create for the same id closes
        // the first connection instead of leaving it open.
        if (old != null && old != connection) {
            old.close();
        }
        return connection;
    }

    TKPeerConnection getConnection(String connectionId) {
        // ConcurrentHashMap throws on a null key, so null is answered here with no connection.
        return connectionId == null ? null : connections.get(connectionId);
    }

    Collection<TKPeerConnection> getConnections() {
        // The copy lets callers iterate, or close connections, while the map changes underneath.
        return new ArrayList<TKPeerConnection>(connections.values());
    }

    void closeConnection(String connectionId) {
        // The entry is removed first, so lookups stop finding it while it closes; a null id skips
        // the map, which rejects null keys.
        TKPeerConnection connection = connectionId == null ? null : connections.remove(connectionId);
        if (connection != null) {
            connection.close();
        }
    }

    void closeAllConnections() {
        for (TKPeerConnection connection : connections.values()) {
            connection.close();
        }
        // The map is cleared only after the loop, so every entry the loop reached is closed before
        // it leaves the map.
        connections.clear();
    }

    void setEnableRemoteStreamAudio(String connectionId, boolean enable) {
        TKPeerConnection connection = getConnection(connectionId);
        if (connection != null) {
            connection.setRemoteAudioEnabled(enable);
        }
    }

    void setRemoteStreamAudioVolume(String connectionId, double volume) {
        TKPeerConnection connection = getConnection(connectionId);
        if (connection != null) {
            connection.setRemoteAudioVolume(volume);
        }
    }
}
