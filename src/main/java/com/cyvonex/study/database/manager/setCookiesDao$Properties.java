/*
 * Three unflagged String descriptors, url, setCookie and token, at indices 0 to 2, with none
 * marked as the key.
 */
package com.cyvonex.study.database.manager;

import greendao.Property;

public class setCookiesDao$Properties {

  public static final Property url = new Property(0, String.class, "url", false, "URL");
  public static final Property setCookie = new Property(1, String.class, "setCookie", false, "SET_COOKIE");
  public static final Property token = new Property(2, String.class, "token", false, "TOKEN");

}
