/*
 * Loads font families from the app's assets and applies them to views, caching each family's
 * weights in one static map shared by the singleton. A family is loaded by trying
 * "fonts/<name><suffix>.ttf" for every suffix in the weight list. setViewFont and
 * getTypefaceFromName load a family lazily on first use, while setDefaultFont records a name and
 * loads it at once. setViewFont walks a view group recursively, so one call restyles a whole
 * subtree.
 */
package com.melderio.cyvonex.engine.utils.font;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChangeFontUtil {

    /**
     * Outer key is the family name and inner key is the weight suffix. A family is stored only
     * when at least one weight loaded, so a family with no loadable files is retried on every
     * lookup.
     */
    private static final ConcurrentHashMap<String, Map<String, Typeface>> typefaces = new ConcurrentHashMap<>();
    private String DEFAULT_FONT;
    /**
     * The weight getters read fixed indexes 0 to 4, so reordering or inserting entries changes
     * what they return; each suffix also becomes part of the asset file name.
     */
    private static final List<String> fontTypes = new ArrayList<>(Arrays.asList(
            "-Regular",
            "-Medium",
            "-Bold",
            "-Light",
            "-SemiBold"
    ));

    private ChangeFontUtil() {

    }

    /**
     * INSTANCE is built when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    public static class ChangeFontHelper {
        public static final ChangeFontUtil INSTANCE = new ChangeFontUtil();

        private ChangeFontHelper() {
        }
    }

    public static ChangeFontUtil getInstance() {
        return ChangeFontHelper.INSTANCE;
    }

    public String getRegularType() {
        return fontTypes.get(0);
    }

    public String getMediumType() {
        return fontTypes.get(1);
    }

    public String getBoldType() {
        return fontTypes.get(2);
    }

    public String getLightType() {
        return fontTypes.get(3);
    }

    public String getSemiBoldType() {
        return fontTypes.get(4);
    }

    public String getDefaultFont() {
        return DEFAULT_FONT;
    }

    /**
     * Only a current style exactly equal to BOLD selects the bold weight; BOLD_ITALIC, ITALIC, a
     * null typeface and every non-text view get the regular weight. For a view group this choice
     * is made once, so the children's own bold styles are not consulted.
     */
    public void setViewFont(View view, String newFont) {
        String viewFontType = getRegularType();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface typeface = textView.getTypeface();
            if (null != typeface) {
                int typeFaceStyle = typeface.getStyle();
                if (typeFaceStyle == Typeface.BOLD) {
                    viewFontType = getInstance().getBoldType();
                }
            }
        }
        setViewFont(view, newFont, viewFontType);
    }

    /**
     * Returns without change on a null view, an empty name or type, or a family that fails to
     * load. A missing weight falls back to regular: asking for "-SemiBold" from a family with only
     * Regular and Bold files yields Regular, and if Regular is missing too nothing is applied.
     */
    public void setViewFont(View view, String newFont, String newFontType) {
        if (view == null) {
            return;
        }
        if (StringUtil.isEmpty(newFont) || StringUtil.isEmpty(newFontType)) {
            return;
        }
        if (!typefaces.containsKey(newFont)) {
            initAssetsFont(newFont);
        }
        Map<String, Typeface> typefaceMap = typefaces.get(newFont);
        if (CollectionUtil.isEmpty(typefaceMap)) {
            return;
        }
        Typeface targetTypeface = typefaceMap.getOrDefault(newFontType, typefaceMap.get(getRegularType()));
        if (null == targetTypeface) {
            return;
        }
        if (view instanceof TextView) {
            TextView textview = ((TextView) view);
            textview.setTypeface(targetTypeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            // Each child gets the same weight, and nested groups recurse depth-first.
            for (int i = 0; i < vg.getChildCount(); i++) {
                View viewChild = vg.getChildAt(i);
                setViewFont(viewChild, newFont, newFontType);
            }
        }
    }

    /**
     * Unlike setViewFont there is no fallback to regular: a weight that did not load gives null.
     */
    public Typeface getTypefaceFromName(String newFont, String type) {
        if (StringUtil.isEmpty(newFont)||StringUtil.isEmpty(type)) {
            return null;
        }
        if (!typefaces.containsKey(newFont)) {
            initAssetsFont(newFont);
        }
        Map<String, Typeface> typefaceMap = typefaces.get(newFont);
        if (CollectionUtil.isEmpty(typefaceMap)) {
            return null;
        }

        Typeface targetTypeface = typefaceMap.get(type);
        return targetTypeface;
    }

    public void setDefaultFont(String defaultFont) {
        // The name is stored even when loading fails, so getDefaultFont can return a family with
        // no cached typefaces.
        DEFAULT_FONT = defaultFont;
        initAssetsFont(DEFAULT_FONT);
    }

    private void initAssetsFont(String newFont) {
        if (StringUtil.isEmpty(newFont)) {
            return;
        }
        if (typefaces.containsKey(newFont)) {
            return;
        }
        Map<String, Typeface> typefaceMap = new HashMap<>();
        for (int i = 0; i < fontTypes.size(); i++) {
            String fontType = fontTypes.get(i);
            StringBuilder builder = new StringBuilder("fonts/");
            builder.append(newFont);
            builder.append(fontType);
            builder.append(".ttf");
            Typeface targetTypeface = null;
            try {
                // Each weight is loaded on its own; a failure prints the stack trace and leaves
                // that suffix out of the map without stopping the other weights.
                targetTypeface = Typeface.createFromAsset(AppHelper.getAppContext().getAssets(), builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != targetTypeface) {
                typefaceMap.put(fontType, targetTypeface);
            }
        }
        if (typefaceMap.size() > 0) {
            typefaces.put(newFont, typefaceMap);
        }
    }
}
