/*
 * Empty subclass of BaseJsMethodType that the bean classes extend, giving them one shared
 * Serializable supertype.
 */
package com.melderio.cyvonex.engine.web.base;

public class BaseAudioRecodeType extends BaseJsMethodType {
}
