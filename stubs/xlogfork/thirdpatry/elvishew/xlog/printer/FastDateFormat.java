// Stand-in for the xLog fork's printer.FastDateFormat (not served): a thread-safe date formatter
// cached per pattern and locale.
package thirdpatry.elvishew.xlog.printer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FastDateFormat {

    private static final Map<String, FastDateFormat> CACHE = new ConcurrentHashMap<String, FastDateFormat>();

    private final String pattern;
    private final Locale locale;
    private final ThreadLocal<SimpleDateFormat> format = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(pattern, locale);
        }
    };

    private FastDateFormat(String pattern, Locale locale) {
        this.pattern = pattern;
        this.locale = locale;
    }

    public static FastDateFormat getInstance(String pattern, Locale locale) {
        String key = pattern + "|" + locale;
        FastDateFormat f = CACHE.get(key);
        if (f == null) {
            f = new FastDateFormat(pattern, locale);
            CACHE.put(key, f);
        }
        return f;
    }

    public String format(long millis) {
        return format.get().format(new Date(millis));
    }
}
