/*
 * Packs a message id and a media URL into a SensorBean map under the keys media_message and
 * media_url. It then posts that bean on the default EventBus for whichever subscriber reports it.
 */
package com.melderio.cyvonex.engine.aiplayback.gsymedia.utils;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.aiplayback.widget.bean.SensorBean;

import java.util.HashMap;

public class MediaSensorCustomUtils {
    public static void onPlayMedia(String messageId,String mediaUrl,String mediaScene){
        HashMap<String, String> map = new HashMap<>();
        map.put("media_message", messageId);
        map.put("media_url", mediaUrl);
        SensorBean sensorBean = new SensorBean();
        sensorBean.map = map;
        EventBus.getDefault().post(sensorBean);
    }
}
