package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.HostAddressDao;

import java.util.List;

import dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Holds the host list for one environment name.
 */
public class HostAddress {
    private String envName;
    private List<Hosts> hosts;
    private transient DaoSession daoSession;
    private transient HostAddressDao myDao;
    public HostAddress(String envName) {
        this.envName = envName;
    }
    public HostAddress() {
    }
    public String getEnvName() {
        return this.envName;
    }
    public void setEnvName(String envName) {
        this.envName = envName;
    }
    /** Fails when no hosts are loaded. */
    public List<Hosts> getHosts() {
        if (hosts == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return hosts;
    }
    /**
     * After this, getHosts throws until the list is set again.
     */
    public synchronized void resetHosts() {
        hosts = null;
    }
    /** Always fails: the entity is not attached to a DAO session. */
    public void delete() {
        throw new DaoException("Entity is detached from DAO context");
    }
    /** Always fails: the entity is not attached to a DAO session. */
    public void refresh() {
        throw new DaoException("Entity is detached from DAO context");
    }
    /** Always fails: the entity is not attached to a DAO session. */
    public void update() {
        throw new DaoException("Entity is detached from DAO context");
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
    }
}
