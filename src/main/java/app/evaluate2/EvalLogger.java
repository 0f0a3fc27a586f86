/*
 * Builds small JSON evaluation log records and hands each one to a single shared static listener,
 * always with a null param. Every method does nothing while no listener is set.
 */
package app.evaluate2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 测评日志打点工具
 */
public class EvalLogger {
    /**
     * Shared by all callers and read on each call, so setting it back to null silently turns
     * logging off.
     */
    public static EvaluationLogListener listener;
    
    public static void logStatus(String status, String appStatus) {
        if (listener != null) {
            JSONObject log = new JSONObject();
            try {
                // If a put throws, the exception is printed and the partly filled object is still
                // sent below.
                log.put("trigger_id", "iscp_status");
                log.put("description", status);
                log.put("app_status_description", appStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.doOnEvaluationLog(null, log);
        }
    }
    
    public static void logVoiceEngine(String status, long timeslot, String type) {
        if (listener != null) {
            JSONObject log = new JSONObject();
            try {
                // The status is appended to the trigger id, so logVoiceEngine("success", 450,
                // "iscp") sends trigger_id voice_engine_success with timeslot 450.
                log.put("trigger_id", "voice_engine_" + status);
                log.put("timeslot", timeslot);
                log.put("app_status_description", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.doOnEvaluationLog(null, log);
        }
    }
    
    public static void logError(String error, String type) {
        if (listener != null) {
            JSONObject log = new JSONObject();
            try {
                log.put("trigger_id", "iscp_error");
                log.put("description", error);
                log.put("app_status_description", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.doOnEvaluationLog(null, log);
        }
    }
    
    public static void logResponseTime(long timeslot, String type) {
        if (listener != null) {
            JSONObject log = new JSONObject();
            try {
                log.put("trigger_id", "iscp_response_time");
                // The numeric value goes under the timeslot key, the same key logVoiceEngine uses.
                log.put("timeslot", timeslot);
                log.put("app_status_description", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.doOnEvaluationLog(null, log);
        }
    }
}
