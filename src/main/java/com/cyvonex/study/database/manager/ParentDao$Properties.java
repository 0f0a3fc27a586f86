/*
 * Descriptors for a parent table: a flagged Long id in "_id" and a String name.
 */
package com.cyvonex.study.database.manager;

import greendao.Property;

public class ParentDao$Properties {

    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    public final static Property name = new Property(1, String.class, "name", false, "NAME");

}
