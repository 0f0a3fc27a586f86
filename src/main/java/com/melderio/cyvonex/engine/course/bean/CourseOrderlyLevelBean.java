package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The levels of one ordered course (the level tab of the course list).
 */
@Keep
public class CourseOrderlyLevelBean {
    /**
     * Stays null when the data carries no levels.
     */
    private ArrayList<LevelBean> levels;

    public ArrayList<LevelBean> getLevels() {
        return levels;
    }

    /**
     * One level: its id, the name the tab shows and the course it belongs to.
     */
    @Keep
    public static class LevelBean {
        private long id;
        private String name;
        /**
         * id and courseId are 0 when absent.
         */
        private long courseId;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getCourseId() {
            return courseId;
        }
    }
}
