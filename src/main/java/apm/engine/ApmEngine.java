/*
 * Singleton entry point that connects an application to the reporting classes. init stores the
 * application context and config, creates a random session id, registers an ActivityTracker, and
 * initializes ReportUploader with a first identifier. recordEvent checks its input, calls upload
 * with a freshly built identifier, then passes the event, tracker and config to ReportManager.
 * init must run before recordEvent, upload or buildIdentifier, because they read fields that only
 * init sets.
 */
package apm.engine;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONObject;

import report.ReportManager;
import report.ReportUploader;
import util.SessionUtils;

@Instrumented
public class ApmEngine {
    /**
     * Volatile with the double check in getInstance, so a thread that sees a non-null instance
     * also sees its constructed state.
     */
    public static volatile ApmEngine instance = null;

    public Context context;

    public ActivityTracker activityTracker;

    public String sessionId = "";

    public APMConfig apmConfig;

    public static ApmEngine getInstance() {
        if (instance == null) {
            synchronized (ApmEngine.class) {
                if (instance == null) {
                    instance = new ApmEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Each call creates a new session id and registers another tracker.
     */
    public void init(Application application, APMConfig apmconfig) throws NullPointerException {
        if (application == null) {
            throw new NullPointerException("Application is null");
        }

        if (apmconfig == null) {
            throw new NullPointerException("APMConfig is null");
        }

        Log.e("APMEngine", "apm created");
        this.context = application.getApplicationContext();
        sessionId = SessionUtils.randomId();

        apmConfig = apmconfig;

        activityTracker = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(activityTracker);
        // The default user id must be set before buildIdentifier runs on the next line, because
        // buildIdentifier reads the user id from the config.
        if (TextUtils.isEmpty(apmConfig.getUserId())) {
            apmConfig.setUserId("00000000");
        }
        ReportUploader.init(application, buildIdentifier(), apmConfig);
    }

    /**
     * 通用事件上报，events
     */
    public void recordEvent(EventType eventType, String type, JSONObject extend) {
        // The check passes if either an enum type or a non-empty type string is given.
        if (eventType == null && TextUtils.isEmpty(type)) {
            throw new RuntimeException("EventType and type 不能同时为空!");
        }

        if (this.activityTracker == null) {
            throw new RuntimeException("请先初始化APMEngine!");
        }
        // Events with null extend, or whose JSON text fails SessionUtils.isWithinSizeLimit, are silently
        // dropped.
        if (extend != null && SessionUtils.isWithinSizeLimit(JSONObjectInstrumentation.toString(extend))) {
            // The upload runs before the event is recorded, and the empty identifier makes upload
            // build a new one.
            upload("");
            ReportManager.getInstance().recordEvent(context, activityTracker, apmConfig, eventType, type, extend);
        }
    }

    /**
     * Requires init, since apmConfig is dereferenced at once.
     */
    public final void upload(String identifier) {
        String userId = this.apmConfig.getUserId();
        if (TextUtils.isEmpty(userId)) {
            apmConfig.setUserId("00000000");
        }
        if (TextUtils.isEmpty(identifier)) {
            identifier = buildIdentifier();
        }
        ReportUploader.upload(context, identifier, apmConfig);
    }

    /**
     * spanId，productId-userId-sessionId-pageName-(空)-spanId
     */
    public String buildIdentifier() {
        // Both fields are set only by init.
        if ((activityTracker == null || apmConfig == null)) {
            throw new NullPointerException("请先初始化APMEngine!");
        }
        String productId = apmConfig.getProductId();
        String userId = apmConfig.getUserId();
        if (!TextUtils.isEmpty(productId)) {
            productId = productId;
        } else {
            productId = "";
        }
        // For example, "00000000" is kept as is, an empty id becomes "00000000", and any other id
        // is passed through SessionUtils.toHexId.
        if (!TextUtils.isEmpty(userId)) {
            if ("00000000".equals(userId)) {
                userId = "00000000";
            } else {
                userId = SessionUtils.toHexId(userId);
            }
        } else {
            userId = "00000000";
        }
        StringBuffer sb = new StringBuffer();
        // For example, with product "p1", the default user, session S, page P and random id R, the
        // result is "p1-00000000-S-P--R". Before any tracked activity resumes, the page name is
        // empty, which gives "p1-00000000-S---R".
        String currentSpaceID = SessionUtils.randomId();
        return sb.append(productId).append("-")
                .append(userId).append("-")
                .append(sessionId).append("-")
                .append(activityTracker.getPageName()).append("-")
                .append("").append("-").append(currentSpaceID).toString();

    }


}
