/*
 * Reads player settings from the app's default shared preferences. Each getter looks up its key
 * from a string resource on every call and falls back to false, an empty string or 0 when the key
 * is unset.
 */
package app.player.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import cyvonex.ijkplayer.R;

public class PlayerPreferences {
    public Context context;
    public SharedPreferences preferences;

    public PlayerPreferences(@NonNull Context context) {
        // Keeps the application context rather than the one passed in, so the stored context lives
        // with the process rather than with the caller's screen.
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean isBackgroundPlayEnabled() {
        String key = context.getString(R.string.pref_key_enable_background_play);
        return preferences.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return preferences.getBoolean(key, false);
    }

    public boolean isNoViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_no_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isResolutionChangeHandled() {
        String key = context.getString(R.string.pref_key_media_codec_handle_resolution_change);
        return preferences.getBoolean(key, false);
    }

    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        // An unset pixel format comes back as an empty string, not null.
        return preferences.getString(key, "");
    }

    public int getPlayerType() {
        String key = context.getString(R.string.pref_key_player);
        // The player type is stored as a string, so it has to be parsed here; an unset key yields
        // "".
        String valStr = preferences.getString(key, "");
        try {
            // Integer.valueOf rejects "" with NumberFormatException, so an unset key gives 0, "2"
            // gives 2 and a non-numeric value such as "x" also gives 0.
            int value = Integer.valueOf(valStr);
            return value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isMediaCodecEnabled() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return preferences.getBoolean(key, false);
    }

    public boolean isMediaCodecAutoRotateEnabled() {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return preferences.getBoolean(key, false);
    }

    public boolean isMediaDataSourceEnabled() {
        String key = context.getString(R.string.pref_key_using_mediadatasource);
        return preferences.getBoolean(key, false);
    }

    public boolean isOpenSLESEnabled() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return preferences.getBoolean(key, false);
    }
}
