package com.melderio.cyvonex.engine.login.utils

import android.content.res.Resources

/**
 * This many dp in pixels of the device screen, e.g. 1f.getDp() is 2.0 on a 320 dpi screen. It
 * needs no context, so theme configs can use it before any screen exists.
 */
fun Float.getDp(): Float = this * Resources.getSystem().displayMetrics.density
