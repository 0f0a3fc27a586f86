/*
 * Three unflagged descriptors: a Long kid id at index 0, then String url and setCookie columns at
 * indices 1 and 2.
 */
package com.cyvonex.study.database.manager;

import greendao.Property;

public class ReSetCookiesDao$Properties {

  public final static Property resetCookiesKidId = new Property(0, Long.class, "reset_cookies_kidId", false, "RESET_COOKIES_KID_ID");
  public static final Property url = new Property(1, String.class, "url", false, "URL");
  public static final Property setCookie = new Property(2, String.class, "setCookie", false, "SET_COOKIE");
}
