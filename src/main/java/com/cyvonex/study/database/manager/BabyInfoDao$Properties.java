/*
 * Static property descriptors for a baby-info table. There are thirteen constants, and each one
 * gives an index from 0 to 12, a Java type, a field name, a boolean flag and an upper-case column
 * name.
 */
package com.cyvonex.study.database.manager;

import greendao.Property;

public class BabyInfoDao$Properties {

  /**
   * Only this descriptor sets the flag to true. It uses the boxed Long type and the column "_id",
   * which is separate from the int "ID" column below.
   */
  public static final Property primaryKey = new Property(0, Long.class, "_id", true, "_id");

  public static final Property id = new Property(1, int.class, "id", false, "ID");

  public static final Property chineseName = new Property(2, String.class, "chineseName",
      false, "CHINESE_NAME");

  public static final Property englishName = new Property(3, String.class, "englishName",
      false, "ENGLISH_NAME");

  public static final Property avatar = new Property(4, String.class, "avatar", false,
      "AVATAR");

  /**
   * Gender is stored as an int here, while KidsSingleDao$Properties declares it as a String.
   */
  public static final Property gender = new Property(5, int.class, "gender", false,
      "GENDER");

  public static final Property starTotal = new Property(6, int.class, "starTotal", false,
      "STAR_TOTAL");

  public static final Property birthday = new Property(7, String.class, "birthday",
      false, "BIRTHDAY");

  public static final Property title = new Property(8, String.class, "title", false,
      "TITLE");

  public static final Property studentTypeHomeImg = new Property(9, String.class,
      "studentTypeHomeImg", false, "STUDENT_TYPE_HOME_IMG");

  public static final Property studentTypeInfoImg = new Property(10, String.class,
      "studentTypeInfoImg", false, "STUDENT_TYPE_INFO_IMG");

  public static final Property studentType = new Property(11, String.class, "studentType",
      false, "STUDENT_TYPE");

  public static final Property haveShowTestCount = new Property(12, int.class, "haveShowTestCount",
      false, "HAVE_SHOW_TEST_COUNT");

}
