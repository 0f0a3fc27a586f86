package com.melderio.cyvonex.engine.account.data.dto;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.network.response.BaseResponse;

/**
 * Reply of the image captcha request: a key naming the captcha and the picture as a base64 data
 * URI ("data:image/jpg;base64,..."). The key and the letters read from the picture are sent with
 * the next password sign-in (image_code, key).
 */
@Keep
public class ImageCodeBean extends BaseResponse<ImageCodeBean.Data> {

    @Keep
    public static class Data {
        /**
         * Must be sent back unchanged together with the letters read from this picture. A new
         * captcha means a new key.
         */
        private String key;
        /**
         * A whole data URI, not bare base64. The encoded picture starts after the first comma.
         */
        private String imageCode;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getImageCode() {
            return imageCode;
        }

        public void setImageCode(String imageCode) {
            this.imageCode = imageCode;
        }
    }
}
