/*
 * Descriptors for a kids cookie table: a flagged Long key named "id" stored in column "_id", plus
 * String url and setCookie columns.
 */
package com.cyvonex.study.database.manager;

import greendao.Property;

/**
 * kids的cookie信息
 */

public class KidsCookiesDao$Properties {

  public static final Property primaryKey = new Property(0, Long.class, "id", true, "_id");
  public static final Property url = new Property(1, String.class, "url", false, "URL");
  public static final Property setCookie = new Property(2, String.class, "setCookie", false, "SET_COOKIE");
}
