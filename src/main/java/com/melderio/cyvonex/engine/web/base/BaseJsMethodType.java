/*
 * Empty Serializable root type, so its subclasses become serializable without declaring anything
 * themselves.
 */
package com.melderio.cyvonex.engine.web.base;

import java.io.Serializable;

public class BaseJsMethodType implements Serializable {
}
