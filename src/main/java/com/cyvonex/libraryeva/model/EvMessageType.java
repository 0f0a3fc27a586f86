package com.cyvonex.libraryeva.model;

/** The engine's event kinds (EvaluateManager.dispatchResult). */
public enum EvMessageType {
    /**
     * Declaration order fixes ordinal(); add new kinds after result.
     */
    started,
    stoped,
    volume,
    result
}
