/*
 * Two unflagged descriptors: a Long parentId in PARENT_ID and a String host in HOST.
 */
package com.cyvonex.study.database.manager;

import greendao.Property;

public class NetWorkRetryHostDao$Properties {

  public final static Property parentId = new Property(0, Long.class, "parentId", false, "PARENT_ID");
  public final static Property host = new Property(1, String.class, "host", false, "HOST");
}
