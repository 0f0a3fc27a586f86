package com.melderio.cyvonex.engine.aiplayback.hybird.data;

import com.melderio.cyvonex.engine.aiplayback.hybird.base.BaseAudioRecodeType;

public class ResetAudio extends BaseAudioRecodeType {
}
