/*
 * Two String descriptors, url and setCookie, at indices 0 and 1, with no column flagged as the
 * key.
 */
package com.cyvonex.study.database.manager;

import greendao.Property;

/**
 * 用于存储当前网络请求的cookie
 */
public class LoginCookiesDao$Properties {
  public static final Property url = new Property(0, String.class, "url", false, "URL");
  public static final Property setCookie = new Property(1, String.class, "setCookie", false, "SET_COOKIE");
}
