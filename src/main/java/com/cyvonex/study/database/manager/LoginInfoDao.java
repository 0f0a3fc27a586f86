/*
 * A DAO parameterized with LoginInfo and String. Its one descriptor, token, is flagged true and
 * stored in column TOKEN.
 */
package com.cyvonex.study.database.manager;

import com.cyvonex.study.database.bean.LoginInfo;

import greendao.AbstractDao;
import greendao.Property;

public class LoginInfoDao extends AbstractDao<LoginInfo, String> {
    /**
     * Properties of entity LoginInfo.
     */
    public static class Properties {
        public final static Property token = new Property(0, String.class, "token", true, "TOKEN");
    }
}
