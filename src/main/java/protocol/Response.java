package protocol;

import com.google.gson.Gson;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The scoring server's answer, the JSON content of the Packets it sends: code ("10000" is
 * success), message, data (the result JSON, or the detail of an error) and the server's time in ms.
 */
public class Response {

    private String code;
    private String message;
    private String data;
    private long time;

    /**
     * Reads from the content's position to its limit and advances it; the bytes are taken as UTF-8
     * JSON, and Gson gives null for empty content.
     */
    public static Response fromContent(ByteBuffer content) {
        byte[] json = new byte[content.remaining()];
        content.get(json);
        return new Gson().fromJson(new String(json, StandardCharsets.UTF_8), Response.class);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public long getTime() {
        return time;
    }
}
