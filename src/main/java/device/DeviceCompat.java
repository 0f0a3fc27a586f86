package device;

import android.app.Application;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * The classroom's crash recorder: an uncaught exception is written to files/tk_crash.log and then
 * handed to the handler that was installed before.
 * ClassroomHelper leaves it off on Sony devices.
 */
public class DeviceCompat implements Thread.UncaughtExceptionHandler {

    public static final String CRASH_FILE = "tk_crash.log";
    /**
     * Guards init so the recorder is installed at most once per process.
     */
    private static DeviceCompat installed;

    private final File crashFile;
    private final Thread.UncaughtExceptionHandler previous;

    private DeviceCompat(Application application, Thread.UncaughtExceptionHandler previous) {
        this.crashFile = new File(application.getFilesDir(), CRASH_FILE);
        this.previous = previous;
    }

    /** Installs the recorder once per process. */
    public static synchronized void init(Application application) {
        // A second init returns here, so previous can never be this recorder itself, which would
        // record every crash twice.
        if (installed != null) {
            return;
        }
        // The earlier handler is captured before it is replaced, so it can still be called after
        // recording.
        installed = new DeviceCompat(application, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Opened in append mode: each crash is added after the earlier ones in the same file.
        try (PrintWriter writer = new PrintWriter(new FileWriter(crashFile, true))) {
            writer.println(System.currentTimeMillis() + " thread=" + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Log.e("DeviceCompat", "crash not recorded: " + e);
        }
        // Without an earlier handler nothing runs after the record is written.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
