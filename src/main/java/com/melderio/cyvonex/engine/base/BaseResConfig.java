package com.melderio.cyvonex.engine.base;

import com.melderio.cyvonex.engine.utils.ResConfigMapUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * App-wide switches read by CustomActivityManager for every new activity: whether the saved
 * language is applied (on, as no host turns it off) and whether the density is rescaled to the design
 * height (off unless turned on; AppInitializer turns it on for pads).
 */
public class BaseResConfig {
    private static final String LANGUAGE_CONFIG = "language_config";
    private static final String UPDATE_DENSITY_CONFIG = "update_density_config";
    /**
     * Concurrent map, so the switches can be read on one thread while another sets them.
     */
    private static final ConcurrentHashMap<String, Object> baseConfigMap = new ConcurrentHashMap<>();

    public static boolean getLanguageConfig() {
        // True unless a value was put; this class never puts one.
        return ResConfigMapUtil.getBooleanFromMapWithKey(baseConfigMap, LANGUAGE_CONFIG, true);
    }

    public static boolean getUpdateDensityConfig() {
        // False until putUpdateDensityConfig is called.
        return ResConfigMapUtil.getBooleanFromMapWithKey(baseConfigMap, UPDATE_DENSITY_CONFIG);
    }

    public static void putUpdateDensityConfig(boolean updateDensity) {
        baseConfigMap.put(UPDATE_DENSITY_CONFIG, updateDensity);
    }
}
