package com.melderio.cyvonex.engine.aiplayback.ui.bean;

/**
 * Which "playback" bridge method of the page produced a PlayBackData.
 */
public enum PlayBackJsType {
    createMedia,
    config,
    resume,
    pause,
    destroyMedias,
    destroyAllMedias,
    playMedia,
    seek,
    prepareMedia,
    setCanPlayBufferLength,
    getCurrentBuffer,
    pageBack
}
