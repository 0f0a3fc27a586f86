/*
 * Three-state result type whose toString gives short forms for logging, such as Success[data=…],
 * Error[exception=…] or Loading.
 */
package com.melderio.cyvonex.engine.book.data

/**
 * 用于将结果建模为成功或失败。sealed + 泛型
 */
sealed class Result<out R> {

    data class Success<out T>(val data: T): Result<T>()

    data class Error(val exception: Exception): Result<Nothing>()

    object Loading: Result<Nothing>()

    override fun toString(): String {
        return when(this) {
            is Success<*> -> "Success[data=$data]"

            is Error -> "Error[exception=$exception]"

            Loading -> "Loading"
        }
    }

}
