package event;

import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvaluateParam;

/** One engine event (started, stoped, volume, result) with its data and the request it belongs to. */
public class EvEvent {

    private final EvMessageType type;
    private final Object data;
    /**
     * Null until setParam is called; the constructors do not set it.
     */
    private EvaluateParam param;

    public EvEvent(EvMessageType type) {
        // An event with no data carries null.
        this(type, null);
    }

    public EvEvent(EvMessageType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public EvMessageType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setParam(EvaluateParam param) {
        this.param = param;
    }
}
