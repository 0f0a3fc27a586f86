package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.MineInfoDao;

import java.util.List;

import dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Links one parent, found by id, to its kids.
 */
public class MineInfo {
    private Long id;
    private Parent parent;
    private List<Kids> kids;
    private transient DaoSession daoSession;
    private transient MineInfoDao myDao;
    private transient Long parent__resolvedKey;
    public MineInfo(Long id) {
        this.id = id;
    }
    public MineInfo() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Returns the stored parent without the key check that getParent makes.
     */
    public Parent getParentValue() {
        return this.parent;
    }
    /**
     * Fails when no kids are loaded.
     */
    public List<Kids> getKids() {
        if (kids == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return kids;
    }
    public void setKids(List<Kids> kids) {
        this.kids = kids;
    }
    /**
     * After this, getKids throws until setKids runs.
     */
    public synchronized void resetKids() {
        kids = null;
    }
    /**
     * Fails unless the parent was set for the current id.
     */
    public Parent getParent() {
        Long __key = this.id;
        // setId with a different value makes this throw until setParent runs again.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return parent;
    }
    public void setParent(Parent parent) {
        synchronized (this) {
            this.parent = parent;
            // Setting the parent also replaces id; a null parent sets id to null.
            id = parent == null ? null : parent.getId();
            parent__resolvedKey = id;
        }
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
