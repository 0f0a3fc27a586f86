/*
 * Maps the avatar list reply onto BaseResponse with a Data payload, whose avatars list holds one
 * image URL per Avatars entry. It also defines ChildInfo, the plain form object a new child is
 * sent with. All classes are Keep-annotated beans with default constructors and getter and setter
 * pairs, so code shrinking does not remove or rename them.
 */
package com.melderio.cyvonex.engine.children.dto;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.network.response.BaseResponse;

import java.util.List;

/**
 * Reply of AddChildService.getChildHeaders (the avatars a new child can pick), plus the form a new
 * child is submitted with (ChildInfo).
 */
@Keep
public class ChildAvatarsResp extends BaseResponse<ChildAvatarsResp.Data> {

    @Keep
    public static class Data {
        /**
         * Starts as null and stays null unless a value is set.
         */
        private List<Avatars> avatars;

        public List<Avatars> getAvatars() {
            return avatars;
        }

        public void setAvatars(List<Avatars> avatars) {
            this.avatars = avatars;
        }
    }

    @Keep
    public static class Avatars {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * The create-child form: avatar URL, English name, birthday (yyyy-MM-dd) and gender ("0" boy,
     * "1" girl).
     */
    @Keep
    public static class ChildInfo {
        /**
         * All four fields start as null, and the setters accept any string without checking the
         * formats described above.
         */
        private String avatar;
        private String englishName;
        private String birthday;
        private String gender;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }
}
