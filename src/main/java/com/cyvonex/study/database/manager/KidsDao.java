/*
 * A DAO parameterized with Kids and Long. Its Properties list six descriptors at indices 0 to 5.
 */
package com.cyvonex.study.database.manager;

import com.cyvonex.study.database.bean.Kids;

import greendao.AbstractDao;
import greendao.Property;

/**
 * 多个kids信息
 */
public class KidsDao extends AbstractDao<Kids, Long> {
    /**
     * Properties of entity Kids.
     */
    public static class Properties {
        public final static Property isCurrentKid = new Property(0, int.class, "isCurrentKid", false, "IS_CURRENT_KID");
        public final static Property studentTypeSelectImg = new Property(1, String.class, "studentTypeSelectImg", false, "STUDENT_TYPE_SELECT_IMG");
        /**
         * The property name uses an underscore, "kids_parentId", unlike the camel-case names
         * around it.
         */
        public final static Property kidsParentId = new Property(2, Long.class, "kids_parentId", false, "KIDS_PARENT_ID");
        /**
         * The flagged key sits at index 3, not 0, and maps kidId to the "_id" column.
         */
        public final static Property kidId = new Property(3, Long.class, "kidId", true, "_id");
        public final static Property rightText = new Property(4, String.class, "rightText", false, "RIGHT_TEXT");
        public final static Property leftClassHour = new Property(5, String.class, "leftClassHour", false, "LEFT_CLASS_HOUR");

    }
}
