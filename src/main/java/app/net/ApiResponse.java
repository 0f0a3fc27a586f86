/*
 * Gson response body holding a numeric code and a message read from the JSON key msg, with errmsg
 * accepted as an alternate name.
 */
package app.net;

import com.google.gson.annotations.SerializedName;

/**
 * @module 服务端返回格式
 */
public class ApiResponse {

    public int code;
    @SerializedName(value = "msg", alternate = {"errmsg"})
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
