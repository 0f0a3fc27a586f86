// Stand-in for the vendor's xLog fork (thirdpatry.elvishew.xlog.XLog), not served: its fork-only
// facade (log calls carrying the caller's tag and line, addPrinters) over the served com.elvishew:xlog.
package thirdpatry.elvishew.xlog;

import android.util.Log;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.printer.Printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XLog {

    private static final List<Printer> sPrinters = new CopyOnWriteArrayList<Printer>();
    private static volatile LogConfiguration sConfiguration;

    private XLog() {
    }

    public static void init(LogConfiguration configuration, Printer... printers) {
        sConfiguration = configuration;
        sPrinters.clear();
        for (Printer printer : printers) {
            if (printer != null) {
                sPrinters.add(printer);
            }
        }
        com.elvishew.xlog.XLog.init(configuration, printers);
    }

    public static void addPrinters(Printer... printers) {
        for (Printer printer : printers) {
            if (printer != null && !sPrinters.contains(printer)) {
                sPrinters.add(printer);
            }
        }
    }

    public static void v(String msg, String tag, int line) {
        log(LogLevel.VERBOSE, msg, tag, line);
    }

    public static void d(String msg, String tag, int line) {
        log(LogLevel.DEBUG, msg, tag, line);
    }

    public static void i(String msg, String tag, int line) {
        log(LogLevel.INFO, msg, tag, line);
    }

    public static void w(String msg, String tag, int line) {
        log(LogLevel.WARN, msg, tag, line);
    }

    public static void e(String msg, String tag, int line) {
        log(LogLevel.ERROR, msg, tag, line);
    }

    private static void log(int level, String msg, String tag, int line) {
        String text = "[" + tag + ":" + line + "] " + msg;
        LogConfiguration configuration = sConfiguration;
        if (configuration == null || sPrinters.isEmpty()) {
            // not initialised yet: plain logcat, as the fork does before init
            Log.println(level, tag == null ? "XLog" : tag, String.valueOf(msg));
            return;
        }
        if (level < configuration.logLevel) {
            return;
        }
        for (Printer printer : sPrinters) {
            printer.println(level, configuration.tag, text);
        }
    }
}
