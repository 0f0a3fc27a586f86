/*
 * Plain holder for the children list reply: BaseResponse wraps Data, whose studentList holds one
 * StudentList entry per child. The entries only expose getters, so their fields are filled from
 * outside this class rather than by any call shown here.
 */
package com.melderio.cyvonex.engine.children.dto;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.network.response.BaseResponse;

import java.util.List;

/**
 * Reply of ChildrenListService.getChildList: the envelope with the parent's children.
 */
@Keep
public class ChildListBean extends BaseResponse<ChildListBean.Data> {

    @Keep
    public static class Data {
        /**
         * Stays null until setStudentList is called, so a reader can meet null as well as an empty
         * list.
         */
        private List<StudentList> studentList;

        public List<StudentList> getStudentList() {
            return studentList;
        }

        public void setStudentList(List<StudentList> studentList) {
            this.studentList = studentList;
        }
    }

    /**
     * One child of the family.
     */
    @Keep
    public static class StudentList {
        private long id;
        private String englishName;
        private String avatar;
        private String birthday;
        private int gender;
        private boolean isDefaultChild;

        public long getId() {
            return id;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getGender() {
            return gender;
        }

        public boolean isDefaultChild() {
            return isDefaultChild;
        }
    }
}
