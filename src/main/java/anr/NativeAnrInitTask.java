/*
 * Runnable that starts native ANR monitoring through AnrEngine.anrInit. It passes device and build
 * details from android.os.Build, the agent version, the app's native library directory, and a
 * brcrash/nativecrashs folder under the app files directory.
 */
package anr;

import android.os.Build;

import com.openrum.sdk.agent.Agent;
import com.openrum.sdk.agent.engine.crash.anr.AnrEngine;
import com.openrum.sdk.bd.ad;

/**
 * a task to call anrInit method to initiate nativeAnrEngie
 */

public final class NativeAnrInitTask implements Runnable {

    @Override
    public final void run() {
        // Only Exception subclasses are caught and logged; an Error from the native call, such as
        // a linkage failure, still propagates.
        try {
            AnrEngine.anrInit(Build.VERSION.SDK_INT,
                    Build.VERSION.RELEASE,
                    ad.i(),
                    Build.MANUFACTURER,
                    Build.BRAND,
                    ad.j(),
                    Build.FINGERPRINT,
                    com.openrum.sdk.d.a_2.j().u(),
                    Agent.getAgentVersion(),
                    com.openrum.sdk.bd.a_2.a().getApplicationInfo().nativeLibraryDir,
                    com.openrum.sdk.bd.a_2.a().getFilesDir().getAbsolutePath() + "/brcrash/nativecrashs",
                    true,
                    true,
                    100,
                    100,
                    100,
                    false,
                    false,
                    false
            );
        } catch (Exception e) {
            com.openrum.sdk.bc.a_2.a().a("AnrEngine initNativeAnrObserver error : ", e);
        }

    }
}
