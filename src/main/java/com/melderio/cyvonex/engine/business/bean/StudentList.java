/*
 * Parsed form of the children list answer: one list of Student records, each a plain holder of id,
 * names, avatar and latest course details that is read only through getters.
 */
package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The children of the signed-in parent (POST /pad/api/intern/parent/list).
 */
@Keep
public class StudentList {
    /**
     * Null if the answer carried no list; nothing here puts an empty one in its place.
     */
    private ArrayList<Student> studentList;

    public ArrayList<Student> getStudentList() {
        return studentList;
    }

    @Keep
    public static class Student {
        private long id;
        private String englishName;
        private String subName;
        private String avatar;
        private String latestCourseType;
        private long latestUnitId;
        /** Start of the next scheduled class, Beijing time, epoch milliseconds. */
        private long latestScheduleTimeBj;

        public long getId() {
            return id;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getSubName() {
            return subName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLatestCourseType() {
            return latestCourseType;
        }

        public long getLatestUnitId() {
            return latestUnitId;
        }

        public long getLatestScheduleTimeBj() {
            return latestScheduleTimeBj;
        }
    }
}
