/*
 * A DAO for NetWorkRetry records, parameterized with NetWorkRetry and Long. It has five Long
 * descriptors: a flagged id in "_id", plus the TRY_NUM, TIME_SPACE, CURRENT_INDEX and TIME_OUT
 * columns.
 */
package com.cyvonex.study.database.manager;

import com.cyvonex.study.database.bean.NetWorkRetry;

import greendao.AbstractDao;
import greendao.Property;

public class NetWorkRetryDao extends AbstractDao<NetWorkRetry, Long> {
    /**
     * Properties of entity NetWorkRetry.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property tryNum = new Property(1, Long.class, "tryNum", false, "TRY_NUM");
        public final static Property timeSpace = new Property(2, Long.class, "timeSpace", false, "TIME_SPACE");
        public final static Property currentIndex = new Property(3, Long.class, "currentIndex", false, "CURRENT_INDEX");
        /**
         * This is the last descriptor, at index 4; the indices run from 0 to 4 with no gap.
         */
        public final static Property timeOut = new Property(4, Long.class, "timeOut", false, "TIME_OUT");


    }
}
