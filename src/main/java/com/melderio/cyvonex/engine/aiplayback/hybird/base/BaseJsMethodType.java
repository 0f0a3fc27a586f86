package com.melderio.cyvonex.engine.aiplayback.hybird.base;

import java.io.Serializable;

/**
 * Empty root of the message types; it is Serializable, so every subclass is too.
 */
public class BaseJsMethodType implements Serializable {
}
