/*
 * A DAO parameterized with MineInfo and Long. Its one descriptor maps the flagged Long id to
 * column "_id".
 */
package com.cyvonex.study.database.manager;

import com.cyvonex.study.database.bean.MineInfo;

import greendao.AbstractDao;
import greendao.Property;

public class MineInfoDao extends AbstractDao<MineInfo, Long> {
    /**
     * Properties of entity MineInfo.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
    }
}
