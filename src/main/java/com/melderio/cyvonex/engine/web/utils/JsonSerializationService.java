package com.melderio.cyvonex.engine.web.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The router's object (de)serializer: Postcard.withObject and @Autowired object fields go through
 * it, e.g. the picture list the JS gallery.show hands to /app/gallery and the channel list of
 * /share/selector. JSON with Gson.
 */
@Route(path = "/web/service/json")
public class JsonSerializationService implements SerializationService {

    /**
     * One Gson instance is shared; Gson holds no per-call state and is thread-safe.
     */
    private final Gson gson = new Gson();

    @Override
    public void init(Context context) {
    }

    @Override
    @Deprecated
    public <T> T json2Object(String input, Class<T> clazz) {
        return gson.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return gson.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Taking a Type lets a generic list keep its element type. With only a Class, Gson fills
        // the list with maps.
        return gson.fromJson(input, clazz);
    }
}
