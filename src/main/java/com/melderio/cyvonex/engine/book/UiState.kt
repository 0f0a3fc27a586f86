package com.melderio.cyvonex.engine.book

/**
 * What the book page shows: the login prompt, the loaded page, the no-network prompt, the
 * add-child prompt, or nothing (no course yet).
 */
enum class UiState {
    NoLogin,
    Success,
    NoNetwork,
    NoChild,
    /**
     * No prompt is shown for this state; the page stays empty.
     */
    NoCourse
}
