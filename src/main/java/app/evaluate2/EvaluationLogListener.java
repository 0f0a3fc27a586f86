/*
 * Declares the single callback that receives each evaluation log record.
 */
package app.evaluate2;

import com.cyvonex.libraryeva.model.EvaluateParam;

import org.json.JSONObject;

public interface EvaluationLogListener {
    void doOnEvaluationLog(EvaluateParam param, JSONObject mLog);
}
