package router;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import routing.DegradeStrategy;
import routing.PathReplaceStrategy;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's router: a thin facade over ARouter that also accepts whole uris
 * ({@code vkgstudy://app/browser?url=...}, {@code /course/detail?id=1}, http links) and keeps the
 * degrade and path-replace strategies read by the ARouter services in
 * {@code com.cyvonex.android.router}.
 *
 * <p>{@link #build} returns an ARouter {@link Postcard}; navigate it with the usual ARouter calls.</p>
 */
public final class Router {

    private static final String TAG = "Router";

    private static volatile Router sInstance;
    private static volatile boolean sDebug;
    private static volatile boolean sInitialized;

    /**
     * Degrade strategies by path prefix; "" is the default one. Read by RouterDegradeService.
     */
    public final Map<String, DegradeStrategy> degradeStrategies = new ConcurrentHashMap<>();

    /**
     * Path-replace strategies by path prefix; "" is the default one. Read by
     * RouterPathReplaceService.
     */
    public final Map<String, PathReplaceStrategy> replaceStrategies = new ConcurrentHashMap<>();

    /**
     * Scheme given to uris that have none (set by {@link #init}).
     */
    public volatile String defaultScheme = "";

    /**
     * For each degrade target, the lost postcard it replaces; walked by RouterDegradeService to
     * find degrade loops. Weak keys, so finished navigations do not pile up.
     */
    private final Map<Postcard, Postcard> preProtocols = Collections.synchronizedMap(new WeakHashMap<>());

    private Router() {
    }

    public static Router getInstance() {
        if (sInstance == null) {
            synchronized (Router.class) {
                if (sInstance == null) {
                    sInstance = new Router();
                }
            }
        }
        return sInstance;
    }

    /**
     * Same singleton as getInstance.
     */
    public static Router instance() {
        return getInstance();
    }

    /**
     * Turns on ARouter's log and debug mode (which also rescans the route tables at every start).
     * Call before {@link #init}.
     */
    public static synchronized void setDebug(boolean debug) {
        // Passing false only silences log(); ARouter's log and debug mode are not switched off
        // here.
        sDebug = debug;
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Initialises ARouter once and sets the app scheme used for uris without one.
     */
    public static synchronized void init(Context context, String scheme) {
        // The scheme is replaced on every call, also after ARouter is initialised; null becomes
        // "".
        getInstance().defaultScheme = scheme == null ? "" : scheme;
        // ARouter.init runs once; later calls only change defaultScheme.
        if (!sInitialized) {
            // The context's application context must be an Application, or the cast throws.
            ARouter.init((Application) context.getApplicationContext());
            sInitialized = true;
        }
    }

    /**
     * A plain route path ("/app/home") goes to ARouter as it is; anything with a scheme or a query
     * string, or not starting with "/", is parsed as a uri first (see {@link #build(Uri)}).
     */
    public Postcard build(String path) {
        if (!TextUtils.isEmpty(path)
                && (path.contains("://") || path.indexOf('?') >= 0 || !path.startsWith("/"))) {
            return build(Uri.parse(path));
        }
        return ARouter.getInstance().build(path);
    }

    /**
     * Builds the postcard for a uri (ARouter's PathReplaceService maps it onto the route path) and
     * puts each query parameter on it as a string extra, so the target receives them whether or not
     * it declares them with {@code @Autowired} (declared ones get their typed value from ARouter).
     */
    public Postcard build(Uri uri) {
        Postcard postcard = ARouter.getInstance().build(uri);
        // Opaque uris such as "mailto:x" have no query parameters, and getQueryParameterNames
        // throws on them, so they are skipped.
        if (uri != null && uri.isHierarchical()) {
            Bundle extras = postcard.getExtras();
            for (String name : uri.getQueryParameterNames()) {
                // Keys already in the extras keep their value. Nameless parameters are skipped.
                // For a repeated parameter getQueryParameter gives the first value, so "?a=1&a=2"
                // puts "1".
                if (!TextUtils.isEmpty(name) && !extras.containsKey(name)) {
                    postcard.withString(name, uri.getQueryParameter(name));
                }
            }
        }
        return postcard;
    }

    /**
     * Fills the {@code @Autowired} fields of an activity or fragment from its intent or arguments.
     */
    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    /**
     * Registers a page with the router when it is created: its route parameters are injected.
     */
    public void register(Object target) {
        inject(target);
    }

    /**
     * Adds a degrade strategy for lost routes under a path prefix ("" = default). A second strategy
     * under the same prefix is chained after the first: it is asked when the first returns null.
     */
    public synchronized void addService(String pattern, DegradeStrategy strategy) {
        // A null strategy is ignored and leaves the prefix as it was.
        if (strategy == null) {
            return;
        }
        // A null prefix is stored as the default "".
        String key = pattern == null ? "" : pattern;
        DegradeStrategy existing = degradeStrategies.get(key);
        // Chains nest in order of adding: A, then B, then C under one prefix gives
        // Chained(Chained(A, B), C), asked A, B, C. Synchronized so two adds to one prefix cannot
        // lose one.
        degradeStrategies.put(key, existing == null ? strategy : new ChainedDegrade(existing, strategy));
    }

    /**
     * Records that {@code postcard} is navigated in place of the lost {@code preProtocol}.
     */
    public void setPreProtocol(Postcard postcard, @Nullable Postcard preProtocol) {
        if (postcard == null) {
            return;
        }
        if (preProtocol == null) {
            // A null preProtocol clears the link recorded for postcard.
            preProtocols.remove(postcard);
        } else {
            preProtocols.put(postcard, preProtocol);
        }
    }

    @Nullable
    public Postcard getPreProtocol(Postcard postcard) {
        return postcard == null ? null : preProtocols.get(postcard);
    }

    /**
     * Router diagnostics, written to logcat in debug mode only.
     */
    public void log(String message) {
        // Messages are dropped unless setDebug(true) was called.
        if (sDebug) {
            Log.d(TAG, message);
        }
    }

    private static final class ChainedDegrade implements DegradeStrategy {
        private final DegradeStrategy first;
        private final DegradeStrategy second;

        ChainedDegrade(DegradeStrategy first, DegradeStrategy second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public Postcard resolveDegrade(@Nullable Uri uri) {
            Postcard result = first.resolveDegrade(uri);
            // Any non-null result of the first wins, including NO_OP/HANDLED; the second is asked
            // only on null.
            return result != null ? result : second.resolveDegrade(uri);
        }
    }
}
