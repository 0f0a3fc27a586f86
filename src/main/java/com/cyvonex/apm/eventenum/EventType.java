package com.cyvonex.apm.eventenum;

/**
 * Kinds of APM events; each event also carries a free type name (e.g. resource /
 * "staticResourceLog" for a page sub-resource that failed to load).
 */
public enum EventType {
    /**
     * This is the one kind. Finer distinctions go in the event's type name.
     */
    resource
}
