/*
 * Field-less recording message, told apart from the others only by its type.
 */
package com.melderio.cyvonex.engine.web.bean;

import com.melderio.cyvonex.engine.web.base.BaseAudioRecodeType;

public class ResetAudio extends BaseAudioRecodeType {
}
