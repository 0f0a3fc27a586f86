/*
 * Descriptors for a single kid's details: a flagged Long key "id" in column "_id", plus six String
 * columns.
 */
package com.cyvonex.study.database.manager;

import greendao.Property;

/**
 * 获取单个kid信息
 */
public class KidsSingleDao$Properties {

  public final static Property primaryKey = new Property(0, Long.class, "id", true, "_id");
  public final static Property englishName = new Property(1, String.class, "englishName", false, "ENGLISH_NAME");
  public final static Property avatar = new Property(2, String.class, "avatar", false, "AVATAR");
  public final static Property chineseName = new Property(3, String.class, "chineseName", false, "CHINESE_NAME");
  /**
   * Gender is declared as a String here but as an int in BabyInfoDao$Properties, so values moved
   * between the two tables need conversion.
   */
  public final static Property gender = new Property(4, String.class, "gender", false, "GENDER");
  public final static Property birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
  public final static Property lifeCycle = new Property(6, String.class, "lifeCycle", false, "LIFE_CYCLE");
}
