package evaluator;

import com.cyvonex.libraryeva.model.EvaluateParam;

import app.upload.UploadCallback;
import event.EvEvent;
import rx.Observable;

/** A scoring engine as EvaluateManager drives it (VoiceEvaluator is the one there is). */
public interface Evaluator {

    Observable<EvEvent> evaluate(EvaluateParam param, UploadCallback uploadCallback);

    void reset();

    void stop();
}
