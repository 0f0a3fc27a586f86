package com.melderio.cyvonex.engine.book.utils

/**
 * Returned by processCall when the server answers 401: the saved token is no longer valid.
 */
class TokenExpiredException(message: String) : Exception(message)
