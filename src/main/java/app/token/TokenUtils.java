/*
 * Builds upload tokens and parses access and OSS tokens. buildUploadToken writes the request id,
 * the client and the two supported cloud factories as JSON, encodes that in URL-safe Base64, and
 * wraps it with dots between an empty prefix and an empty suffix. parseAccessToken reverses this
 * by decoding the second dot-separated part. Both parsers share the Gson instance from GsonHolder.
 */
package app.token;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import cyvonex.app.uploadsdk.enums.SupportFactory;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;

/**
 * 封装好的构建TOKEN等
 */
@Instrumented
public class TokenUtils {

    public static String separator = ".";

    public static String getPrefix() {
        return "";
    }


    public static String buildUploadToken(String requestId, String client) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", requestId);
        jsonObject.put("client", client);
        JSONArray jsonArray = new JSONArray();
            jsonArray.put(SupportFactory.OSS.getFactory());
            jsonArray.put(SupportFactory.KODO.getFactory());

            jsonObject.put("clouds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error gives null instead of a token.
            return null;
        }

        // With the empty prefix and suffix, a payload P yields the token .P. and splitting that on
        // dots puts P at index 1.
        return getPrefix()
                + separator
                + UrlSafeBase64.encodeToString(JSONObjectInstrumentation.toString(jsonObject))
                + separator
                + getSuffix();
    }


    public static String getSuffix() {
        return "";
    }

    /**
     * 解析access_TOKEN
     * @param access_token
     */
    public static AccessTokenModel parseAccessToken(String access_token) {
        // The token must be non-null and contain at least one dot, or the split or the index 1
        // access throws.
        String[] split = access_token.split("\\.");
        String encAccessTokenModel = split[1];
        byte[] encode = UrlSafeBase64.decode(encAccessTokenModel);
        // The decoded bytes are turned into text using the platform default charset.
        String tokenModelJson = new String(encode);
        AccessTokenModel accessTokenModel = null;
        Gson gson = GsonHolder.getGson();
        try {
            accessTokenModel = GsonInstrumentation.fromJson(gson,tokenModelJson,AccessTokenModel.class);
        } catch (JsonSyntaxException e) {
            Logger.d("TokenUtils", "解析accessToken错误");
        }
        return accessTokenModel;
    }


    /**
     * The OSS token is parsed as plain JSON, with no dot splitting and no Base64 step.
     */
    public static OssTokenModel parseOssToken(String token)  {
        Gson gson = GsonHolder.getGson();

        OssTokenModel ossTokenModel = null;
        try {
            ossTokenModel = GsonInstrumentation.fromJson(gson,token,OssTokenModel.class);
        } catch (JsonSyntaxException e) {
            Logger.d("TokenUtils", "解析ossToken错误");
        }
        return ossTokenModel;
    }
}
