package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.LoginInfoDao;

import java.util.List;

import dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Holds a login token and its cookie list.
 */
public class LoginInfo {
    private String token;
    private List<setCookies> setCookies;
    private transient DaoSession daoSession;
    private transient LoginInfoDao myDao;
    public LoginInfo(String token) {
        this.token = token;
    }
    public LoginInfo() {
    }
    public String getToken() {
        return this.token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    /**
     * Fails when no cookies are loaded.
     */
    public List<setCookies> getSetCookies() {
        if (setCookies == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return setCookies;
    }
    /**
     * After this, getSetCookies throws.
     */
    public synchronized void resetSetCookies() {
        setCookies = null;
    }
    /**
     * Always fails: the entity is not attached to a DAO session.
     */
    public void delete() {
        throw new DaoException("Entity is detached from DAO context");
    }
    /**
     * Always fails: the entity is not attached to a DAO session.
     */
    public void refresh() {
        throw new DaoException("Entity is detached from DAO context");
    }
    /**
     * Always fails: the entity is not attached to a DAO session.
     */
    public void update() {
        throw new DaoException("Entity is detached from DAO context");
    }
    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
    }
}
